/*
 * Draws a two-line row. The first line has fixed string 108 on the left and the label on the
 * right. The second line has string valueLabel on the left and the value on the right.
 * handleTraversal turns on highlighting when the row gains focus, and resetState clears it on
 * defocus.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class LabelValueItem extends BaseCustomItem {
   private boolean highlighted;
   private Font titleFont;
   private Font valueFont;
   private String label;
   private String value;
   private final BaseScreen parent;
   // The label of the second line; a reward row (BalanceItem) shows its own.
   int valueLabel = 118;

   public LabelValueItem(BaseScreen parent, String label, String value) {
      super(null);
      this.parent = parent;
      this.highlighted = false;
      this.label = label;
      this.value = value;
      // Proportional small fonts, plain for the first line and bold for the second; the row height
      // is derived from the bold one.
      this.titleFont = Font.getFont(64, 0, 8);
      this.valueFont = Font.getFont(64, 1, 8);
   }

   protected int computeRowHeight() {
      // Two bold-font lines plus 6 pixels of margins. Example: a font height of 12 gives a
      // 30-pixel row.
      return this.valueFont.getHeight() * 2 + 6;
   }

   protected int getContentHeight(int width) {
      return this.computeRowHeight();
   }

   protected int getContentWidth(int height) {
      // The preferred width is always the full screen width, whatever the height argument; layout
      // then clamps it to the available width.
      BaseScreen screen = new BaseScreen(null);
      return screen.getScreenWidth();
   }

   protected void paintContent(Graphics g, int width, int height) {
      g.setColor(this.highlighted ? 3250943 : 16777215);
      g.fillRect(0, 0, width, height);
      g.setFont(this.titleFont);
      int margin = 2;
      int y = 2;
      int textColor = this.highlighted ? 16777215 : 6527702;
      int indent = 2;
      g.setFont(this.titleFont);
      g.setColor(textColor);
      g.drawString(Strings.get(108), margin + indent, y, 4 | 16);
      g.setColor(3381504);
      // The label and the value are right-anchored 2 pixels from the edge; the fixed strings are
      // left-anchored at x = 4.
      g.drawString(this.label, width - margin, y, 8 | 16);
      y += this.titleFont.getHeight() + 2;
      g.setColor(13382400);
      g.drawString(this.value, width - margin, y, 8 | 16);
      g.setColor(textColor);
      g.drawString(Strings.get(this.valueLabel), margin + indent, y, 4 | 16);
   }

   protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
      // invalidate runs before and after the flag change, and the base returns false. So
      // hasNavigation stays false, and directional keys are never taken inside this row.
      this.invalidate();
      this.highlighted = true;
      this.invalidate();
      return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
   }

   protected void resetState() {
      this.invalidate();
      this.highlighted = false;
      this.invalidate();
      super.resetState();
   }
}
