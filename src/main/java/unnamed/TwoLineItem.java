/*
 * Custom list row that draws a bold title and an amount on its first line, and a detail and a
 * status on its second. handleTraversal sets the selected flag and resetState clears it, each
 * invalidating and repainting. paintContent reads the flag to choose the background and first-line
 * colors. Height comes from the title font and width from the screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TwoLineItem
    extends BaseCustomItem {

    private boolean selected;
    private Font regularFont;
    private Font titleFont;

    private String title;
    private String amount;
    private String status;
    private String detail;

    private final SummaryMenu owner;

    public TwoLineItem(SummaryMenu owner, String transN, String balance, String content, String status) {
        super(null);

        this.owner=owner;

        selected = false;

        this.title = transN;
        this.amount = balance;
        this.detail = content;
        this.status = status;

        regularFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                   Font.SIZE_SMALL);

        titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                                   Font.SIZE_SMALL);

    }

    protected int getRowHeight() {
        // Two bold small-font lines plus six pixels: a 12-pixel font height gives 30.
        return 2 * titleFont.getHeight() + 6;
    }

    protected int getContentHeight(int w) {
        return getRowHeight();
    }

    protected int getContentWidth(int h) {
        // The width is taken from a fresh BaseScreen created on every call.
        return new BaseScreen(null).getScreenWidth();
    }

    protected void paintContent(Graphics g, int w, int h) {

        final int pad = 2;


        g.setColor(selected ? 0x319AFF : 0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.setFont(regularFont);

        int x = pad;
        int y = pad;

        g.setColor(selected ? 0xFFFFFF : 0x639AD6);
        g.setFont(titleFont);

        g.drawString(title, x, y, Graphics.TOP | Graphics.LEFT);

        g.setFont(regularFont);
        // The amount is prefixed with the Strings.get(71) text and right-aligned at w minus the
        // padding.
        g.drawString(Strings.get(71) + amount, w - x, y, Graphics.TOP | Graphics.RIGHT
                     );

        // The second line starts one regular-font height plus two pixels below the first.
        y += regularFont.getHeight() + 2;

        // Status and detail keep fixed colors whatever the focus; only the background and first
        // line switch.
        g.setColor(0x990033);
        g.drawString(status, w - pad, y, Graphics.TOP | Graphics.RIGHT
                     );

        g.setColor(0x339900);
        g.drawString(detail, x, y, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * selected is set on traversal and cleared in resetState. A repaint after each change keeps the
     * highlight in step with the focus.
     */
    protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        invalidate();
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
