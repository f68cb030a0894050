package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Background of a screen or an item: paints itself into a rectangle.
 */
public abstract class Widget {

	public abstract void paint(int x, int y, int width, int height, Graphics g);
}
