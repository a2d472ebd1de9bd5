/*
 * Draws one of three preloaded images with no label, chosen by two flags that the caller sets. If
 * active is false it shows the inactive picture; otherwise, if disabled is true, it shows the
 * locked picture; otherwise it shows the unlocked one. Both flags are separate from JButton's own
 * enabled state, and setting them does not repaint.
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
 * Submit button drawn as unlocked, locked or inactive image.
 *
 */
public class SubmitButton extends JButton {
	
	private Image b_active;
	private Image b_inactive;
	private Image b_disabled;
	
	boolean active;
	boolean disabled;
	
	public SubmitButton()
	{
		setSize(23, 23);
		setPreferredSize(new Dimension(82, 23));
		setBorder(null);
		setText("");

		b_active = new ImageIcon(getClass().getResource("/images/submit_unlocked.png")).getImage();
		b_inactive = new ImageIcon(getClass().getResource("/images/submit_inactive.png")).getImage();		
		b_disabled = new ImageIcon(getClass().getResource("/images/submit_locked.png")).getImage();
		
		active = true;
		disabled = false;
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2=(Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    
		// Checks active first, so an inactive button shows submit_inactive whatever disabled
		// holds.
		if( !active )
			g.drawImage(b_inactive, 0, 0, this);
		else if( disabled )
		{
			g.drawImage( b_disabled, 0, 0, this);
		}
		else
			g.drawImage(b_active, 0, 0, this);
	}
	
	public void setDisabled(boolean e)
	{
		disabled = e;
	}
	public void setActive(boolean a)
	{
		active = a;
	}
	public boolean isDisabled()
	{
		return disabled;
	}
	public boolean isActive()
	{
		return active;
	}
}
