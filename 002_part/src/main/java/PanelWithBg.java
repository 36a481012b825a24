/*
 * Tiles a picture behind the panel's children: setBackgroundImage renders the icon once into an
 * ARGB image held as a TexturePaint, and paintComponent fills the panel with it after the normal
 * background.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints its background image tiled behind its children.
 */
public class PanelWithBg extends JPanel
{
	private TexturePaint m_tile = null;

	public void setBackgroundImage(ImageIcon icon)
	{
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		m_tile = new TexturePaint(img, new Rectangle(0, 0, img.getWidth(), img.getHeight()));
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_tile != null)
		{
			// A copy of the graphics keeps the paint change from reaching the children painted
			// afterwards.
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setPaint(m_tile);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
	}
}
