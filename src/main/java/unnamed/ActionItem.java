package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every item on a Form2: an optional label above the content, margins and padding around
 * it, commands, a command handler and a state listener. Subclasses lay out and paint the content
 * through layout(...) and paint(...); render(...) paints the whole item.
 *
 * Sizes: contentWidth/contentHeight is the content alone, itemWidth/itemHeight the whole item.
 * Positions: relativeX/relativeY is the item's place in its container's content, contentX/contentY
 * the content's place inside the item.
 */
public abstract class ActionItem {
	/** The internal rectangle is unset while internalX holds this value. */
	public static final int NO_INTERNAL = -9999;
	private static Style defaultStyle;

	protected String label;
	protected ActionItem labelItem;
	protected boolean labelInline;
	public Style style;
	protected boolean inheritStyle = true;
	private boolean styleApplied;

	/** The container this item sits in, null for a screen's content item. */
	public ActionItem parent;
	/** The screen, set on a screen's content item (the others find it through parent). */
	public Form2 screen;

	/** Item command listener. */
	protected CommandHandler handler;
	/** Item state listener. */
	protected FieldChangeListener itemListener;
	public Command2 defaultCommand;
	protected ObjectList commands;

	/** 0 plain, 1 hyperlink, 2 button, 3 interactive. */
	protected int appearanceMode;
	/** Layout bits as in lcdui Item: 1 left, 2 right, 3 centre, 0x10/0x20/0x30 top/bottom/vcentre, 0x800 expand. */
	protected int layoutFlags;

	public int contentWidth;
	public int contentHeight;
	public int itemWidth;
	public int itemHeight;
	public int relativeX;
	public int relativeY;
	public int contentX;
	public int contentY;

	/** Rectangle inside the content that must be visible (a caret line, a focused entry). */
	protected int internalX = NO_INTERNAL;
	protected int internalY;
	protected int internalWidth;
	protected int internalHeight;

	protected int paddingHorizontal = 2;
	protected int paddingVertical = 1;
	protected int paddingTop = 1;
	protected int paddingBottom = 1;
	protected int paddingLeft = 2;
	protected int paddingRight = 2;
	protected int marginTop = 1;
	protected int marginBottom = 1;
	protected int marginLeft = 1;
	protected int marginRight = 1;

	/** Width and height the item was last laid out in. */
	protected int maxWidth;
	protected int maxHeight;
	protected int layoutWidth;
	protected int layoutHeight;
	protected int preferredWidth;
	protected int preferredHeight;
	protected boolean widthFromParent;
	protected boolean centered;
	protected boolean rightAligned;

	protected boolean shown;
	protected boolean focused;
	protected boolean pressed;
	private boolean initialized;

	/** Optional renderer of the item. */
	protected BaseWidget view;
	protected Object state;
	protected boolean hasPrevious;
	protected ActionItem previousItem;
	protected int indent;

	public ActionItem(String label, int layout, int appearanceMode, Style style) {
		this.label = label;
		this.layoutFlags = layout;
		this.appearanceMode = appearanceMode;
		this.style = style;
	}

	// ------------------------------------------------------------------ layout

