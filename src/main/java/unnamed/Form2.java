package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Styled screen on the GameDisplay canvas: a title item at the top, below it the content item in
 * the content area (scrolled by the content item), a background and a border from the style. Keys
 * and pointer events go to the content item, which hands them to its focused item; soft-key
 * commands go to the focused items that hold them, else to the screen's CommandListener2.
 */
public abstract class Form2 extends BaseScreen2 {
	private static Style defaultTitleStyle;

	public Style style;
	/** Selector the style is looked up by when the screen is shown without one. */
	public String pendingStyle;
	public boolean styled;
	public Item contentItem;
	public Widget background;
	public Border border;
	/** The content area on the screen. */
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	/** The last command triggered on this screen. */
	public Command2 defaultCommand;
	/** Screen-level item state listener. */
	protected FieldChangeListener fieldListener;

	private ScrollingText titleItem;
	private Style titleStyle;
	private boolean layoutValid;
	private int layoutWidth;
	private int layoutHeight;
	/** The screen's commands while setMenuCommands has replaced them. */
	private Command2[] savedCommands;
	private Command2[] menuCommands;

	public Form2(String title, Style style, boolean createContent) {
		this.title = title;
		if (createContent) {
			contentItem = new Item(true);
			contentItem.screen = this;
		}
		if (style != null) {
			applyStyle(style);
		}
	}

	// ------------------------------------------------------------------ style

	/** The selector of this kind of screen. */
	protected String getTypeName() {
		return "form";
	}

	public String createStyle() {
		return getTypeName();
	}

	public void applyStyle(Style style) {
		this.style = style;
		this.styled = true;
		if (style != null) {
			background = style.background;
			border = style.border;
		}
		layoutValid = false;
	}

	/** Sets the title with its own style. */
	public void setHeader(String title, Style style) {
		titleStyle = style;
		titleItem = null;
		setTitle(title);
		layoutValid = false;
		repaint();
	}

	public ActionItem getTitleItem() {
		return titleItem;
	}

	// ------------------------------------------------------------------ layout, paint

