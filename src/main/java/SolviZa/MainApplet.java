package SolviZa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Applet entry point. It owns the Experiment and the Measurement table and provides the shared
 * dialogs.
 */
public class MainApplet extends JApplet{

    /**
     * When true, values that are not numbers are accepted without a warning and simply not stored.
     */
    public static boolean debug = false;

    Experiment e;
    JComponent panel;
    boolean warned;
    Measurement m;
    PdfCreator pdfCreator;
    InfoClass infoClass;

    /**
     * Método initializador do Applet principal
     */
    public void init(){
        m = new Measurement();
        e = new Experiment(0.0,0.0);
        // The form receives this Experiment instance and its e/m identifier.
        panel = new AppletForm(this,e,e.getEMId());
        getContentPane().add(panel);
    }

    /**
     * Reinicia os valores do applet
     */
    public void reset(){
        // Replaces both objects. Components given the earlier instances keep those; getExperiment
        // returns the new one.
        m = new Measurement();
        e = new Experiment(0.0,0.0); // reiniciar condições iniciais do Applet para valor inicial
    }

    /**
     * Define a janela atual do programa InfoClass (dados do aluno)
     * e passa-lhe as medições.
     *
     * @param c InfoClass
     */
    public void setInfoClass(InfoClass c){
        infoClass = c;
        // Hands over the table that is current at this moment, so it must be called after any
        // reset.
        infoClass.setMeasurement(m);
    }

    /**
     * Atualiza os valores no objeto Experiment (tensão e corrente).
     * Caso a tensão seja superior ou igual a 300Volts fornece um aviso.
     *
     * @param voltage novo valor de tensão em Volts
     * @param current novo valor de corrente em miliampéres
     */
    public void updateValues(double voltage, double current){
        e.setVoltage(voltage);
        // The warning appears once each time the voltage reaches 300 V or more. It is shown again
        // only after a value below 300 clears the flag. The value is applied either way.
        if (voltage>=300.0){
            if(!warned){
                JOptionPane.showMessageDialog(this,"Valores de Tensão devem ser inferiores a 300 V.","Aviso Importante",JOptionPane.WARNING_MESSAGE);
                warned = true;
            }
        }
        else{
            if(warned)
                warned = false;
        }
        e.setCurrent(current);
    }

    /**
     * Retorna o valor do raio simulado no applet
     *
     * @return valor do raio em centímetros
     */
    public double getRadius() {
        return e.getRadius();
    }

    /**
     * Método que atualiza o valor inserido na tabela correspondente à posição
     * das linhas e colunas da tabela + componente da medição (V, I, 2R)
     *
     * @param pos1 número de linhas
     * @param pos2 número de colunas
     * @param value valor medido
     * 
     * @return A operação foi bem sucedida
     */
    public boolean updateMeasurement(int pos1, int pos2, String value) {
        try{
            // Only plain decimal notation with a point parses here, e.g. "12.5". A comma makes it
            // fail. Indices outside 0 to 4 and 0 to 2 are not caught.
            m.setValue(pos1, pos2, Double.parseDouble(value));
            return true;
        }
        catch(NumberFormatException e){
            if (!debug){
                showWarning("Para submeter, todos os valores devem estar preenchidos\n com parte inteira e parte decimal separadas por ponto (.) .");
                return false;
            }
            return true;
        }
    }

    /**
     * Cria o documento PDF com os dados todos inscritos
     * 
     * @param st Student (Dados do aluno para preencher o documento PDF)
     */
    public void submitValues(Student st){
        pdfCreator = new PdfCreator(m,st,e.getEM());
        if (pdfCreator.createPdf())
            showSuccess("O ficheiro foi gerado com sucesso.");
        else
            showWarning("O ficheiro não foi gerado.");
    }

    /**
     * Retorna o objeto Experiment criado.
     *
     * @return objeto Experiment criado
     */
    public Experiment getExperiment(){
        return e;
    }

    /**
     * Método que retorna o texto sem os '.'
     * 
     * @param s texto com pontos
     * @return texto sem pontos
     */
    public static String parsePoint(String s){
        // Removes every '.', so "1.234.567" becomes "1234567". Empty input gives an empty result.
        String result = new String();
        for(int i = 0; i < s.length(); i++){
            if (s.charAt(i) != '.')
                result = result.concat(String.valueOf(s.charAt(i)));
        }
        return result;
    }

