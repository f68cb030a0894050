package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Container item: children stacked vertically at the container's width, one of them focused.
 * UP and DOWN move the focus between focusable children; a container with a clip height (a
 * screen's content) scrolls its content so that the focused child stays visible, the others pass
 * that request on to their parent.
 */
public class Item extends ActionItem {
	protected ObjectList children = new ObjectList();
	protected int focusedIndex = -1;
	protected ActionItem focusedItem;
	/** Style the focused child had before it was focused, given back on defocus. */
	private Style focusedItemStyle;
	protected boolean scrollable;
	/** Fill the screen's content area (a list screen). */
	public boolean listMode;
	private boolean autoFocusEnabled;
	protected int autoFocusIndex = -1;
	/** Translation of the children, 0 or negative. */
	protected int scrollYOffset;
	/** Visible height of the content, 0 when the container does not scroll itself. */
	protected int clipHeight;
	protected Scrollbar scrollBar;
	protected boolean pointerDragging;
	protected int pressScrollOffset;
	private int pressY;
	/** Where the content is painted, relative to the item. */
	protected int contentPaintX;
	protected int contentPaintY;
	/** The content has been laid out with children once. */
	private boolean laidOut;
	/** The label's style before the focus style replaced it. */
	protected Style previousLabelStyle;

	public Item(boolean scrollable) {
		this(null, scrollable, null, -1);
	}

	public Item(String label, boolean scrollable, Style style, int autoFocusIndex) {
		super(label, 0, 0, style);
		this.scrollable = scrollable;
		this.marginLeft = this.marginRight = this.marginTop = this.marginBottom = 0;
		this.paddingLeft = this.paddingRight = this.paddingTop = this.paddingBottom = 0;
		if (autoFocusIndex >= 0) {
			setAutoFocusEnabled(true);
			this.autoFocusIndex = autoFocusIndex;
		}
	}

	// ------------------------------------------------------------------ children

	public void addChild(ActionItem item) {
		item.parent = this;
		children.add(item);
		if (shown) {
			item.onShow();
		}
		invalidate();
	}

	/** Removes the child at index; a removed focused child hands the focus to a neighbour. */
	public void remove(int index) {
		ActionItem item = (ActionItem) children.removeAt(index);
		if (item == focusedItem) {
			if (item.focused) {
				item.defocus(focusedItemStyle);
			}
			focusedItem = null;
			focusedIndex = -1;
			int next = findFocusable(index, 1);
			if (next == -1) {
				next = findFocusable(index - 1, -1);
			}
			if (next != -1 && focused) {
				focusItem(next, (ActionItem) children.get(next), 0, true);
			}
		} else if (focusedIndex > index) {
			focusedIndex--;
		}
		invalidate();
	}

	public ActionItem getItem(int index) {
		return (ActionItem) children.get(index);
	}

	public int getSize() {
		return children.getSize();
	}

	/** Removes every child. */
	public void resetSelection() {
		if (focusedItem != null && focusedItem.focused) {
			focusedItem.defocus(focusedItemStyle);
		}
		focusedItem = null;
		focusedIndex = -1;
		children.clear();
		scrollYOffset = 0;
		invalidate();
	}

	public void setAutoFocusEnabled(boolean enabled) {
		autoFocusEnabled = enabled;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setClipHeight(int height) {
		clipHeight = height;
		setScrollOffset(scrollYOffset, false);
	}

	public int getScrollOffset() {
		return scrollYOffset;
	}

	/** Sets the translation of the children, kept inside the content. */
	public void setScrollOffset(int offset, boolean smooth) {
		int min = clipHeight > 0 ? Math.min(0, clipHeight - contentHeight) : 0;
		if (offset < min) {
			offset = min;
		}
		if (offset > 0) {
			offset = 0;
		}
		if (offset != scrollYOffset) {
			scrollYOffset = offset;
			repaint();
		}
	}

	// ------------------------------------------------------------------ layout, paint

	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		int y = 0;
		for (int i = 0; i < children.getSize(); i++) {
			ActionItem child = (ActionItem) children.get(i);
			int ch = child.getItemHeight(availWidth, availWidth, availHeight);
			// Every child takes the whole width.
			child.itemWidth = availWidth;
			child.relativeX = 0;
			child.relativeY = y;
			y += ch;
		}
		contentWidth = availWidth;
		contentHeight = y;
		if (listMode && screen != null && clipHeight > contentHeight) {
			contentHeight = clipHeight;
		}
		if (autoFocusEnabled && focused && autoFocusIndex >= 0 && autoFocusIndex < children.getSize()) {
			autoFocusEnabled = false;
			focusItem(autoFocusIndex, (ActionItem) children.get(autoFocusIndex), 0, true);
		}
		if (clipHeight > 0) {
			setScrollOffset(scrollYOffset, false);
			if (focusedItem != null && !laidOut && focusedItem.relativeY + focusedItem.itemHeight > clipHeight) {
				// The content is first shown from its top: a focusable item further down gets the
				// focus when DOWN reaches it.
				if (focusedItem.focused) {
					focusedItem.defocus(focusedItemStyle);
				}
				focusedItem = null;
				focusedIndex = -1;
			}
			if (focusedItem != null && focusedItem.focused) {
				notifyParent(focusedItem);
			}
			laidOut = children.getSize() > 0;
		}
	}

	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		int clipY = g.getClipY();
		int clipBottom = clipY + g.getClipHeight();
		// The focused child is painted last, so what it draws past its bounds (an open popup)
		// stays on top.
		for (int i = 0; i < children.getSize(); i++) {
			ActionItem child = (ActionItem) children.get(i);
			if (child != focusedItem) {
				paintChild(child, x, y, clipY, clipBottom, g);
			}
		}
		if (focusedItem != null && children.contains(focusedItem)) {
			paintChild(focusedItem, x, y, clipY, clipBottom, g);
		}
	}

	private void paintChild(ActionItem child, int x, int y, int clipY, int clipBottom, Graphics g) {
		int cy = y + scrollYOffset + child.relativeY;
		// The focused child is painted whatever the clip: an open popup reaches past its bounds,
		// into the area of an item below that repaints itself (a caret's blink).
		if (child != focusedItem && (cy + child.itemHeight <= clipY || cy >= clipBottom)) {
			return;
		}
		int cx = x + child.relativeX;
		child.render(cx, cy, cx, cx + child.itemWidth, g);
	}

	/** Hook to shift where an open popup's content is painted. */
	protected void adjustPopupOffset(int x, int y, int availWidth) {
		contentPaintX = 0;
		contentPaintY = 0;
	}

	protected boolean showsFocus() {
		return focusedItem == null && appearanceMode != 0;
	}

	// ------------------------------------------------------------------ focus

	protected boolean isFocusable() {
		if (appearanceMode != 0) {
			return true;
		}
		for (int i = 0; i < children.getSize(); i++) {
			if (((ActionItem) children.get(i)).isFocusable()) {
				return true;
			}
		}
		return false;
	}

	/** Moves the focus to the given child (null for none). */
	protected void focusItem(int index, ActionItem item, int direction, boolean force) {
		if (item == focusedItem && (item == null || item.focused || !focused)) {
			focusedIndex = index;
			return;
		}
		if (focusedItem != null && focusedItem.focused) {
			focusedItem.defocus(focusedItemStyle);
		}
		focusedIndex = index;
		focusedItem = item;
		if (item != null && focused) {
			item.ensureStyle();
			focusedItemStyle = item.focus(item.getFocusedStyle(), direction);
			notifyParent(item);
			// A screen's field listener learns which row of its content is the current one.
			if (screen != null && screen.fieldListener != null) {
				screen.fieldListener.onFieldChanged(item);
			}
		}
		repaint();
	}

	public void focusChild(int index) {
		if (index < 0 || index >= children.getSize()) {
			focusItem(-1, null, 0, true);
		} else {
			focusItem(index, (ActionItem) children.get(index), 0, true);
		}
	}

	protected Style focus(Style style, int direction) {
		Style old = super.focus(style, direction);
		int index = focusedIndex;
		if (autoFocusEnabled && autoFocusIndex >= 0 && autoFocusIndex < children.getSize()) {
			autoFocusEnabled = false;
			index = autoFocusIndex;
		}
		if (index < 0 || index >= children.getSize() || !((ActionItem) children.get(index)).isFocusable()) {
			index = direction == Canvas.UP ? findFocusable(children.getSize() - 1, -1) : findFocusable(0, 1);
		}
		if (index != -1) {
			focusedItem = null;
			focusItem(index, (ActionItem) children.get(index), direction, true);
		}
		return old;
	}

	protected void defocus(Style style) {
		if (focusedItem != null && focusedItem.focused) {
			focusedItem.defocus(focusedItemStyle);
		}
		super.defocus(style);
	}

	private int findFocusable(int from, int step) {
		for (int i = from; i >= 0 && i < children.getSize(); i += step) {
			if (((ActionItem) children.get(i)).isFocusable()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A child wants to be seen: its internal rectangle if it has one, else all of it. A container
	 * with a clip height scrolls, the others pass the rectangle on to their parent.
	 */
	protected void notifyParent(ActionItem child) {
		int y;
		int h;
		if (child.internalX != NO_INTERNAL) {
			y = child.relativeY + child.contentY + child.internalY;
			h = child.internalHeight;
		} else {
			y = child.relativeY;
			h = child.itemHeight;
		}
		if (clipHeight > 0) {
			int offset = scrollYOffset;
			if (h >= clipHeight || y + offset < 0) {
				offset = -y;
			} else if (y + h + offset > clipHeight) {
				offset = clipHeight - (y + h);
			}
			setScrollOffset(offset, false);
		} else if (parent instanceof Item) {
			internalX = 0;
			internalY = y;
			internalWidth = contentWidth;
			internalHeight = h;
			((Item) parent).notifyParent(this);
			internalX = NO_INTERNAL;
		}
	}

	/** A child changed its size: lay out again (the arguments are the child's new bounds). */
	public void setBounds(int direction, int x, int y, int width, int height, boolean force) {
		invalidate();
	}

	// ------------------------------------------------------------------ keys

	protected boolean keyPressed(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.focused && focusedItem.keyPressed(keyCode, gameAction)) {
			return true;
		}
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			return moveFocus(gameAction == Canvas.DOWN ? 1 : -1, gameAction);
		}
		return super.keyPressed(keyCode, gameAction);
	}

	protected boolean keyReleased(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.focused && focusedItem.keyReleased(keyCode, gameAction)) {
			return true;
		}
		return super.keyReleased(keyCode, gameAction);
	}

	protected boolean keyRepeated(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.focused && focusedItem.keyRepeated(keyCode, gameAction)) {
			return true;
		}
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			return moveFocus(gameAction == Canvas.DOWN ? 1 : -1, gameAction);
		}
		return false;
	}

	/**
	 * Focuses the next focusable child in the direction when it is near the visible part,
	 * otherwise scrolls a step. False when there is nothing more in that direction.
	 */
	private boolean moveFocus(int step, int direction) {
		int next = findFocusable(focusedIndex + step, step);
		if (focusedIndex == -1 && step < 0) {
			next = -1;
		}
		if (clipHeight > 0) {
			int stepHeight = Math.max(clipHeight / 3, 1);
			int top = -scrollYOffset;
			int bottom = top + clipHeight;
			boolean near = true;
			if (next != -1) {
				ActionItem n = (ActionItem) children.get(next);
				near = step > 0 ? n.relativeY < bottom + stepHeight : n.relativeY + n.itemHeight > top - stepHeight;
			}
			boolean canScroll = step > 0 ? bottom < contentHeight : top > 0;
			if ((next == -1 || !near) && canScroll) {
				setScrollOffset(scrollYOffset - step * stepHeight, false);
				// The focused item loses the focus while it is out of view and gets it back when
				// it is in view again.
				ActionItem f = focusedItem;
				if (f != null) {
					int ft = f.relativeY + scrollYOffset;
					if (f.focused && (ft + f.itemHeight <= 0 || ft >= clipHeight)) {
						f.defocus(focusedItemStyle);
					} else if (!f.focused && focused && ft >= 0 && (ft + f.itemHeight <= clipHeight || f.itemHeight > clipHeight)) {
						focusedItem = null;
						focusItem(focusedIndex, f, direction, true);
					}
				}
				return true;
			}
		}
		if (next == -1) {
			return false;
		}
		focusItem(next, (ActionItem) children.get(next), direction, true);
		return true;
	}

	// ------------------------------------------------------------------ pointer

	/** The child under a point given relative to the content, or -1. */
	private int childAt(int x, int y) {
		for (int i = 0; i < children.getSize(); i++) {
			ActionItem c = (ActionItem) children.get(i);
			if (y >= c.relativeY && y < c.relativeY + c.itemHeight && x >= c.relativeX && x < c.relativeX + c.itemWidth) {
				return i;
			}
		}
		return -1;
	}

	/** Point relative to this item inside the given child. */
	public boolean isInside(int x, int y, ActionItem child) {
		if (child == null) {
			return false;
		}
		int cx = x - contentX - child.relativeX;
		int cy = y - contentY - scrollYOffset - child.relativeY;
		return child.isPointerOver(cx, cy);
	}

	protected boolean pointerPressed(int x, int y) {
		pointerDragging = false;
		pressScrollOffset = scrollYOffset;
		pressY = y;
		int cy = y - contentY - scrollYOffset;
		int index = childAt(x - contentX, cy);
		if (index != -1) {
			ActionItem c = (ActionItem) children.get(index);
			if (c.isFocusable() && index != focusedIndex) {
				focusItem(index, c, 0, true);
			}
			if (c.pointerPressed(x - contentX - c.relativeX, cy - c.relativeY)) {
				return true;
			}
		}
		return super.pointerPressed(x, y);
	}

	protected boolean pointerReleased(int x, int y) {
		boolean dragged = pointerDragging;
		pointerDragging = false;
		ActionItem c = focusedItem;
		if (c != null && !dragged) {
			if (c.pointerReleased(x - contentX - c.relativeX, y - contentY - scrollYOffset - c.relativeY)) {
				return true;
			}
		}
		return dragged || super.pointerReleased(x, y);
	}

	protected boolean pointerDragged(int x, int y, ClipRegion region) {
		ActionItem c = focusedItem;
		if (c != null && c.pointerDragged(x - contentX - c.relativeX, y - contentY - scrollYOffset - c.relativeY, region)) {
			return true;
		}
		if (clipHeight > 0) {
			pointerDragging = true;
			if (c != null) {
				c.pressed = false;
			}
			setScrollOffset(pressScrollOffset + y - pressY, false);
			return true;
		}
		return false;
	}

	/** A release that ends a press on a child without a drag; true when a child used it. */
	protected boolean processRelease(int x, int y) {
		return false;
	}

	// ------------------------------------------------------------------ animation, visibility

	public void update(long time, ClipRegion region) {
		super.update(time, region);
		for (int i = 0; i < children.getSize(); i++) {
			((ActionItem) children.get(i)).update(time, region);
		}
	}

	protected void onShow() {
		super.onShow();
		for (int i = 0; i < children.getSize(); i++) {
			((ActionItem) children.get(i)).onShow();
		}
	}

	protected void onHide() {
		super.onHide();
		for (int i = 0; i < children.getSize(); i++) {
			((ActionItem) children.get(i)).onHide();
		}
	}

	protected void releaseResources() {
		for (int i = 0; i < children.getSize(); i++) {
			((ActionItem) children.get(i)).releaseResources();
		}
	}

	/** Re-applies the current style to the children that take the container's style. */
	protected void refreshStyle() {
		for (int i = 0; i < children.getSize(); i++) {
			ActionItem c = (ActionItem) children.get(i);
			if (c.inheritStyle && style != null && c != focusedItem) {
				c.setStyle(style);
			}
		}
	}

	protected String getTypeName() {
		return "container";
	}
}