	/**
	 * Lays out the content: sets contentWidth and contentHeight.
	 */
	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		contentWidth = 0;
		contentHeight = 0;
	}

	/**
	 * Applies the item's style once, before its first layout or focus: its own, else its
	 * container's (not a screen's content item's), else a plain default.
	 */
	void ensureStyle() {
		if (styleApplied) {
			return;
		}
		styleApplied = true;
		Style s = style;
		if (s == null && inheritStyle && parent != null && parent.screen == null) {
			s = parent.style;
		}
		if (s == null) {
			if (defaultStyle == null) {
				// Attribute 29: text fields edit in the item, not in the native text box.
				defaultStyle = new Style(Font.getDefaultFont(), 0x000000, 0).set(29, Boolean.TRUE);
			}
			s = defaultStyle;
		}
		setStyle(s);
	}

	private void init(int firstLineWidth, int availWidth, int availHeight) {
		if (initialized && availWidth == maxWidth && availHeight == maxHeight) {
			return;
		}
		ensureStyle();
		maxWidth = availWidth;
		maxHeight = availHeight;
		int x = marginLeft + paddingLeft;
		int y = marginTop + paddingTop;
		int inner = availWidth - x - marginRight - paddingRight;
		if (inner < 0) {
			inner = 0;
		}
		if (labelItem == null && label != null && label.length() > 0) {
			labelItem = new ScrollingText(null, label, AppState.labelStyle);
			labelItem.parent = this;
		}
		if (labelItem != null) {
			labelItem.marginLeft = labelItem.marginRight = labelItem.marginTop = labelItem.marginBottom = 0;
			labelItem.paddingLeft = labelItem.paddingRight = labelItem.paddingTop = labelItem.paddingBottom = 0;
			int lh = labelItem.getItemHeight(inner, inner, availHeight);
			labelItem.relativeX = x;
			labelItem.relativeY = y;
			y += lh + paddingVertical;
		}
		layout(inner, inner, availHeight);
		contentX = x;
		contentY = y;
		int align = (layoutFlags | (style != null ? style.align : 0)) & 3;
		centered = align == 3;
		rightAligned = align == 2;
		// The natural width; a container stretches its children to its own width.
		itemWidth = x + contentWidth + paddingRight + marginRight;
		itemHeight = y + contentHeight + paddingBottom + marginBottom;
		initialized = true;
	}

	/** The whole width of the item laid out in the given space. */
	public int getItemWidth(int firstLineWidth, int availWidth, int availHeight) {
		init(firstLineWidth, availWidth, availHeight);
		return itemWidth;
	}

	/** The whole height of the item laid out in the given space. */
	public int getItemHeight(int firstLineWidth, int availWidth, int availHeight) {
		init(firstLineWidth, availWidth, availHeight);
		return itemHeight;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** false asks for a new layout (see invalidate). */
	public void setInitialized(boolean initialized) {
		if (initialized) {
			this.initialized = true;
		} else {
			invalidate();
		}
	}

	/** Changes the content width after layout, keeping the item's outer width in step. */
	protected void setContentWidth(int width) {
		contentWidth = width;
	}

	/** Size may have changed: lay out again and repaint. */
	protected void invalidate() {
		initialized = false;
		if (parent != null) {
			parent.invalidate();
		} else if (screen != null) {
			screen.layoutChanged();
		}
	}

	/** Repaints a rectangle given relative to the content. */
	protected void onLayout(int offsetX, int offsetY, int width, int height) {
		repaint();
	}

	public void setLayout(int layout) {
		layoutFlags = layout;
		invalidate();
	}

	public void setAppearanceMode(int mode) {
		appearanceMode = mode;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	// ------------------------------------------------------------------ paint

	/**
	 * Paints the content at x, y; leftBorder and rightBorder bound the content line.
	 */
	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
	}

	/**
	 * Paints the whole item with its top left corner at x, y: background, focus mark, border,
	 * label, then the content.
	 */
	public void render(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		int bx = x + marginLeft;
		int by = y + marginTop;
		int bw = itemWidth - marginLeft - marginRight;
		int bh = itemHeight - marginTop - marginBottom;
		if (style != null && style.background != null) {
			style.background.paint(bx, by, bw, bh, g);
		}
		if (focused && showsFocus()) {
			g.setColor(pressed ? 0x99BBEE : 0xCCDDFF);
			g.fillRect(bx, by, bw, bh);
			g.setColor(0x3366CC);
			g.drawRect(bx, by, bw - 1, bh - 1);
		}
		if (style != null && style.border != null) {
			style.border.paint(bx, by, bw, bh, g);
		}
		if (labelItem != null) {
			labelItem.render(x + labelItem.relativeX, y + labelItem.relativeY, x + contentX, x + itemWidth - marginRight - paddingRight, g);
		}
		paint(x + contentX, y + contentY, x + contentX, x + itemWidth - marginRight - paddingRight, g);
	}

	/** Whether the item marks itself when focused. */
	protected boolean showsFocus() {
		return appearanceMode != 0;
	}

	/** Requests a repaint of the screen showing this item. */
	public void repaint() {
		Form2 f = getScreen();
		if (f != null && f.isShown()) {
			f.repaint();
		}
	}

	/** Adds a rectangle, relative to the content, to the region to repaint. */
	public void repaint(ClipRegion region, int x, int y, int width, int height) {
		region.extend(getAbsoluteX() + contentX + x, getAbsoluteY() + contentY + y, width, height);
	}

	/** Adds the item's area to the region to repaint. */
	public void collectRegion(ClipRegion region) {
		region.extend(getAbsoluteX(), getAbsoluteY(), itemWidth, itemHeight);
	}

	public int getAbsoluteX() {
		if (parent != null) {
			return parent.getAbsoluteX() + parent.contentX + relativeX;
		}
		return screen != null ? screen.contentX + relativeX : relativeX;
	}

	public int getAbsoluteY() {
		if (parent != null) {
			int y = parent.getAbsoluteY() + parent.contentY + relativeY;
			if (parent instanceof Item) {
				y += ((Item) parent).scrollYOffset;
			}
			return y;
		}
		return screen != null ? screen.contentY + relativeY : relativeY;
	}

	// ------------------------------------------------------------------ style

	/** Applies a style to the item. */
	public void setStyle(Style style) {
		this.style = style;
		styleApplied = true;
		if (style != null) {
			setStyle(style, true);
		}
		initialized = false;
	}

	/** Second pass of setStyle: takes over the resolved attributes (font, colour). */
	public void setStyle(Style style, boolean resolved) {
	}

	/** No separate focus style exists: focus is marked by render. */
	protected Style getFocusedStyle() {
		return style;
	}

	/**
	 * The item gains focus. style is the focus style (null for none); returns the style to give
	 * back to defocus.
	 */
	protected Style focus(Style style, int direction) {
		Style old = this.style;
		focused = true;
		Form2 f = getScreen();
		if (f != null && commands != null) {
			Object[] cmds = commands.getElements();
			for (int i = 0; i < cmds.length && cmds[i] != null; i++) {
				f.addCommand((Command2) cmds[i]);
			}
		}
		repaint();
		return old;
	}

	/** The item loses focus; style is what focus returned. */
	protected void defocus(Style style) {
		focused = false;
		pressed = false;
		Form2 f = getScreen();
		if (f != null && commands != null) {
			Object[] cmds = commands.getElements();
			for (int i = 0; i < cmds.length && cmds[i] != null; i++) {
				f.removeCommand((Command2) cmds[i]);
			}
		}
		repaint();
	}

	public boolean isFocused() {
		return focused;
	}

	/** Whether the item can take focus. */
	protected boolean isFocusable() {
		return appearanceMode != 0;
	}

	// ------------------------------------------------------------------ events

	protected boolean isFireKey(int keyCode, int gameAction) {
		Form2 f = getScreen();
		return f != null ? f.isFireKey(keyCode, gameAction) : gameAction == Canvas.FIRE;
	}

	/** FIRE presses an interactive item; the release runs its default command. */
	protected boolean keyPressed(int keyCode, int gameAction) {
		if (appearanceMode != 0 && isFireKey(keyCode, gameAction)) {
			return dismiss();
		}
		return false;
	}

	protected boolean keyReleased(int keyCode, int gameAction) {
		if (pressed && isFireKey(keyCode, gameAction)) {
			releasePress();
			handleSelectKey(keyCode, gameAction);
			return true;
		}
		return false;
	}

	/** The select key was released on the pressed item: runs the default command. */
	protected boolean handleSelectKey(int keyCode, int gameAction) {
		return fireCommand();
	}

	/** Hook of editable items for the select key; none by default. */
	protected boolean handleEditKey(int keyCode, int gameAction) {
		return false;
	}

	/** Hook run before an editable item starts editing. */
	protected void prepareEdit() {
	}

	protected boolean keyRepeated(int keyCode, int gameAction) {
		return false;
	}

	/** x, y relative to the item. */
	protected boolean pointerPressed(int x, int y) {
		if (appearanceMode != 0 && isPointerOver(x, y)) {
			return dismiss();
		}
		return false;
	}

	protected boolean pointerReleased(int x, int y) {
		if (pressed) {
			releasePress();
			if (isPointerOver(x, y)) {
				fireCommand();
			}
			return true;
		}
		return false;
	}

	protected boolean pointerDragged(int x, int y) {
		return false;
	}

	protected boolean pointerDragged(int x, int y, ClipRegion region) {
		return pointerDragged(x, y);
	}

	/** Touch-down hook. */
	protected boolean handleTouch(int x, int y) {
		return false;
	}

	/** Point relative to the item inside the item's area. */
	public boolean isPointerOver(int x, int y) {
		return x >= 0 && y >= 0 && x < itemWidth && y < itemHeight;
	}

	/** Point relative to the item inside the content area. */
	public boolean isInside(int x, int y) {
		return x >= contentX && y >= contentY && x < contentX + contentWidth && y < contentY + contentHeight;
	}

	/** Press start: marks the item pressed. */
	protected boolean dismiss() {
		pressed = true;
		repaint();
		return true;
	}

	/** Press end. */
	protected void releasePress() {
		pressed = false;
		repaint();
	}

	/** Whether key and pointer events the item did not use may go on (the item is interactive). */
	protected boolean shouldPropagate() {
		return appearanceMode != 0;
	}

	// ------------------------------------------------------------------ animation, visibility

	/** Animates the item; adds changed areas to region. */
	public void update(long time, ClipRegion region) {
		if (tick()) {
			collectRegion(region);
		}
	}

	public boolean tick() {
		return false;
	}

	protected void onShow() {
		shown = true;
	}

	protected void onHide() {
		shown = false;
		pressed = false;
	}

	protected void releaseResources() {
	}

	protected String getTypeName() {
		return "item";
	}

	// ------------------------------------------------------------------ commands, listeners

	public void addCommand(Command2 cmd) {
		if (commands == null) {
			commands = new ObjectList();
		}
		if (commands.contains(cmd)) {
			return;
		}
		commands.add(cmd);
		Form2 f = getScreen();
		if (focused && f != null) {
			f.addCommand(cmd);
		}
	}

	public void removeCommand(Command2 cmd) {
		if (commands == null || !commands.remove(cmd)) {
			return;
		}
		if (cmd == defaultCommand) {
			defaultCommand = null;
		}
		Form2 f = getScreen();
		if (focused && f != null) {
			f.removeCommand(cmd);
		}
	}

	public boolean hasCommand(Command2 cmd) {
		return commands != null && commands.contains(cmd);
	}

	/** The command FIRE triggers; it is also added to the item's commands. */
	public void setDefaultCommand(Command2 cmd) {
		defaultCommand = cmd;
		if (cmd != null) {
			if (appearanceMode == 0) {
				appearanceMode = 2;
			}
			addCommand(cmd);
		}
	}

	/** Item command listener. */
	public void setListener(CommandHandler handler) {
		this.handler = handler;
	}

	/** Item state listener. */
	public void setItemListener(FieldChangeListener listener) {
		this.itemListener = listener;
	}

	/** Handles a command of this item; true when it was delivered. */
	protected boolean dispatchCommand(Command2 cmd) {
		if (handler != null) {
			handler.handleCommand(cmd, this);
			return true;
		}
		return false;
	}

	/** Runs the default command: through the item's handler, else the screen's listener. */
	protected boolean fireCommand() {
		Command2 cmd = defaultCommand;
		if (cmd == null) {
			return false;
		}
		if (cmd.dispatch(this, getScreen())) {
			return true;
		}
		if (handler != null) {
			handler.handleCommand(cmd, this);
			return true;
		}
		Form2 f = getScreen();
		if (f != null) {
			f.invokeCommand(cmd);
			return true;
		}
		return false;
	}

	/** The user changed the item's value: tells the item's and the screen's listeners. */
	protected void notifyStateChanged() {
		if (itemListener != null) {
			itemListener.onFieldChanged(this);
		}
		Form2 f = getScreen();
		if (f != null && f.fieldListener != null && f.fieldListener != itemListener) {
			f.fieldListener.onFieldChanged(this);
		}
	}

	/** The value was set: repaint. */
	protected void notifyValueChanged(Object value) {
		repaint();
	}

	public Form2 getScreen() {
		if (screen != null) {
			return screen;
		}
		return parent != null ? parent.getScreen() : null;
	}
}