	private void layoutScreen() {
		int w = getScreenWidth();
		int h = GameDisplay.getCanvasHeight();
		if (layoutValid && w == layoutWidth && h == layoutHeight && (titleItem == null ? title == null : titleItem.getText() == title)) {
			return;
		}
		layoutValid = true;
		layoutWidth = w;
		layoutHeight = h;
		int top = 0;
		if (title == null) {
			titleItem = null;
		} else {
			if (titleItem == null) {
				Style s = titleStyle;
				if (s == null) {
					if (defaultTitleStyle == null) {
						defaultTitleStyle = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0, 3);
					}
					s = defaultTitleStyle;
				}
				titleItem = new ScrollingText(null, title, s);
				titleItem.screen = this;
			} else if (titleItem.getText() != title) {
				titleItem.setText(title);
			}
			top = titleItem.getItemHeight(w, w, h);
		}
		contentX = border != null ? border.left : 0;
		contentY = top + (border != null ? border.top : 0);
		contentWidth = w - contentX - (border != null ? border.right : 0);
		contentHeight = h - contentY - (border != null ? border.bottom : 0);
		if (contentItem != null) {
			contentItem.screen = this;
			contentItem.setClipHeight(contentHeight);
			contentItem.getItemHeight(contentWidth, contentWidth, contentHeight);
			contentItem.setClipHeight(contentHeight);
		}
	}

	protected void paint(Graphics g) {
		layoutScreen();
		paintBackground(g);
		paintOverlay(g);
		paintBorder(g);
		if (contentItem != null) {
			int cx = g.getClipX();
			int cy = g.getClipY();
			int cw = g.getClipWidth();
			int ch = g.getClipHeight();
			g.clipRect(contentX, contentY, contentWidth, contentHeight);
			contentItem.render(contentX, contentY, contentX, contentX + contentWidth, g);
			g.setClip(cx, cy, cw, ch);
		}
	}

	public void paintBackground(Graphics g) {
		int w = getScreenWidth();
		int h = GameDisplay.getCanvasHeight();
		if (background != null) {
			background.paint(0, 0, w, h, g);
		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, w, h);
		}
	}

	/** Paints the title over the background. */
	public void paintOverlay(Graphics g) {
		if (titleItem != null) {
			int w = getScreenWidth();
			titleItem.render(0, 0, 0, w, g);
			g.setColor(titleItem.textColor);
			g.drawLine(0, titleItem.itemHeight - 1, w, titleItem.itemHeight - 1);
		}
	}

	/** Paints the border around the content area. */
	public void paintBorder(Graphics g) {
		if (border != null) {
			border.paint(contentX - border.left, contentY - border.top, contentWidth + border.left + border.right, contentHeight + border.top + border.bottom, g);
		}
	}

	/** An item changed its size or look: lay out again and repaint. */
	public void refreshItem(ActionItem item) {
		item.invalidate();
	}

	/** The content item's layout is out of date. */
	void layoutChanged() {
		layoutValid = false;
		repaint();
	}

	public void sizeChanged(int w, int h) {
		layoutValid = false;
	}

	/** Animates the items; adds changed areas to region. */
	public void update(long time, ClipRegion region) {
		if (contentItem != null) {
			contentItem.update(time, region);
		}
	}

	// ------------------------------------------------------------------ visibility

	protected void showScreen() {
		super.showScreen();
		// Soft-key commands come to dispatchCommand, which knows the items' commands.
		GameDisplay display = GameDisplay.getInstance();
		if (display != null) {
			display.setCommandHandler(null);
		}
	}

	protected void onShown() {
		AppState.currentDisplay = this;
		if (contentItem != null) {
			contentItem.onShow();
			if (!contentItem.focused) {
				contentItem.focus(null, 0);
			}
		}
	}

	protected void onHidden() {
		if (contentItem != null) {
			contentItem.onHide();
		}
	}

	// ------------------------------------------------------------------ commands

	/** A soft-key command: to the focused items holding it (deepest first), else the listener. */
	public void dispatchCommand(Command2 cmd) {
		ActionItem[] chain = new ActionItem[16];
		int n = 0;
		ActionItem item = contentItem;
		while (item != null && n < chain.length) {
			chain[n++] = item;
			item = item instanceof Item && ((Item) item).focusedItem != null && ((Item) item).focusedItem.focused ? ((Item) item).focusedItem : null;
		}
		for (int i = n - 1; i >= 0; i--) {
			if ((menuCommands != null || chain[i].hasCommand(cmd)) && chain[i].dispatchCommand(cmd)) {
				repaint();
				return;
			}
		}
		invokeCommand(cmd);
	}

	/** Delivers a command to the screen's CommandListener2. */
	public void invokeCommand(Command2 cmd) {
		defaultCommand = cmd;
		CommandListener2 listener = getListener();
		if (listener != null) {
			listener.handleCommand(cmd, this);
		}
		repaint();
	}

	/** The command FIRE triggers for the item. */
	protected Command2 getDefaultCommand(ActionItem item) {
		return item.defaultCommand;
	}

	/** Adds a command to the item; the screen shows it while the item is focused. */
	public void setItemCommand(Command2 cmd, ActionItem item) {
		if (cmd != null) {
			item.addCommand(cmd);
		}
	}

	/** Replaces the screen's commands until restoreCommands. */
	public void setMenuCommands(Command2[] cmds) {
		if (menuCommands == null) {
			Object[] current = getCommands();
			int n = 0;
			while (current != null && n < current.length && current[n] != null) {
				n++;
			}
			savedCommands = new Command2[n];
			for (int i = 0; i < n; i++) {
				savedCommands[i] = (Command2) current[i];
			}
			for (int i = 0; i < n; i++) {
				removeCommand(savedCommands[i]);
			}
		} else {
			for (int i = 0; i < menuCommands.length; i++) {
				removeCommand(menuCommands[i]);
			}
		}
		menuCommands = cmds;
		for (int i = 0; i < cmds.length; i++) {
			addCommand(cmds[i]);
		}
	}

	public void restoreCommands() {
		if (menuCommands == null) {
			return;
		}
		for (int i = 0; i < menuCommands.length; i++) {
			removeCommand(menuCommands[i]);
		}
		menuCommands = null;
		for (int i = 0; i < savedCommands.length; i++) {
			addCommand(savedCommands[i]);
		}
		savedCommands = null;
	}

	// ------------------------------------------------------------------ keys, pointer

	/** FIRE; the synthetic pair (0, FIRE) counts, the digit keys do not. */
	public boolean isFireKey(int keyCode, int gameAction) {
		return keyCode == -5 || gameAction == Canvas.FIRE && (keyCode < '0' || keyCode > '9');
	}

	/** Soft keys and the select key, which items leave to the screen. */
	public boolean isReserved(int keyCode, int gameAction) {
		return keyCode == -6 || keyCode == -7 || keyCode == -5;
	}

	protected void onKeyPressed(int keyCode) {
		if (contentItem != null) {
			contentItem.keyPressed(keyCode, getGameKey(keyCode));
		}
		repaint();
	}

	protected void onKeyReleased(int keyCode) {
		if (contentItem != null) {
			contentItem.keyReleased(keyCode, getGameKey(keyCode));
		}
		repaint();
	}

	protected void onKeyRepeated(int keyCode) {
		if (contentItem != null) {
			contentItem.keyRepeated(keyCode, getGameKey(keyCode));
		}
		repaint();
	}

	protected void onPointerPressed(int x, int y) {
		if (contentItem != null && y >= contentY) {
			contentItem.pointerPressed(x - contentX, y - contentY);
		}
		repaint();
	}

	protected void onPointerReleased(int x, int y) {
		if (contentItem != null) {
			contentItem.pointerReleased(x - contentX, y - contentY);
		}
		repaint();
	}

	protected void onPointerDragged(int x, int y) {
		if (contentItem != null) {
			contentItem.pointerDragged(x - contentX, y - contentY, new ClipRegion());
		}
		repaint();
	}
}
