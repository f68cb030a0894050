/*
 * Fills a rectangle with one color by drawing a single cached row of pixels with drawRGB, clipped
 * to the non-negative part of the device coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SolidFill extends Widget {
    private int color;
    private transient int[] pixels;
    private transient int cachedLength;

    public SolidFill(int color) {
        this.color = color;
    }

    public void paint(int ox, int oy, int ax, int ay, Graphics g) {
        int destX = ox + g.getTranslateX();
        int destY = oy + g.getTranslateY();
        // The row is rebuilt only when the width changes. OnShow clears it, so the next paint
        // builds it again.
        if (ax != this.cachedLength) {
            this.cachedLength = ax;
            int[] buf = new int[ax];

            for(int i = buf.length - 1; i >= 0; --i) {
                buf[i] = this.color;
            }

            this.pixels = buf;
        }

        // Negative device x or y is clipped by shrinking the size: destX -5 with width 20 draws 15
        // pixels starting at 0. Nothing is drawn once width or height reaches 0.
        if (destX < 0) {
            ax += destX;
            destX = 0;
        }

        if (ax <= 0) {
            return;
        }

        if (destY < 0) {
            ay += destY;
            destY = 0;
        }

        if (ay <= 0) {
            return;
        }

        // scanlength 0 repeats the single cached row for every line
        g.drawRGB(this.pixels, 0, 0, destX - g.getTranslateX(), destY - g.getTranslateY(), ax, ay, true);
    }

    public void onShow() {
        this.pixels = null;
        this.cachedLength = 0;
    }

    public SolidFill() {
    }
}
