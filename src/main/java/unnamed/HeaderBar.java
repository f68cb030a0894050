/*
 * Draws a two-row header inside a form: the first row has a label on the left and a label with the
 * item count on the right, and the second has TotalsScreen's total quantity on the left and total
 * sum on the right. Its height comes from the font and its width from the screen. Traversal into
 * the bar sets a focused flag and resetState clears it, and every repaint chooses its colours from
 * that flag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class HeaderBar extends BaseCustomItem {
    private boolean focused;
    private Font font;

    /**
     * Only its size is read, for the count shown at the top right.
     */
    private final Vector items;
    private final TotalsScreen owner;

    HeaderBar(TotalsScreen owner, String title, Vector items) {
        super(title);
        this.owner = owner;
        this.items = items;
        this.focused = false;
        // Proportional, bold, small font, by the MIDP Font constants 64, 1 and 8.
        this.font = Font.getFont(64, 1, 8);
    }

    protected int getMinContentHeight() {
        int h = this.font.getHeight();
        // Two text rows with 2 px above, between and below them, so a 14 px font gives 34.
        return h * 2 + 6;
    }

    protected int getContentHeight(int w) {
        return this.getMinContentHeight();
    }

    /**
     * The full screen width whatever height is offered; a BaseScreen is created only to read it.
     */
    protected int getContentWidth(int h) {
        BaseScreen view = new BaseScreen(null);
        int w = view.getScreenWidth();
        return w;
    }

    protected void paintContent(Graphics g, int w, int h) {
        g.setColor(this.focused ? 3250943 : 15132390);
        g.fillRect(0, 0, w, h);
        g.setFont(this.font);
        int padX = 2;
        int padY = 2;
        g.setColor(this.focused ? 16777215 : 6527702);
        g.drawString(Strings.get(113), padX, padY, 4 | 0x10);
        g.drawString(new StringBuffer().append(Strings.get(116)).append(this.items.size()).toString(), w - padX, padY, 8 | 0x10);
        // The second row starts one font height plus the 2 px gap lower.
        padY += this.font.getHeight() + 2;
        g.setColor(3381504);
        g.drawString(String.valueOf(TotalsScreen.getTotalQty()), padX, padY, 4 | 0x10);
        g.setColor(10027059);
        g.drawString(String.valueOf(TotalsScreen.getTotalSum()), w - padX, padY, 8 | 0x10);
    }

    protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        this.invalidate();
        // The flag is set before repaint so the focused colours are used.
        this.focused = true;
        this.repaint();
        return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
    }

    protected void resetState() {
        this.invalidate();
        this.focused = false;
        this.repaint();
        super.resetState();
    }
}