    /**
     * Transforma a data que está normalizada para o formato DD-MM-AA
     * Para o formato extenso: DD Mês AA.
     *
     * @param d1 Data no formato DD-MM-AA
     * @param inc Caso inc==true o mês vem contado a partir de 1 e é decrementado
     * (caso contrário vem contado a partir de 0).
     *
     * @return String com a data em formato extenso: DD Mês AA.
     */
    public static String parseDate(String d1, boolean inc) {
        String d2 = new String();
        // Needs at least three '-'-separated tokens, otherwise nextToken throws. The month token
        // must be an integer.
        StringTokenizer st = new StringTokenizer(d1, "-");
        d2 = d2.concat(st.nextToken());
        int j = Integer.parseInt(st.nextToken());
        // With inc the month is 1-based, so 1 maps to January. Without it, 0 maps to January.
        // Months outside the range add no month text.
        if (inc)
            j--;
        switch (j){
            case 0:
                d2 = d2.concat(" de Janeiro de ");
                break;
            case 1:
                d2 = d2.concat(" de Fevereiro de ");
                break;
            case 2:
                d2 = d2.concat(" de Março de ");
                break;
            case 3:
                d2 = d2.concat(" de Abril de ");
                break;
            case 4:
                d2 = d2.concat(" de Maio de ");
                break;
            case 5:
                d2 = d2.concat(" de Junho de ");
                break;
            case 6:
                d2 = d2.concat(" de Julho de ");
                break;
            case 7:
                d2 = d2.concat(" de Agosto de ");
                break;
            case 8:
                d2 = d2.concat(" de Setembro de ");
                break;
            case 9:
                d2 = d2.concat(" de Outubro de ");
                break;
            case 10:
                d2 = d2.concat(" de Novembro de ");
                break;
            case 11:
                d2 = d2.concat(" de Dezembro de ");
                break;
        }
        d2 = d2.concat(st.nextToken());
        return d2;
    }

    /**
     * Lança um JOptionPane de aviso para alguns erros
     * 
     * @param warning warning
     */
    public static void showWarning(String warning){
        try {
            // Each dialog sets the system look and feel first. If that fails, the dialog is still
            // shown in the current look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        JOptionPane.showMessageDialog(null, warning, "Aviso Importante", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Mostra um painel de informação que a operação foi bem sucedida
     * 
     * @param message message
     */
    public static void showSuccess(String message){
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        JOptionPane.showMessageDialog(null, message, "Sucesso", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Mostra um pane de confirmação da ação
     * 
     * @param message message
     *
     * @return return
     */
    public static int showConfirm(String message){
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        Object[] options = {"Sim", "Não"};
        // Returns 0 for "Sim", 1 for "Não" and -1 if the dialog is closed.
        return JOptionPane.showOptionDialog(null, message, "Reset", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
    }

    /**
     * Mostra o painel informativo do programa
     */
    public static void showAbout(){
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        // The icon is loaded from the classpath under /images.
        ImageIcon pic = new ImageIcon(MainApplet.class.getResource("/images/About.png"));
        JOptionPane.showMessageDialog(null,"Pre-Lab de Electromagnetismo 2014\nTrajectórias de Partículas num Campo Magnético" +
                       "\n\n<html><b>v1.0: 2005</b></html>\n  João Costa (FCT-UNL)\n  Carlos Alves (FCT-UNL)" +
                       "\n\n<html><b>v1.1: 2007</b></html>\n  Carlos Alves (FCT-UNL)\n\n  Orientação:\n  M. Duarte (Dep. Física FCT-UNL)\n" +
                       "  L. Santos (Dep. Informática FCT-UNL)\n\n<html><b>v2.0: 2009</b></html>\n  Nuno Ferreira (FCT-UNL)\n\n  Orientação:\n" +
                       "  M. Duarte (Dep. Física FCT-UNL)\n\n<html><b>v2.1: 2014</b></html>\n  Rita Gomes (Exemplo Lda / FCT-UNL)\n" +
                       "  Nuno Ferreira (Exemplo Lda)\n  Marcel Duarte (FCT-UNL)" +
                       "\n\n",
                       "Info",JOptionPane.INFORMATION_MESSAGE, pic);
    }
    
    /*
     * Main para poder correr o applet fora de um browser, simulando-o numa janela.
     */
    public static void main(String[] args){
        JFrame f = new JFrame();
        MainApplet applet = new MainApplet();
        // Outside a browser nothing calls init, so it is called here before the applet is added.
        applet.init();
        f.setSize(810,690);
        f.setTitle("Trajectória de partículas carregadas");
        f.add(applet);
        f.setVisible(true);
        f.repaint();
        if (f != null){
            f.addWindowListener( new WindowAdapter() {
                @Override
                 public void windowClosing(WindowEvent e) {
                    // Closing the window ends the JVM.
                    System.exit(0);
                }
            });
        }
    }
    
}
