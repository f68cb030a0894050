/*
 * Draws the summary block shown by SummaryMenu as a fixed-height item with two rows. The first row
 * shows a label and the entry count, and the second shows the total count and amount taken from
 * SummaryMenu's static fields. Traversal into the item switches it to highlight colours and
 * resetState switches it back; both invalidate and repaint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Totals header for SummaryMenu.
 */
class TotalsHeader extends BaseCustomItem {
    private boolean selected;
    private Font font;
    /**
     * Only the size of this vector is read, for the entry count.
     */
    private final Vector items;
    private final SummaryMenu owner;

    TotalsHeader(SummaryMenu owner, String text, Vector items) {
    	super(text);
        this.owner = owner;
        this.items = items;
        selected = false;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Two lines plus 6 pixels. Example: with a 12-pixel font, rows start at y 2 and y 16, and the
     * second row ends at 28 of the 30 pixels.
     */
    protected int getHeaderHeight() {
        return  font.getHeight() * 2 + 6;
    }

    protected int getContentHeight(int contentWidth) {
        return getHeaderHeight();
    }

    protected int getContentWidth(int maxHeight) {
        // The width comes from the screen width of a new BaseScreen, which is created on every
        // call.
        return (new BaseScreen(null)).getScreenWidth();
    }

    protected void paintContent(Graphics g, int width, int height) {
        // draw background
        g.setColor((selected) ? 0x319aff: 0xe6e6e6);
        g.fillRect(0, 0, width, height);

        g.setFont(font);

        int xPadding = 2, yPadding = 2;
        int textPosition = yPadding;

        g.setColor((selected) ? 0xFFFFFF : 0x639AD6);
        g.drawString(Strings.get(113), xPadding , textPosition,
                     Graphics.TOP | Graphics.LEFT);
        // The RIGHT anchor at width minus xPadding ends the count text 2 pixels from the right
        // edge.
        g.drawString(Strings.get(116) + items.size(), width - xPadding, textPosition,
                     Graphics.TOP | Graphics.RIGHT);

        textPosition += (font.getHeight() + yPadding);

        g.setColor(0x339900);
        // These totals are static, so they hold the values computed by the most recently
        // constructed SummaryMenu, not necessarily the one that owns this item.
        g.drawString(String.valueOf(SummaryMenu.getTotalCount()),
                     xPadding , textPosition, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x990033);
        g.drawString(String.valueOf(SummaryMenu.getTotalAmount()),
                     width - xPadding, textPosition, Graphics.TOP | Graphics.RIGHT);
    }

    protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        invalidate();
        // selected must change before repaint() so that the highlight colours are used.
        // resetState() clears it the same way.
        selected = true;
        repaint();
        return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
    }

    protected void resetState() {
        invalidate();
        selected = false;
        repaint();
        super.resetState();
    }
}
