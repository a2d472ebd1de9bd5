package SolviZa;

/**
 * Vetor algébrico com três componentes (x, y, z), usado pelo Experiment para a velocidade
 * inicial e para o campo magnético.
 */
public class AlgebricVector {

    private double x;
    private double y;
    private double z;

    /**
     * Método construtor do vetor
     *
     * @param x componente x
     * @param y componente y
     * @param z componente z
     */
    public AlgebricVector(double x, double y, double z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Define a componente x
     *
     * @param x novo valor da componente x
     */
    public void setX(double x){
        this.x = x;
    }

    /**
     * Define a componente z
     *
     * @param z novo valor da componente z
     */
    public void setZ(double z){
        this.z = z;
    }

    /**
     * Retorna a norma (comprimento euclidiano) do vetor
     *
     * @return norma do vetor
     */
    public double getNorm(){
        return Math.sqrt(x*x + y*y + z*z);
    }

}
