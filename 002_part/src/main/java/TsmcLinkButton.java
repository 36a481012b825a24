/*
 * Draws a button as a link: the constructor removes fill, border and focus ring, and
 * paintComponent adds an underline in the text colour, centred and no wider than the button.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A button drawn as a link: underlined text, no border or fill.
 */
public class TsmcLinkButton extends JButton
{
	public TsmcLinkButton(String text)
	{
		super(text);
		setForeground(Color.blue);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics(getFont());
		int width = Math.min(fm.stringWidth(getText()), getWidth());
		int x = (getWidth() - width) / 2;
		int y = (getHeight() + fm.getAscent()) / 2;
		g.setColor(getForeground());
		g.drawLine(x, y, x + width, y);
	}
}
