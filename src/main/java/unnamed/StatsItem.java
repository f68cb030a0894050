/*
 * Custom item that paints a two-row statistics summary: a title and the count on the first row,
 * the average and maximum on the second. Traversing into the item sets focused and repaints it
 * with a blue background and a white first row, and resetState clears this again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class StatsItem extends BaseCustomItem {
    private final ReportForm2 owner;
    private final int count;
    private final double average;
    private final double maximum;
    private boolean focused;
    private Font font;

    StatsItem(ReportForm2 owner, String label, int count, double average, double maximum) {
        super(label);
        this.owner = owner;
        this.count = count;
        this.average = average;
        this.maximum = maximum;
        focused = false;
        // Face 64, style 1 and size 8 are the MIDP constants for proportional, bold and small.
        font = Font.getFont(64, 1, 8);
    }

    protected int getItemHeight() {
        int rowCount = 2;
        int padding = 6;
        // Two text rows plus 6 px of padding, so a 14 px font gives 34.
        return font.getHeight() * rowCount + padding;
    }

    protected int getContentHeight(int width) {
        return getItemHeight();
    }

    protected int getContentWidth(int height) {
        // The width is always the full screen width reported by a new BaseScreen, whatever height
        // is offered.
        BaseScreen screen = new BaseScreen(null);
        return screen.getScreenWidth();
    }

    protected void paintContent(Graphics graphics, int width, int height) {
        int bg = focused ? 0x319AFF : 0xE6E6E6;
        graphics.setColor(bg);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(font);

        int edgePadding = 2;
        int y = edgePadding;
        int textColorFocused = 0xFFFFFF;
        int textColorNormal = 0x639AD6;
        graphics.setColor(focused ? textColorFocused : textColorNormal);

        String titleText = Strings.get(113);
        graphics.drawString(titleText, edgePadding, y, Graphics.LEFT | Graphics.TOP);
        String countText = Strings.get(116) + count;
        graphics.drawString(countText, width - edgePadding, y, Graphics.RIGHT | Graphics.TOP);

        int spacing = 2;
        // The second row starts one font height plus 2 px below the first, so with a 14 px font it
        // is at y 18.
        y += font.getHeight() + spacing;
        int avgColor = 0x339900;
        graphics.setColor(avgColor);
        // The doubles are appended with Java's default formatting, for example "2.5".
        String avgLabel = Strings.get(109) + " " + average;
        graphics.drawString(avgLabel, edgePadding, y, Graphics.LEFT | Graphics.TOP);

        int maxColor = 0x990033;
        graphics.setColor(maxColor);
        String maxLabel = Strings.get(106) + " " + maximum;
        graphics.drawString(maxLabel, width - edgePadding, y, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * focused is set before the superclass decides the traversal result, so the highlight shows
     * whatever that result is.
     */
    protected boolean handleTraversal(int direction, int viewportHeight, int viewportBottom, int[] offsets) {
        invalidate();
        focused = true;
        repaint();
        return super.handleTraversal(direction, viewportHeight, viewportBottom, offsets);
    }

    protected void resetState() {
        invalidate();
        focused = false;
        repaint();
        super.resetState();
    }
}
