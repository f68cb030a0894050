/*
 * Draws one selectable two-line row for a custom list: a bold name with a right-aligned balance on
 * top, and the bracketed id and overdraft below. Traversal and reset flip the selected flag, which
 * switches both the background and the text colour. The getters expose the raw strings the row was
 * built from.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One agent row of the cash desk: the agent's name and balance, and below them "[id]" and the
 * overdraft.
 */
class OrderItem extends BaseCustomItem {
    private final String agentId;
    private final String agentName;
    private final String balance;
    private final String overdraft;
    private final String reserve;
    private boolean selected;
    private Font boldFont, plainFont;

    OrderItem(String agentId, String agentName, String balance, String overdraft, String reserve) {
        super(null);
        this.agentId = agentId;
        this.agentName = agentName;
        this.balance = balance;
        this.overdraft = overdraft;
        this.reserve = reserve;
        this.selected = false;
        this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getBalance() {
        return balance;
    }

    public String getOverdraft() {
        return overdraft;
    }

    public String getReserve() {
        return reserve;
    }

    protected int getContentHeight(int width) {
        // Two text lines plus 2 pixels above, between and below them. With a bold height of 14
        // this gives 34, even though the second line is drawn in the plain font.
        return boldFont.getHeight() * 2 + 6;
    }

    protected int getContentWidth(int height) {
        // A throwaway BaseScreen is built only to read the screen width, so the row asks for the
        // full width whatever height it is offered.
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
        g.drawString(agentName, x, y, Graphics.TOP | Graphics.LEFT);
        g.setFont(plainFont);
        // Anchored at its right edge, which is the width minus the 2-pixel margin.
        g.drawString(Strings.get(102) + " " + balance, width - x, y, Graphics.TOP | Graphics.RIGHT);

        y += boldFont.getHeight() + 2;
        g.drawString("[" + agentId + "] " + Strings.get(118) + " " + overdraft, x, y, Graphics.TOP | Graphics.LEFT);
    }

    protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        // Sets the highlight before the superclass decides the traversal result; resetState clears
        // it again with the same invalidate and repaint order.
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
