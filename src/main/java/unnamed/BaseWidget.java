/*
 * Base for widgets to which an ActionItem hands layout, painting, animation and input. attach
 * stores the owner and the size it offers, copies the owner's padding into the offsets, then runs
 * the subclass layout. applyStyle refreshes those offsets and sets the focus and scrolling flags
 * from the style's alignment bits. By default, painting and measuring are passed on to the item
 * itself, no animation is reported and no key or pointer input is consumed, so subclasses override
 * only what they change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Component of ActionItem
 */
public abstract class BaseWidget {
	/**
	 * Measured content width, taken from the owner after its layout or set by the widget.
	 */
	protected int x;

	/**
	 * Measured content height, taken from the owner after its layout or set by the widget.
	 */
	protected int y;

	/**
	 * Width given to the widget when it was attached.
	 */
	protected int width;

	/**
	 * Height given to the widget when it was attached.
	 */
	protected int height;
	/**
	 * Copied from the owner's padding when the widget is attached and when a style is applied.
	 */
	protected int offsetX;
	protected int offsetY;

	protected int flags;
	protected boolean hasFocus;
	protected boolean scrolling;

	protected transient ActionItem owner;

	protected boolean active;

	protected void enterFocus(Style style, int dir) {
		owner.focus(style, dir);
	}

	protected void exitFocus(Style style, int dir) {
		owner.defocus(style);
	}


	/**
	 * The owner must be set before layout runs, because subclasses and applyStyle read it.
	 */
	protected void attach(ActionItem item, int l2, int availableWidth, int availableHeight) {
		this.owner = item;
		width = availableWidth;
		height = availableHeight;
		
		offsetY = this.owner.paddingVertical;
		offsetX = this.owner.paddingHorizontal;
		
		layout(item, l2, availableWidth, availableHeight);
	}

	protected abstract void layout(ActionItem item, int l2, int availableWidth, int availableHeight);

	protected abstract void paint(ActionItem item, int l2, int l3, int myWidth, int myHeight, Graphics break1);

	protected void measure(ActionItem item, int l2, int availableWidth, int availableHeight) {
		// Lets the item lay itself out, then stores its content size in x and y, where subclasses
		// scale or place around it.
		item.layout(l2, availableWidth, availableHeight);

		x = item.contentWidth;
		y = item.contentHeight;

	}

	protected void paintItem(ActionItem item, int l2, int l3, int myWidth, int myHeight, Graphics g) {
		item.paint(l2, l3, myWidth, myHeight, g);
	}

	public void activate(Style style, int dir) {
		active = true;

		if (style != null) {
			applyStyle(style);
		}
	}

	protected void deactivate(Style style) {
		active = false;

		if (style != null) {
			applyStyle(style);
		}
	}

	protected void applyStyle(Style style) {

		if (owner != null) {
			offsetY = owner.paddingVertical;
			offsetX = owner.paddingHorizontal;
		}

		flags = style.align;

		// Alignment bits 1 and 2 together set hasFocus, and bit 2 alone sets scrolling. For
		// example, align 3 gives hasFocus, align 2 gives scrolling, and align 1 gives neither.
		if ((flags & 3) == 3) {
			hasFocus = true;
			scrolling = false;
		} else {
			hasFocus = false;

			if ((flags & 2) == 2) {
				scrolling = true;
			} else {
				scrolling = false;
			}
		}

		updateOffsets(style, true);
	}

	protected void updateOffsets(Style style, boolean change) {
		// Padding is read again only when change is false. applyStyle passes true, so in this base
		// class the call has no effect and is left for subclasses.
		if (!change && 
            owner != null) 
        {
            offsetY = owner.paddingVertical;
            offsetX = owner.paddingHorizontal;
		}
	}

	public void tick(long time, ClipRegion clipRegion) {
        // The base widget never reports animation, so nothing is added to the clip region unless a
        // subclass overrides isAnimated.
        if (isAnimated()) {
            drawBounds(owner, clipRegion);
        }
	}

    protected void drawBounds(ActionItem item, ClipRegion clipRegion) {
        // Marks the owner's whole box, in absolute coordinates, for repaint.
        clipRegion.extend(item.getAbsoluteX(), item.getAbsoluteY(), item.itemWidth, item.itemHeight);
	}

    public boolean isAnimated() {
        return false;
    }

	public void onShow() {
	}

	public void onHide() {
	}

	protected Form2 getScreen() {
		return owner.getScreen();
	}

	public boolean handleKey(int keyCode, int key) {
		return false;
	}

	public boolean handlePointerDown(int x, int y) {
		return false;
	}

	public boolean handlePointerUp(int x, int y) {
		return false;
	}

	public boolean handlePointerDrag(int x, int y) {
		return false;
	}
	
	public boolean handleTap(int x, int y, ClipRegion clipRegion) {
		// A hit adds the owner's area to the repaint region. The base hitTest never reports a hit.
		boolean b = hitTest(x, y);

		if (b) {
			owner.collectRegion(clipRegion);
		}
		return b;
	}

	public boolean hitTest(int x, int y) {
		return false;
	}

	/**
	 * Every item is accepted unless a subclass narrows the item type.
	 */
	protected boolean accepts(ActionItem item, Style style) {
		return true;
	}

	public void paintCell(Widget cell, int l2, int l3, int myWidth, int myHeight, Graphics g) {
		cell.paint(l2, l3, myWidth, myHeight, g);
	}

	public void paintTile(Border tile, int l2, int l3, int myWidth, int myHeight, Graphics g) {
		tile.paint(l2, l3, myWidth, myHeight, g);
	}

	protected void setX(int x) {
		this.x = x;
	}

	protected void setY(int y) {
		this.y = y;
	}
    
    protected void setSize(int w, int h) {
        
    }

}
