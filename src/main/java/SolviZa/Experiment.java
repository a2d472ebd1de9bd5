package SolviZa;

import java.util.Random;

/**
 * Holds the simulated data: initial velocity along z, magnetic field along x, and the e/m value
 * drawn for this session.
 */
public class Experiment{
    private AlgebricVector vi; // velocidade inicial
    private AlgebricVector mf; // campo magnetico
    private double voltage; // voltagem
    private double radius; // raio do movimento a calcular
    private double current; // corrente
    public double emId; // identificador do valor de e/m escolhido
    /**
     * This starting value is always replaced by calculateRandomEM in the constructor.
     */
    public double em = 1.756311745334797E11; // valor de e/m calculado aleatoriamente

    /**
     * Método construtor do objeto Experiment, usado para guardar todos os dados
     * relativos à experiência e obtê-los através de métodos
     *
     * @param voltage valor da tensão da experiência
     * @param current valor da corrente da experiência
     */
    Experiment(double voltage, double current){
        // Both vectors start at zero whatever values are passed in. Only setVoltage and setCurrent
        // derive them.
        vi = new AlgebricVector(0.0,0.0,0.0);
        mf = new AlgebricVector(0.0,0.0,0.0);
        this.voltage = voltage;
        this.radius = 0.0;
        this.current = current;
        calculateRandomEM();
    }

    /**
     * Escolhe aleatoriamente um valor para o quociente e/m, em SI, que é guardado
     * no atributo em do Experiment.
     */
    public void calculateRandomEM(){
        Random r = new Random();
        // nextInt(7) gives 0 to 6. emId is always the case index plus one, so 1 to 7.
        int i = r.nextInt(7); // gerar ramdon para seleccionar o valor 'e/m' SI
        switch(i){
            case 0:
                em = 1.78E11;
                emId = 1;
                break;
            case 1:
                em = 9.58E07;
                emId = 2;
                break;
            case 2:
                em = 5.33E06;
                emId = 3;
                break;
            case 3:
                em = 3.43E06;
                emId = 4;
                break;
            case 4:
                em = 3.2E06;
                emId = 5;
                break;
            case 5:
                em = 3E06;
                emId = 6;
                break;
            case 6:
                em = 2.09E06;
                emId = 7;
                break;
        }
    }

    /**
     * Retorna o identificador do quociente e/m que está a ser utilizado na experiência
     * 
     * @return identificador do valor de e/m
     */
    public double getEMId(){
        return emId;
    }

    /**
     * Define o valor de corrente
     *
     * @param i valor de corrente, em miliampéres
     */
    public void setCurrent(double i){
        // Input is in milliamperes and is stored in amperes. The field is 0.00078 T per ampere, so
        // 500 mA gives 0.5 A and 3.9E-4 T.
        current = i / 1000;
        mf.setX(0.00078*current);
    }

    /**
     * Define o valor de tensão
     *
     * @param v valor de tensão, em Volts
     */
    public void setVoltage(double v){
        voltage = v;
        // Uses em at the time of the call. If em changes later, setVoltage must be called again to
        // keep the velocity consistent. Example: 200 V with em = 1.78E11 gives about 8.44E6 m/s.
        vi.setZ(Math.sqrt(2*v*em));
    }

    /**
     * Retorna o valor calculado da velocidade de um eletrão, em função da tensão
     * aplicada pela fonte de poder, dada em metros por segundos (m/s).
     *
     * @return valor da velocidade
     */
    public double getVelocity(){
        return vi.getNorm();
    }

    /**
     * Retorna o valor calculado da densidade de fluxo magnético, em função da
     * corrente aplicada na bobina de Helmotz, em teslas (T).
     *
     * @return valor de densidade de fluxo magnético
     */
    public double getMagneticField(){
        return mf.getNorm();
    }

    /**
     * Retorna o valor inserido da corrente da fonte de poder.
     * 
     * @return valor da corrente da fonte de poder
     */
    public double getCurrent() {
        return current;
    }

    /**
     * Retorna o valor inserido da tensão da fonte de poder.
     *
     * @return valor da tensão da fonte de poder
     */
    public double getVoltage() {
        return voltage;
    }

    /**
     * Retorna o valor calculado sobre o raio da órbita de um eletrão
     *
     * @return valor em cm do raio da orbita do eletrão
     */
    public double getRadius() {
        // Always recomputed, so it reflects the latest voltage and current.
        this.calculateRadius();
        return radius*100;
    }

    /**
     * Fornece o atual valor de e/m, em SI, usado nesta sessão
     *
     * @return valor de e/m, em SI
     */
    public double getEM(){
        return em;
    }

    /**
     * Calcula o valor do raio do movimento circular de um electrão sobre um
     * determinado campo magnético
     */
    public void calculateRadius(){
        // Radius in metres is v/(B·e/m). At 200 V, 1000 mA and 1.78E11 this is
        // 8.44E6/(7.8E-4·1.78E11), about 0.0608 m or 6.08 cm. With zero current B is 0, which
        // gives Infinity, or NaN when v is also 0.
        radius = vi.getNorm() / (mf.getNorm()*em);
    }

}
