/*
 * Draws a plus or minus image in a 23 by 23 square, chosen by three caller-set flags. positive
 * picks the plus or minus set; then isActive false forces the inactive image, and otherwise
 * isPressed picks the pressed or regular image. None of the setters repaints.
 */
package SolviZa;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Small plus or minus image button, used to increment and decrement
 */
public class TinyButton extends JButton {

	
	private Image regular_p;
	private Image pressed_p;
	private Image inactive_p;

	private Image regular_m;
	private Image pressed_m;
	private Image inactive_m;

	private boolean isPressed;
	private boolean isActive;
	/**
	 * Not set in the constructor, so it stays false and the button shows minus images until
	 * setPositive(true) is called.
	 */
	private boolean positive;
	

	
	public TinyButton()
	{
		setSize(23, 23);
		setPreferredSize(new Dimension(23, 23));
		setBorder(null);

		isPressed = false;
		// Starts inactive, so the inactive image shows until setActive(true) is called.
		isActive = false;
		
		regular_p = new ImageIcon(getClass().getResource("/images/Tiny_Button_Plus_Regular.png")).getImage();
		pressed_p = new ImageIcon(getClass().getResource("/images/Tiny_Button_Plus_Pressed.png")).getImage();		
		inactive_p = new ImageIcon(getClass().getResource("/images/Tiny_Button_Plus_Inactive.png")).getImage();
		regular_m = new ImageIcon(getClass().getResource("/images/Tiny_Button_Minus_Regular.png")).getImage();
		pressed_m = new ImageIcon(getClass().getResource("/images/Tiny_Button_Minus_Pressed.png")).getImage();		
		inactive_m = new ImageIcon(getClass().getResource("/images/Tiny_Button_Minus_Inactive.png")).getImage();
	}
	

	
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2=(Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    
	    if( positive )
	    {
			// Inactive takes precedence over pressed, so a pressed but inactive button still shows
			// the inactive plus image.
			if( !isActive )
				g.drawImage(inactive_p, 0, 0, this);
			else if( isPressed )
			{
				g.drawImage( pressed_p, 0, 0, this);
			}
			else
				g.drawImage(regular_p, 0, 0, this);
	    }
	    else
	    {
			if( !isActive )
				g.drawImage(inactive_m, 0, 0, this);
			else if( isPressed )
				g.drawImage(pressed_m, 0, 0, this);
			else
				g.drawImage(regular_m, 0, 0, this);
	    }
	}
	
	public void setPressed(boolean p)
	{
		isPressed = p;
	}
	
	public void setActive(boolean a)
	{
		isActive = a;
	}
	public void setPositive(boolean p)
	{
		positive = p;
	}
	public boolean isActive()
	{
		return isActive;
	}
}
