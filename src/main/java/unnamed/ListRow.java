package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ListRow extends BaseCustomItem {

    private final MainMenu5 owner;
    private String title;
    private String detail;
    private String defaultValue;
    private String amount;
    private String footer;
    private boolean selected;
    private Font boldFont, titleFont;

    public ListRow(MainMenu5 parent, String title, String detail, String defaultValue, String amount, String footer) {
        super(null);
        this.owner = parent;
        this.selected = false;
        this.title = title;
        this.detail = detail;
        this.defaultValue = defaultValue;
        this.amount = amount;
        this.footer = footer;
        this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    protected int getRowHeight() {
        return boldFont.getHeight() * 2 + 6;
    }

    protected int getContentHeight(int width) {
        return getRowHeight();
    }

    protected int getContentWidth(int height) {
        BaseScreen parent = new BaseScreen(null);
        return parent.getScreenWidth();
    }


    protected void paintContent(Graphics graphics, int width, int height) {

        graphics.setColor(selected ? 0x00319dff : 0x00ffffff);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(titleFont);

        int x = 2;
        int y = 2;

        int titleColor = selected ? 0x00ffffff : 6527702;
        int titleOffset = 2;
        graphics.setFont(boldFont);
        graphics.setColor(titleColor);
        graphics.drawString(title, x + titleOffset, y, 0x0010 | Graphics.LEFT);

        graphics.setFont(titleFont);

        String val = (amount.equals("0") ? defaultValue : amount);

        graphics.setColor(amount.equals("0") ? 3381504 : 13382400);
        graphics.drawString(val, width - x, y, Graphics.TOP | Graphics.RIGHT);
        y += (titleFont.getHeight() + 2); /* следующая строка */
        graphics.setColor(titleColor);
        graphics.drawString("[" + title + "] " + detail, x + titleOffset, y, 0x0010 | Graphics.LEFT);
    }

    protected boolean handleTraversal(int stateChange, int viewportWidth, int viewportHeight, int[] visRect_inout) {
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
