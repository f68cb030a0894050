package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One agent row of the cash desk: the agent's name and balance, and below them "[id]" and the
 * overdraft. Name = agent id, description = agent name, price = balance, tax = overdraft,
 * discount = reserve.
 */
class OrderItem extends BaseCustomItem {
    private final String name;
    private final String description;
    private final String price;
    private final String tax;
    private final String discount;
    private boolean selected;
    private Font boldFont, plainFont;

    OrderItem(String name, String description, String price, String tax, String discount) {
        super(null);
        this.name = name;
        this.description = description;
        this.price = price;
        this.tax = tax;
        this.discount = discount;
        this.selected = false;
        this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getTax() {
        return tax;
    }

    public String getDiscount() {
        return discount;
    }

    protected int getContentHeight(int width) {
        return boldFont.getHeight() * 2 + 6;
    }

    protected int getContentWidth(int height) {
        return new BaseScreen(null).getScreenWidth();
    }

    protected void paintContent(Graphics g, int width, int height) {
        g.setColor(selected ? 0x319AFF : 0xFFFFFF);
        g.fillRect(0, 0, width, height);

        int x = 2;
        int y = 2;
        int textColor = selected ? 0xFFFFFF : 0x639AD6;

        g.setFont(boldFont);
        g.setColor(textColor);
        g.drawString(description, x, y, Graphics.TOP | Graphics.LEFT);
        g.setFont(plainFont);
        g.drawString(Strings.get(102) + " " + price, width - x, y, Graphics.TOP | Graphics.RIGHT);

        y += boldFont.getHeight() + 2;
        g.drawString("[" + name + "] " + Strings.get(118) + " " + tax, x, y, Graphics.TOP | Graphics.LEFT);
    }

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
