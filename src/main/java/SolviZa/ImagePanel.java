package SolviZa;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Draws the bulb with the simulated orbit, an optional grid and an optional measuring line. 10.3
 * pixels correspond to one centimetre.
 */
public class ImagePanel extends JPanel{

    private double radius; //cm
    private int lines; // número da grelha
    /**
     * Holds x1, y1, x2, y2. A value of -1 in points[0] means no measuring line is drawn.
     */
    private int[] points; // ponto inicial e final se for usado o medidor

    Image image;
    Image image_covered;

    /**
     * Construtor necessário para inicializar a área da bola de vidro
     */
    public ImagePanel(){
        radius = 0.0;
        lines = 0;
        points = new int[4];
        resetPoints();
        image = new ImageIcon(getClass().getResource("/images/Ampola-Final-3.png")).getImage();
        image_covered = new ImageIcon(getClass().getResource("/images/Ampola-Final-3-covered.png")).getImage();
    }

    /**
     * Método que desenha o gráfico na imagem.
     * Dependendo da variável radius (raio da orbita a desenhar) e se foi ativado
     * o modo grelha ou não.
     *
     * @param g Graphics
     */
    @Override
    public void paintComponent(Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The orbit is drawn before the bulb image, so the image is painted over it.
        super.paintComponent(g);
        g.setColor(Color.CYAN);
        // Só traça o círculo se o diâmetro da orbita for um valor finito
        double diameter = radius*2.0*10.3;
        // An infinite or NaN radius, from zero field, draws no circle. The left edge stays at x =
        // 111 and the centre at y = 180. A radius of 6 cm gives a diameter of 123 px and a top
        // edge at y = 119.
        if (!Double.isNaN(diameter) && !Double.isInfinite(diameter))
            g.drawOval(111, 180-((int) diameter / 2), (int) diameter, (int) diameter);
        // Caso o raio seja superior a 14.05 cm, tapa a ampola
        if (radius > 14.05)
            g.drawImage(image_covered, 0, 0, this);
        else
            g.drawImage(image, 0, 0, this);
        // The grid and the measurer are drawn last so they stay visible over the bulb image.
        drawGridLines(g);
        if (points[0]!=-1)
            drawMeasurer(g);
    }

    // Método auxiliar que usa o Graphics para desenhar a grelha
    private void drawGridLines(Graphics g) {
        g.setColor(Color.lightGray);
        Double i = new Double(0.0);
        // 1 gives lines every 10 cm (103 px), 2 every 5 cm (51.5 px) and 3 every 1 cm (10.3 px).
        // Any other value draws no grid. The offset is accumulated as a double and truncated per
        // line, so half-pixel spacing does not drift.
        switch (lines){
            case 1:
                // Traça as linhas verticais
                for (i = new Double(0.0); i<489.0; i = new Double(i.doubleValue()+(10.3*10)))
                    g.drawLine(39+i.intValue(), 0, 39+i.intValue(), 360);
                // Traça as linhas horizontais
                for (i = new Double(0.0); i<360.0; i = new Double(i.doubleValue()+(10.3*10)))
                    g.drawLine(0, 77+i.intValue(), 489, 77+i.intValue());
                break;
            case 2:
                // Traça as linhas verticais, com metade do espaçamento
                for (i = new Double(0.0); i<489.0; i = new Double(i.doubleValue()+(5.15*10)))
                    g.drawLine(39+i.intValue(), 0, 39+i.intValue(), 360);
                // Traça as linhas horizontais
                for (i = new Double(0.0); i<360.0; i = new Double(i.doubleValue()+(5.15*10)))
                    g.drawLine(0, 26+i.intValue(), 489, 26+i.intValue());
                break;
            case 3:
                // Traça as linhas verticais, com um décimo do espaçamento
                for (i = new Double(0.0); i<489.0; i = new Double(i.doubleValue()+(1.03*10)))
                    g.drawLine(8+i.intValue(), 0, 8+i.intValue(), 360);
                // Traça as linhas horizontais
                for (i = new Double(0.0); i<360.0; i = new Double(i.doubleValue()+(1.03*10)))
                    g.drawLine(0, 5+i.intValue(), 489, 5+i.intValue());
                break;
        }
    }

    // Método auxiliar que desenha uma linha se forem usados os pontos iniciais e finais
    private void drawMeasurer(Graphics g) {
        g.setColor(Color.RED);
        // Desenha a linha entre os pontos fornecidos
        g.drawLine(points[0], points[1], points[2], points[3]);
        // Calcula o comprimento da linha desenhada
        // Converte de píxeis para cm
        double length = Math.sqrt(Math.pow(points[2]-points[0], 2)+Math.pow(points[3]-points[1], 2));
        // Pixel length divided by the scale gives centimetres. A 103 px line reads 10.0 cm.
        g.drawString("Medida: "+parseDoubleDecimal(length / 10.3)+" cm (aprox.)", 5, 15);
    }

    /**
     * Truncates rather than rounds, keeping one character after the decimal point. 12.38 becomes
     * 12.3.
     */
    public static double parseDoubleDecimal(double v){
        // trunca o valor para uma casa decimal
        String s = String.valueOf(v);
        String ns = s.substring(0, s.indexOf(".")+2);
        return Double.parseDouble(ns);
    }

    /**
     * Método que atualiza o raio da órbita simulada
     * 
     * @param d Raio do círculo a ser desenhado em cm
     */
    public void setRadius(double d){
        radius = d;
    }

    /**
     * Método que atualiza a grelha do gráfico
     * 
     * @param lines número da grelha
     */
    public void setGridlines(int lines){
        this.lines = lines;
    }

    /**
     * Define o ponto inicial da linha do medidor
     *
     * @param x O valor da componente x do ponto inicial
     * @param y O valor da componente y do ponto inicial
     */
    public void setInitPoint(int x, int y){
        points[0] = x;
        points[1] = y;
    }

    /**
     * Define o ponto final da linha do medidor
     * 
     * @param x O valor da componente x do ponto final
     * @param y O valor da componente y do ponto final
     */
    public void setEndPoint(int x, int y){
        points[2] = x;
        points[3] = y;
    }

    /**
     * Faz com que os pontos voltem a estar todos a -1.
     */
    public void resetPoints() {
        // Setting all four points to -1 turns off the measuring line on the next paint.
        for(int i = 0; i < 4; i++)
            points[i] = -1;
    }

}
