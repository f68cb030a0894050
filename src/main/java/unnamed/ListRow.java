/*
 * Draws one selectable row of a custom list: a bold title at top left, an amount at top right, and
 * below them the title in brackets followed by the detail text. A selection flag is set by
 * traversal and cleared by resetState. Each change invalidates and repaints the row, so
 * paintContent redraws it with the highlighted or the plain colors.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ListRow extends BaseCustomItem {

    private final MainMenu5 owner;
    private String title;
    private String detail;
    private String debit;
    private String credit;
    private String footer;
    private boolean selected;
    private Font boldFont, plainFont;

    public ListRow(MainMenu5 parent, String title, String detail, String debit, String credit, String footer) {
        super(null);
        this.owner = parent;
        this.selected = false;
        this.title = title;
        this.detail = detail;
        this.debit = debit;
        this.credit = credit;
        this.footer = footer;
        this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Room for two bold lines plus 6 pixels of padding. A bold height of 12 gives a row 30 pixels
     * high, whatever width is offered.
     */
    protected int getRowHeight() {
        return boldFont.getHeight() * 2 + 6;
    }

    protected int getContentHeight(int width) {
        return getRowHeight();
    }

    /**
     * The width comes from a fresh BaseScreen made on every call, so the row spans the screen
     * width and the height argument is not used.
     */
    protected int getContentWidth(int height) {
        BaseScreen parent = new BaseScreen(null);
        return parent.getScreenWidth();
    }


    protected void paintContent(Graphics graphics, int width, int height) {

        graphics.setColor(selected ? 0x00319dff : 0x00ffffff);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(plainFont);

        int x = 2;
        int y = 2;

        int titleColor = selected ? 0x00ffffff : 6527702;
        int titleOffset = 2;
        graphics.setFont(boldFont);
        graphics.setColor(titleColor);
        graphics.drawString(title, x + titleOffset, y, 0x0010 | Graphics.LEFT);

        graphics.setFont(plainFont);

        // When credit is the string "0", the debit amount is shown in one color; otherwise the
        // credit is shown in another. Credit must not be null, or equals throws.
        String val = (credit.equals("0") ? debit : credit);

        graphics.setColor(credit.equals("0") ? 3381504 : 13382400);
        graphics.drawString(val, width - x, y, Graphics.TOP | Graphics.RIGHT);
        y += (plainFont.getHeight() + 2); /* следующая строка */
        graphics.setColor(titleColor);
        graphics.drawString("[" + title + "] " + detail, x + titleOffset, y, 0x0010 | Graphics.LEFT);
    }

    protected boolean handleTraversal(int stateChange, int viewportWidth, int viewportHeight, int[] visRect_inout) {
        // The flag is set before repaint so that the next paintContent uses the highlight colors;
        // the superclass result is returned unchanged.
        invalidate();
        selected = true;
        this.repaint();
        return super.handleTraversal(stateChange, viewportWidth, viewportHeight, visRect_inout);
    }

    protected void resetState() {
        invalidate();
        selected = false;
        this.repaint();
        super.resetState();
    }


}
