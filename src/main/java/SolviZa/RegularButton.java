/*
 * Preloads thirteen images from the classpath folder /images and, on every paint, draws exactly
 * one of them at the top-left corner. The image is chosen first by the type code given to setType
 * and then by the pressed flag given to setPressed. Types 1, 2 and 4 also check isEnabled and show
 * an inactive picture when disabled, while types 0 and 3 have no inactive picture. Neither setter
 * repaints, so callers change state and then request a repaint.
 */
package SolviZa;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Image button whose picture depends on its type and on its pressed and enabled state.
 * Extends JButton and it uses a custom paintComponent function.
 *
 */
public class RegularButton extends JButton {

	private Image gerar_inactive;
	private Image gerar_pressed;
	private Image gerar_released;
	
	private Image copiar_inactive;
	private Image copiar_pressed;
	private Image copiar_released;
	
	private Image reset_pressed;
	private Image reset_released;
	
	private Image about_pressed;
	private Image about_released;
	
	private Image grafico_inactive;
	private Image grafico_pressed;
	private Image grafico_released;

	/**
	 * Set only through setPressed, never from mouse events inside this class, so the pressed look
	 * follows whatever the caller reports.
	 */
	private boolean isPressed;
	private String text;
	
	/**
	 * Starts at 5, which matches no case in paintComponent, so the button draws nothing until
	 * setType is given a value from 0 to 4.
	 */
	int type = 5;
	
	public RegularButton()
	{
		// Both the current and the preferred size are fixed at 90 by 23, and the images are drawn
		// unscaled, so their own pixel size decides how much of that area they cover.
		setSize(90, 23);
		setPreferredSize(new Dimension(90, 23));
		setBorder(null);
		
		isPressed = false;
		text = "";
		setFont(new Font("Tahoma", Font.PLAIN, 11));
		gerar_inactive = new ImageIcon(getClass().getResource("/images/gerar_inactive.png")).getImage();
		gerar_pressed = new ImageIcon(getClass().getResource("/images/gerar_pressed.png")).getImage();		
		gerar_released = new ImageIcon(getClass().getResource("/images/gerar_released.png")).getImage();
		copiar_inactive = new ImageIcon(getClass().getResource("/images/copiar_inactive.png")).getImage();
		copiar_pressed = new ImageIcon(getClass().getResource("/images/copiar_pressed.png")).getImage();		
		copiar_released = new ImageIcon(getClass().getResource("/images/copiar_released.png")).getImage();
		reset_pressed = new ImageIcon(getClass().getResource("/images/reset_pressed.png")).getImage();		
		reset_released = new ImageIcon(getClass().getResource("/images/reset_released.png")).getImage();
		about_pressed = new ImageIcon(getClass().getResource("/images/about_pressed.png")).getImage();		
		about_released = new ImageIcon(getClass().getResource("/images/about_released.png")).getImage();
		grafico_inactive = new ImageIcon(getClass().getResource("/images/grafico_inactive.png")).getImage();
		grafico_pressed = new ImageIcon(getClass().getResource("/images/grafico_pressed.png")).getImage();		
		grafico_released = new ImageIcon(getClass().getResource("/images/grafico_released.png")).getImage();
	}
	
	public void setType(int t){
		type = t;
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		// Swing passes a Graphics2D to paint methods, and the cast is needed to set the
		// antialiasing hint.
		Graphics2D g2=(Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    
		switch(type)
        {
			case 0: //reset button
				if( isPressed )
					g.drawImage(reset_pressed, 0, 0, this);
				else
					g.drawImage(reset_released, 0, 0, this);
				break;
			
            case 1: //gerar button
            	// The enabled state wins over the pressed flag, so a disabled gerar button shows
            	// gerar_inactive even while isPressed is true.
            	if (this.isEnabled()){
	            	if( isPressed )
						g.drawImage(gerar_pressed, 0, 0, this);
					else
						g.drawImage(gerar_released, 0, 0, this);
            	}
            	else g.drawImage(gerar_inactive, 0, 0, this);
                break;
            case 2: //copiar button
            	if (this.isEnabled()){
	            	if( isPressed )
						g.drawImage(copiar_pressed, 0, 0, this);
					else
						g.drawImage(copiar_released, 0, 0, this);
            	}
            	else g.drawImage(copiar_inactive, 0, 0, this);
                break;
            case 3: //Sobre button
				if( isPressed )
					g.drawImage(about_pressed, 0, 0, this);
				else
					g.drawImage(about_released, 0, 0, this);
                break;
            case 4: //Grafico Button
            	if (this.isEnabled()){
	            	if( isPressed )
						g.drawImage(grafico_pressed, 0, 0, this);
					else
						g.drawImage(grafico_released, 0, 0, this);
            	}
            	else g.drawImage(grafico_inactive, 0, 0, this);
                break;
        }
	}
	
	@Override
	public void setText(String t)
	{
		// Keeps the string in the private field instead of passing it to JButton, so JButton's own
		// label is never changed through this method and paintComponent draws images only.
		text = t;
	}
	
	public void setPressed(boolean p)
	{
		isPressed = p;
	}
}
