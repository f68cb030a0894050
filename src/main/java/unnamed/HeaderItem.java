package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Элемент заголовка списка транзакций.
 *
 * Отображает заголовок, баланс и две суммы
 * (слева зелёным, справа красным).
 */
public class HeaderItem extends BaseCustomItem {
    private Font smallFont;
    private Font boldFont;

    private String title;
    private String balance;
    private String leftText;
    private String rightText;
    private boolean selected;

    private final TotalsScreen owner;

    public HeaderItem(TotalsScreen owner, String title, String balance, String income, String expense) {
        super(null);
        this.owner = owner;
        selected = false;

        this.title = title;
        this.balance = balance;
        leftText = income;
        rightText = expense;

        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    protected int contentHeight() {
        // Reserves two bold-font rows plus 6 px, e.g. a 12 px font gives 30 px. The second row is
        // drawn in smallFont, with 2 px between rows.
        return 2 * boldFont.getHeight() + 6;
    }

    protected int getContentHeight(int w) {
        return contentHeight();
    }

    protected int getContentWidth(int h) {
        // The width is taken from the screen width of a new BaseScreen built just for this call.
        return (new BaseScreen(null)).getScreenWidth();
    }

    protected void paintContent(Graphics g, int w, int h) {
        // When selected, the background is blue with white title text. Otherwise it is white with
        // blue title text.
        g.setColor(selected ? 0x319AFF : 0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.setFont(smallFont);

        int padding = 2;
        int y = 2;

        g.setColor(selected ? 0xFFFFFF : 0x639AD6);
        g.setFont(boldFont);
        g.drawString(title, padding, y, Graphics.LEFT | Graphics.TOP);

        g.setFont(smallFont);
        g.drawString(Strings.get(71) + balance, w - padding, y, Graphics.RIGHT | Graphics.TOP);

        y += smallFont.getHeight() + 2;

        // rightText is drawn red and right-aligned, and leftText green and left-aligned, on the
        // same row.
        g.setColor(0x990033);
        g.drawString(rightText, w - padding, y, Graphics.RIGHT | Graphics.TOP);
        g.setColor(0x339900);
        g.drawString(leftText, padding, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Entering the item by traversal marks it selected. resetState clears the mark. Each state
     * change sits between invalidate and repaint.
     */
    protected boolean handleTraversal(int direction, int w, int h, int[] nextFocus) {
        invalidate();
        selected = true;
        repaint();
        return super.handleTraversal(direction, w, h, nextFocus);
    }

    protected void resetState() {
        invalidate();
        selected = false;
        repaint();
        super.resetState();
    }
}
