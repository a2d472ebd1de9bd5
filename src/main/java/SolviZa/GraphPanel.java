package SolviZa;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Fixed 388x284 area that shows the graph image, or a placeholder when there is none.
 */
public class GraphPanel extends JPanel{

    // Imagem do gráfico a ser desenhada
    Image graph;
    
    // Imagem por defeito, ou seja, sem gráfico
    Image graph_na;
    
    /**
     * Construtor necessário para inicializar a área mostradora do gráfico
     */
    public GraphPanel(){
        setSize(388,284);
        setPreferredSize(new Dimension(388,284));
        graph_na = new ImageIcon(getClass().getResource("/images/grafico_na.png")).getImage();
    }

    /**
     * Método que desenha o gráfico na imagem
     *
     * @param g Graphics
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (graph!=null){
            if(graph.getWidth(this)>388 && graph.getHeight(this)>284){
                g.drawImage(graph, 0, 0, this);
            }
            else{
                // Smaller images are centred. A 200x100 image is drawn at (94, 92).
                g.drawImage(graph, (388-graph.getWidth(this))/2, (284-graph.getHeight(this))/2, this);
            }            
        }
        else
            g.drawImage(graph_na, 0, 0, this);
    }

    /**
     * Método que atualiza a imagem do gráfico
     * Caso graph==null o gráfico é desenhado por defeito, ou seja, sem gráfico
     * Caso a imagem do gráfico tenha dimensões superiores às dimensões deste painel
     * a imagem do gráfico será redimensionada para o tamanho deste painel de forma
     * a ficar toda imagem vizível.
     *
     * @param g Image que é o gráfico.
     */
    public void setImage(Image g){
        // An image larger in either dimension is scaled to exactly 388x284 without keeping its
        // aspect ratio. Smaller images are kept as they are. Scaling happens here, once, not on
        // every paint.
        if (g!=null){
            // Caso a imagem seja de tamanho inferior ao permitido deixa de ser redimensionada
            if(g.getWidth(this)>388 || g.getHeight(this)>284)
                graph = g.getScaledInstance(388, 284, Image.SCALE_SMOOTH);
            else
                graph = g;
        }
        else
            graph = null;
    }
    
}
