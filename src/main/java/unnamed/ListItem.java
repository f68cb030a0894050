/*
 * Custom list row for a ReportForm2 that draws two lines of labels and values in a fixed-height
 * box and highlights itself while focused. The constructor reads a five-entry model in two-line
 * mode and a three-entry model otherwise. paintContent chooses fonts, colours and left- or
 * right-aligned positions, while traversal and reset switch the selected flag and repaint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ListItem extends BaseCustomItem {
  /**
   * True from a traversal into the item until resetState.
   */
  private boolean selected;
  private Font normalFont;
  private Font boldFont;
  private String label;
  private String value;
  private String detail;
  private String defaultValue;
  private String extraValue;
  private String text;
  private boolean twoLine;
  private final ReportForm2 owner;

  /**
   * model needs at least five entries when twoLine is true and three otherwise, or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public ListItem(ReportForm2 owner, boolean twoLine, String[] model) {
    super(null);
    this.owner = owner;
    this.selected = false;
    this.twoLine = twoLine;
    if (twoLine) {
      this.label = model[0];
      this.value = model[1];
      this.detail = model[2];
      this.defaultValue = model[3];
      this.extraValue = model[4];
    } else {
      this.text = model[0];
      this.detail = model[1];
      this.defaultValue = model[2];
    }
    // Small proportional fonts (face 64, size 8), plain and bold.
    this.normalFont = Font.getFont(64, 0, 8);
    this.boldFont = Font.getFont(64, 1, 8);
  }

  protected int getItemHeight() {
    // Two bold-font lines plus 6 pixels; for example, a 14-pixel font gives 34.
    return this.boldFont.getHeight() * 2 + 6;
  }

  protected int getContentHeight(int width) {
    return this.getItemHeight();
  }

  protected int getContentWidth(int height) {
    // Width of a newly built BaseScreen, so the row spans the screen whatever height is offered.
    return (new BaseScreen(null)).getScreenWidth();
  }

  protected void paintContent(Graphics graphics, int width, int height) {
    graphics.setColor(this.selected ? 3250943 : 16777215);
    graphics.fillRect(0, 0, width, height);
    graphics.setFont(this.normalFont);
    int paddingX = 2;
    int paddingY = 2;
    int defaultColor = this.selected ? 16777215 : 6527702;
    int indent = 2;
    if (this.twoLine) {
      graphics.setFont(this.boldFont);
      graphics.setColor(defaultColor);
      // Anchor 4|0x10 is LEFT|TOP and 8|0x10 is RIGHT|TOP, so labels start at x=4 and values end 2
      // pixels from the right edge.
      graphics.drawString(Strings.get(111) + " " + this.label, paddingX + indent, paddingY, 4 | 0x10);
      graphics.setFont(this.normalFont);
      graphics.drawString(this.extraValue, width - paddingX, paddingY, 8 | 0x10);
      int secondLineY = paddingY + (this.normalFont.getHeight() + 2);
      // A detail of "0" shows defaultValue in the first colour; any other detail is shown itself
      // in the second colour.
      String statusText = this.detail.equals("0") ? this.defaultValue : this.detail;
      graphics.setColor(this.detail.equals("0") ? 3381504 : 13382400);
      graphics.drawString(statusText, width - paddingX, secondLineY, 8 | 0x10);
      graphics.setColor(defaultColor);
      graphics.drawString(Strings.get(127) + " " + this.value, paddingX + indent, secondLineY, 4 | 0x10);
    } else {
      graphics.setFont(this.normalFont);
      graphics.setColor(defaultColor);
      graphics.drawString(Strings.get(108), paddingX + indent, paddingY, 4 | 0x10);
      graphics.setColor(3381504);
      graphics.drawString(this.defaultValue, width - paddingX, paddingY, 8 | 0x10);
      // The second line sits the normal font height plus 2 pixels below the first.
      int secondLineY = paddingY + (this.normalFont.getHeight() + 2);
      graphics.setColor(13382400);
      graphics.drawString(this.detail, width - paddingX, secondLineY, 8 | 0x10);
      graphics.setColor(defaultColor);
      graphics.drawString(this.text, paddingX + indent, secondLineY, 4 | 0x10);
    }
  }

  /**
   * Focus entering the item marks it selected and repaints, and the base traversal logic then
   * decides the return value.
   */
  protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
    this.invalidate();
    this.selected = true;
    this.repaint();
    return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
  }

  protected void resetState() {
    this.invalidate();
    this.selected = false;
    this.repaint();
    super.resetState();
  }
}
