package SolviZa;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A 23x23 ignition key button drawn entirely from two images.
 */
public class KeyButton extends JButton{

    private Image released;

    private Image pressed;

    boolean isPressed;

    /**
     * Construtor necessário para inicializar o botão chave ignição
     */
    public KeyButton(){
        setSize(23,23);
        setPreferredSize(new Dimension(23, 23));
        // With the border removed, only the images are visible.
        setBorder(null);
        isPressed = false;
        released = new ImageIcon(getClass().getResource("/images/key_released.png")).getImage();
        pressed = new ImageIcon(getClass().getResource("/images/key_pressed.png")).getImage();
    }

    /**
     * Método que desenha o botão ignição dependendo do seu estado.
     *
     * @param g Graphics
     */
    @Override
    public void paintComponent(Graphics g) {
        // Qualidade Melhorada de Imagem
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (isPressed)
            g.drawImage(pressed, 0, 0, this);
        else
            g.drawImage(released, 0, 0, this);
    }

    /**
     * Método que atualiza o estado do botão ignição
     *
     * @param p true - pressionado / false - largado
     */
    public void setPressed(boolean p){
        // Does not repaint by itself, so the caller must call repaint for the change to show.
        isPressed = p;
    }

}
