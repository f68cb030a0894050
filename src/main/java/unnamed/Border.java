package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A frame of one colour around a rectangle, with its own width on each side.
 */
public class Border {
    public int left;
    public int right;
    public int top;
    public int bottom;
    private int color;

    public Border(int width, int color) {
        this.left = width;
        this.right = width;
        this.top = width;
        this.bottom = width;
        this.color = color;
    }

    /**
     * Paints the frame inside the rectangle x, y, w, h.
     */
    public void paint(int x, int y, int w, int h, Graphics g) {
        g.setColor(this.color);
        g.fillRect(x, y, w, this.top);
        g.fillRect(x, y + h - this.bottom, w, this.bottom);
        g.fillRect(x, y + this.top, this.left, h - this.top - this.bottom);
        g.fillRect(x + w - this.right, y + this.top, this.right, h - this.top - this.bottom);
    }
}
