package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A reward row, shaped like LabelValueItem: the month on the first line, the reward on the second.
 */
class BalanceItem extends BaseCustomItem {
   private boolean highlighted;
   private Font titleFont;
   private Font valueFont;
   private String label;
   private String value;
   private final CurrencyMenu parent;

   public BalanceItem(CurrencyMenu parent, String label, String value) {
      super((String)null);
      this.parent = parent;
      this.highlighted = false;
      this.label = label;
      this.value = value;
      this.titleFont = Font.getFont(64, 0, 8);
      this.valueFont = Font.getFont(64, 1, 8);
   }

   protected int getContentHeight(int width) {
      return this.valueFont.getHeight() * 2 + 6;
   }

   protected int getContentWidth(int height) {
      return new BaseScreen((String)null).getScreenWidth();
   }

   protected void paintContent(Graphics g, int width, int height) {
      g.setColor(this.highlighted ? 3250943 : 16777215);
      g.fillRect(0, 0, width, height);
      g.setFont(this.titleFont);
      int margin = 2;
      int y = 2;
      int textColor = this.highlighted ? 16777215 : 6527702;
      int indent = 2;
      g.setColor(textColor);
      g.drawString(Strings.get(108), margin + indent, y, 4 | 16);
      g.setColor(3381504);
      g.drawString(this.label, width - margin, y, 8 | 16);
      y += this.titleFont.getHeight() + 2;
      g.setColor(13382400);
      g.drawString(this.value, width - margin, y, 8 | 16);
      g.setColor(textColor);
      g.drawString(Strings.get(85), margin + indent, y, 4 | 16);
   }

   protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
      this.invalidate();
      this.highlighted = true;
      this.repaint();
      return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
   }

   protected void resetState() {
      this.invalidate();
      this.highlighted = false;
      this.repaint();
      super.resetState();
   }
}
