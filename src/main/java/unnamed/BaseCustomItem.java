/*
 * Adapts a custom item with size hooks, a paint hook and optional key, pointer and traversal hooks
 * onto ActionItem. layout asks the subclass for its size, clamps the width and reports size
 * changes. paint clips and translates so the subclass draws from its own origin. focus records
 * whether handleTraversal accepts moving inside the item, and directional keys are then offered to
 * it first. The handled flag is cleared before each hook, and invalidate or onLayout set it, so a
 * hook that repaints counts as having consumed the event.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class BaseCustomItem extends ActionItem {
   private static final Font defaultFont;
   /**
    * An x, y, width, height rectangle handed to handleTraversal, which may rewrite it.
    */
   private int[] bounds;
   /**
    * The clip size is captured in paint and later passed to handleTraversal as the viewport size,
    * so it is 0 until the first paint.
    */
   private int clipHeight;
   private int clipWidth;
   /**
    * Set by focus to handleTraversal's answer; it gates in-item navigation in keyPressed.
    */
   private boolean hasNavigation;
   protected boolean handled;
   /**
    * The last available size seen by layout; both start at 0, so the first layout with a non-zero
    * size calls onSizeChanged.
    */
   private int cachedWidth;
   private int cachedHeight;

   static {
      defaultFont = Font.getDefaultFont();
   }

   protected BaseCustomItem(String label) {
      this(label, null);
   }

   protected BaseCustomItem(String label, Style style) {
      super(label, 0, 3, style);
      this.bounds = new int[4];
   }

   protected abstract int getContentWidth(int height);

   protected abstract int getContentHeight(int width);

   protected void onSizeChanged(int width, int height) {
   }

   protected abstract void paintContent(Graphics g, int width, int height);

   protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
      return false;
   }

   protected void resetState() {
   }

   protected void onKeyPressed(int keyCode) {
   }

   protected void onKeyReleased(int keyCode) {
   }

   protected void onKeyRepeated(int keyCode) {
   }

   protected void onPointerPressed(int x, int y) {
   }

   protected void onPointerDragged(int x, int y) {
   }

   protected void onPointerReleased(int x, int y) {
   }

   protected String getTypeName() {
      return "customitem";
   }

   protected void layout(int firstLineWidth, int availableWidth, int availableHeight) {
      // onSizeChanged runs first with the new available size, then again only when the width had
      // to be clamped. Example: available 240x320 with a preferred width of 300 gives width 240;
      // if getContentHeight(240) returns 50, onSizeChanged(240, 50) follows.
      boolean changed = availableWidth != this.cachedWidth || availableHeight != this.cachedHeight;
      if (changed) {
         this.cachedWidth = availableWidth;
         this.cachedHeight = availableHeight;
         this.onSizeChanged(availableWidth, availableHeight);
         changed = false;
      }

      // preferred width is clamped to the available width
      int newWidth = this.getContentWidth(availableHeight);
      layoutWidth = newWidth;
      if (newWidth > availableWidth) {
         newWidth = availableWidth;
         changed = true;
      }

      int newHeight = this.getContentHeight(newWidth);
      layoutHeight = newHeight;
      if (changed) {
         this.onSizeChanged(newWidth, newHeight);
      }

      // contentHeight still holds the previous height here, so the parent is resized only when the
      // item shrank.
      if (contentHeight > newHeight && parent instanceof Item) {
         ((Item)parent).setBounds(0, 0, maxWidth, newWidth, newHeight, true);
      }

      contentWidth = newWidth;
      contentHeight = newHeight;
   }

   /**
    * The given borders are ignored; the item's own size sets the clip.
    */
   public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
      // The saved clip size is both restored at the end and reused as the viewport for traversal.
      int oldClipX = g.getClipX();
      int oldClipY = g.getClipY();
      this.clipWidth = g.getClipWidth();
      this.clipHeight = g.getClipHeight();
      // clipRect intersects the current clip, so paintContent cannot draw outside contentWidth x
      // contentHeight.
      g.clipRect(x, y, contentWidth, contentHeight);
      g.translate(x, y);
      // Color, stroke and font are reset before each paint, so paintContent always starts from the
      // same state.
      g.setColor(0);
      g.setStrokeStyle(0);
      g.setFont(defaultFont);
      this.paintContent(g, contentWidth, contentHeight);
      g.translate(-x, -y);
      g.setClip(oldClipX, oldClipY, this.clipWidth, this.clipHeight);
   }

   protected void defocus(Style style) {
      super.defocus(style);
      this.resetState();
   }

   protected Style focus(Style style, int direction) {
      // The bounds array is passed as it stands.
      this.hasNavigation = this.handleTraversal(direction, this.clipWidth, this.clipHeight, this.bounds);
      return super.focus(style, direction);
   }

   protected boolean keyPressed(int keyCode, int gameAction) {
      // directional actions not coming from the numeric keys 2, 4, 6, 8 move inside the item first
      if (this.hasNavigation && (gameAction == 1 && keyCode != 50 || gameAction == 2 && keyCode != 52 || gameAction == 6 && keyCode != 56 || gameAction == 5 && keyCode != 54)) {
         // The rectangle is reset to the whole content before each request. If the hook accepts
         // the move, the rectangle it wrote is copied into the internal fields and the key is
         // consumed.
         this.bounds[0] = 0;
         this.bounds[1] = 0;
         this.bounds[2] = contentWidth;
         this.bounds[3] = contentHeight;
         if (this.handleTraversal(gameAction, this.clipWidth, this.clipHeight, this.bounds)) {
            this.internalX = this.bounds[0];
            this.internalY = this.bounds[1];
            this.internalWidth = this.bounds[2];
            this.internalHeight = this.bounds[3];
            return true;
         }
      }

      // The event counts as consumed when the hook set handled, or when shouldPropagate() is
      // false; otherwise super decides.
      this.handled = false;
      this.onKeyPressed(keyCode);
      return this.handled || !this.shouldPropagate() || super.keyPressed(keyCode, gameAction);
   }

   protected boolean keyRepeated(int keyCode, int gameAction) {
      this.handled = false;
      this.onKeyRepeated(keyCode);
      return this.handled || !this.shouldPropagate() || super.keyRepeated(keyCode, gameAction);
   }

   protected boolean keyReleased(int keyCode, int gameAction) {
      this.handled = false;
      this.onKeyReleased(keyCode);
      return this.handled || !this.shouldPropagate() || super.keyReleased(keyCode, gameAction);
   }

   protected boolean pointerPressed(int x, int y) {
      // Events outside the item skip the hook. Inside, the coordinates are made relative to
      // contentX/contentY before the hook sees them.
      if (!this.isInside(x, y)) {
         return super.pointerPressed(x, y);
      } else {
         this.handled = false;
         this.onPointerPressed(x - contentX, y - contentY);
         return this.handled || !this.shouldPropagate() || super.pointerPressed(x, y);
      }
   }

   protected boolean pointerDragged(int x, int y) {
      if (!this.isInside(x, y)) {
         return super.pointerDragged(x, y);
      } else {
         this.handled = false;
         this.onPointerDragged(x - contentX, y - contentY);
         return this.handled || !this.shouldPropagate() || super.pointerDragged(x, y);
      }
   }

   protected boolean pointerReleased(int x, int y) {
      if (!this.isInside(x, y)) {
         return super.pointerReleased(x, y);
      } else {
         this.handled = false;
         this.onPointerReleased(x - contentX, y - contentY);
         return this.handled || !this.shouldPropagate() || super.pointerReleased(x, y);
      }
   }

   protected void invalidate() {
      // Repainting from inside a hook marks the current event as handled.
      this.handled = true;
      super.invalidate();
   }

   protected void onLayout(int offsetX, int offsetY, int width, int height) {
      this.handled = true;
      super.onLayout(offsetX, offsetY, width, height);
   }
}
