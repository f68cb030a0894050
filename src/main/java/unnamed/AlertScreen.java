/*
 * A form that behaves like an alert: it shows one message item and offers the shared OK command
 * until other commands are added. When the alert is dismissed by OK or by its timeout, it goes
 * back to the screen that was current when it was shown. onShown records the show time and
 * remembers that earlier screen in pendingScreen. update runs each frame and takes the OK path
 * once the timeout has passed. handleCommand then switches the display to the remembered screen
 * and clears it. The depth counter tracks added commands, so OK is hidden while any of them is
 * present.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

public class AlertScreen extends Form2 implements CommandListener2 {
	public static Command2 okCommand = AppState.okCommand;
	private int timeout = Alert.FOREVER;
	private long shownAt;
	private AlertType alertType;

	private BaseItem contentItem;
	private GaugeItem gauge;
	protected SizeListener pendingScreen;
	private int depth;
	private Style style;

	public AlertScreen(String title) {
		this(title, null, null, null, AppState.alertStyle);
	}

	public AlertScreen(String title, String content, Image image, AlertType type, Style style) {
		super(title, style, true);

		if (content != null || image != null) {
			// An empty content string together with a title moves the title into the body, so the
			// text shows as the message instead of the heading.
			if ("".equals(content) && title != null) {
				this.setTitle(null);
				content = title;
			}
			this.setContent(content, image, null);
		}

		String okName = Strings.get(154);

		// This compares references, not text. A new shared OK command is made whenever the lookup
		// returns a different String object, and it replaces AppState.okCommand for every later
		// alert as well.
		if (okName != AppState.okCommand.getLabel()) {
			AppState.okCommand = new Command2(okName, 4, 2);
			okCommand = AppState.okCommand;
		}

		super.addCommand(okCommand);
		super.setListener(this);
	}

	public void addCommand(Command2 cmd) {
		// The first custom command takes the place of OK. depth counts only the commands added
		// through this method.
		super.removeCommand(okCommand);

		super.addCommand(cmd);
		depth++;
		
		// With two or more custom commands, any timeout set earlier is dropped, so the alert waits
		// for the user.
		if (depth > 1) {
			timeout = Alert.FOREVER;
		}
	}

	public void removeCommand(Command2 cmd) {
		super.removeCommand(cmd);
		depth--;
		
		// When the last added command is removed, OK is added back so the alert can still be
		// dismissed.
		if (depth == 0) {
			super.addCommand(okCommand);
		}
	}

	public void setListener(CommandListener2 listener) {
        // A null listener falls back to this alert's own handler, so OK still leads back to the
        // earlier screen.
        if (listener == null) {
            super.setListener(this);
        } else {
            super.setListener(listener);
        }
    }

	private void setContent(String content, Image image, Style style) {
		if (style == null) {
			this.contentItem = new BaseItem(content, image, AppState.itemStyle);
		} else {
			this.contentItem = new BaseItem(content, image, style);
		}
		contentItem.alignment = 0;

		super.contentItem.addChild(contentItem);
	}

	public void setTimeout(int timeout) {

		this.timeout = timeout;
	}

	public void setAlertType(AlertType type) {
		this.alertType = type;
	}

	public void setText(String text) {
		this.setText(text, null);
	}

	public void setText(String text, Style style2) {

		// Without an explicit style, the style field is used.
		if (style2 == null) {
			style2 = style;
		}

		// The first call creates the content item. Later calls restyle and retext the existing
		// item.
		if (contentItem == null) {
			this.setContent(text, null, style2);

		} else if (style2 != null) {
			contentItem.setStyle(style2);
		}
		contentItem.setText(text);

	}

	protected String getTypeName() {
		return "alert";
	}

	public void update(long timestamp, ClipRegion clipRegion) {
		super.update(timestamp, clipRegion);

		
		if (this.gauge != null) {
			this.gauge.update(timestamp, clipRegion);
		}

		
		// The timeout is in milliseconds counted from onShown. For example, a 3000 ms timeout
		// fires on the first update more than 3000 ms after the alert was shown.
		if (timeout != Alert.FOREVER && timestamp - shownAt > timeout) {
			this.handleCommand(okCommand, this);
		}
	}

	public void handleCommand(Command2 command, SizeListener item) {
		// pendingScreen is cleared before the switch, so the repeated calls that update makes once
		// the timeout has passed do nothing.
		if (pendingScreen == null) {
			return;
		}
		var obj = pendingScreen;
		pendingScreen = null;

		
		AppState.display.setScreen(obj);
	}

	public void onShown() {
		shownAt = System.currentTimeMillis();

		// An alert that has only a title shows that title as its message.
		if (contentItem == null && this.getTitle() != null) {
			setText(this.getTitle());

			this.setTitle(null);
		}
		
		// If the current screen is this alert or there is none, nothing is captured and OK will
		// not navigate.
		if (pendingScreen == null) {
			var aplcnt = AppState.display.getCurrentScreen();
			
			
			if (aplcnt != this && aplcnt != null) {
				pendingScreen = aplcnt;
			}
		}

		super.onShown();

	}
	
	public void applyStyle(Style style2) {
		super.applyStyle(style2);
    }

	
}
