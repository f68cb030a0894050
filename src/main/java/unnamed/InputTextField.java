package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-tap text field. When useNativeBox is true, keys are handled inside the item with an
 * emulated caret. Otherwise a key press opens a TextBoxForm. In password mode secretText holds the
 * real text and text holds one '*' per char.
 */
public class InputTextField extends ScrollingText implements CommandListener2, CommandHandler {
	private int maxLength;
	/**
	 * -1 keeps the first setConstraints call, from the constructor, from taking the "already in
	 * right state" early return, unless -1 itself is passed.
	 */
	private int constraints = -1;
	
	/**
	 * -1 means unset; setStyle(Style, boolean) then falls back to textColor.
	 */
	private int highlightColor = -1;
	// pending char is not inserted yet; "visible" part of the caret, actually
	private char noChar = '|';
	/**
	 * A pending multi-tap char is already in the text at index caretPos. The caret only moves past
	 * it in commitPendingChar; noChar means nothing is pending.
	 */
	protected char pendingChar = noChar;
	// cursor blink state
	protected boolean cursorVisible;
	private long lastBlinkTime;
	protected String label;
	// storage for password
	private String secretText;
	private boolean passwordMode;

	// 0 - abc (Abc while auto-capitalizing)
	// 1 - Abc
	// 2 - ABC
	// 3 - 123
	// 4 - native editing
	protected int inputMode;
	
	// per-item attribute: edit inside the item instead of in the native text box
	private boolean useNativeBox;
	
	private boolean pendingReset = false;
	private boolean pendingCommit = false;
	
	private TextBoxForm nativeBox;
	
	// caret index where the edit takes place
	private int caretPos;
	private boolean keyPressed;
	// capitalize letters after period and spaces if true
	private boolean autoCapital;
	// after a period character
	private boolean afterPeriod;
	
	// text box emulator related
	private String[] wrappedLines;
	private String currentLine;
	private int lineOffset;
	private int lineIndex;
	private int caretX;
	private int caretY;
	private int pendingCharWidth;
	
	private int lastKey;
	long lastKeyTime;
	private int multiTapIndex;
	
	// number of fraction digits in fixed-point numbers
	private int groupDigits = 2;

	// key defs for multitap
	private static String symbolKeys = ".,!?\u00bf:/()@_-+1'\";";
	private static String key2Chars = "abc2\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7";
	private static String key3Chars = "def3\u00e8\u00e9\u00ea\u00eb";
	private static String key4Chars = "ghi4\u00ec\u00ed\u00ee\u00ef";
	private static String key5Chars = "jkl5";
	private static String key6Chars = "mno6\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6";
	private static String key7Chars = "pqrs7\u00df";
	private static String key8Chars = "tuv8\u00f9\u00fa\u00fb\u00fc";
	private static String key9Chars = "wxyz9\u00fd";
	
	protected static String zeroKeys = " 0";
	protected static String starKeys = ".,!?\u00bf:/@_-+1'\";";
	protected static String hashKeys = null;
	public static String[] keyMaps = {
			zeroKeys, symbolKeys, key2Chars, key3Chars, key4Chars, key5Chars, key6Chars, key7Chars, key8Chars, key9Chars };
	/**
	 * Used for e-mail fields. Keys 0 and 1 give the symbols acceptsChar allows in a local part,
	 * and no key gives accented letters.
	 */
	private static final String[] phoneKeyMaps = {
			".-_@!#$%&'*+/=?^`{|}~0", ".-_@!#$%&'*+/=?^`{|}~1", "abc2", "def3", "ghi4", "jkl5", "mno6",
			"pqrs7", "tuv8", "wxyz9" };
	private String[] activeKeyMaps;

    private boolean numericOnly;
	private boolean decimalMode;
    private boolean emailMode;
    private boolean urlMode;
	private int lineHeight;
	protected ScrollingText modeIndicator;
	protected final Object lock = new Object();
	private long repeatCount;
	protected char separator = ';';
	
	private CommandHandler listener;
	
	private boolean ignoreNextKey = false;
	public static Command2 clearCommand = new Command2(Strings.get(148), 8, 8);
	public static Command2 deleteCommand = new Command2(Strings.get(149), 8, 1);
	
	private boolean fullKeypad = true;
	protected boolean blinkEnabled = true;
	protected boolean readOnly;
	private boolean showModeIndicator = true;
	private boolean constructed = false;
	private boolean keyHandled;

	public InputTextField(String title, String text, int maxLength, int constraints) {
		this(title, text, maxLength, constraints, null);
	}
	
	public InputTextField(String title, String text, int maxLength, int constraints, Style style) {
		super(title, null, 3, style);
		
		this.maxLength = maxLength;
		if (title != null) {
			this.label = title;
		} else {
			this.label = "Input";
		}
		
		// password flag
		if ((constraints & 0x10000) == 0x10000) {
			this.passwordMode = true;
		}
		
		// Must run before setText2, which reads constraints to format type 20 and reads
		// passwordMode to mask the text.
		setConstraints(constraints);
		
		setText2(text);
	}
	
	private void createNativeBox() {
		String boxText;
		if (passwordMode) {
			boxText = secretText;
		} else {
			boxText = text;
		}
		
		// The box gets the unmasked text, and a type 20 field is given to it as decimal by
		// getConstraints.
		nativeBox = new TextBoxForm(label, boxText, maxLength, getConstraints());
		nativeBox.addCommand(AppState.okCommand);
		if (!readOnly) {
			nativeBox.addCommand(AppState.cancelCommand);
		}
		nativeBox.setListener(this);
		if ((constraints & 0x400000) == 0x400000) {
			nativeBox.setInitialInputMode("MIDP_LOWERCASE_LATIN");
		}
	}
	
	public int getConstraints() {
		// the fixed-point type 20 is given to the native box as DECIMAL
		int c = constraints;
		if ((c & 0x14) == 20) {
			// E.g. 0x10014 becomes 0x10005: only the 0x14 bits are swapped for 5, and the flag
			// bits above 0xffff are kept.
			c = c & ~0x14 | 5;
		}
		return c;
	}
	
	public String getText2() {
		if (passwordMode) {
			if (secretText == null) {
				return "";
			} else {
				return secretText;
			}
		}

		if (text == null) {
			return "";
		}
		
		return text;
	}

	public void setText2(String text) {
		if (text != null && text.length() > 0) {
			if ((constraints & 0xffff) == 20) {
				int oldLength = text.length();
				text = formatNumber(text, true);
				// if digits were added offset caret position
				int newLength = text.length();
				if (newLength > oldLength) {
					// The caret moves by the number of chars formatNumber added, so it stays after
					// the same digit.
					setCaretPosition(getCaretPosition() + newLength - oldLength);
				}
			}
		}
			
		// The native box gets the real text before the masking below.
		if (nativeBox != null) {
			nativeBox.setString(text);
		}

		if (passwordMode) {
			secretText = text;
			if (text != null) {
				// do some masking...
				int len = text.length();
				StringBuffer sb = new StringBuffer(len);
				for (int i = 0; i < len; i++) {
					sb.append('*');
				}
				text = sb.toString();
			}
		}
		
		// Caret rules: reset to 0 on null. It moves to the end when the field was empty with the
		// caret at 0, when the caret lies past the new text, or when the text grew by more than
		// one char at once. Growth by one char keeps the caret where the caller put it.
		if (text == null) {
			caretPos = lineIndex = lineOffset = caretX = caretY = 0;
		} else if ((caretPos == 0 && (this.text == null || this.text.length() == 0))
				|| caretPos > text.length() || 
				// paste
				(this.text != null && text != null && text.length() > this.text.length() + 1)) {
			caretPos = text.length();
		}
		if (shown) {
			updateModeIndicator(text);
		}
		
		// call supers version, because this isn't same as the text in editor
		super.setText(text);
		
		// Mode 1 re-arms auto-capital whenever the field is emptied.
		if ((text == null || text.length() == 0) && inputMode == 1) {
			autoCapital = true;
		}
	}

	/**
	 * Keeps only the digits of s, so already formatted text formats the same again.
	 * Strings.zeroString goes before the last groupDigits digits, and leading zeros are trimmed or
	 * padded to leave at least one whole digit. With groupDigits 2: "5" gives "0", zeroString,
	 * "05"; "0012" gives "0", zeroString, "12"; "123456" with separators gives "1", separator,
	 * "234", zeroString, "56".
	 */
	protected String formatNumber(String s, boolean addSeparators) {
		int digits = groupDigits;
		
		// create buffer for digits; length is digits plus separators
		StringBuffer sb = new StringBuffer(s.length() + 3);
		int count = 0, start = 0;
		for (int i = s.length(); --i >= 0;) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.insert(0, c);
				count++;
				if (count == digits) {
					sb.insert(0, Strings.zeroString);
				}
			}
		}
		
		digits++; // always at least one more digit -> leading zeros
		while (count > digits) {
			// strip leading zeros
			if (sb.charAt(0) != '0') {
				break;
			}
			sb.deleteCharAt(0);
			count--;
		}

		while (count < digits) {
			sb.insert(0, '0');
			count++;
			if (count == digits - 1) {
				// add the separator in front of the fraction digits
				sb.insert(0, Strings.zeroString);
			}
		}

		if (addSeparators) {
			// apply separator to only the whole-number part
			start = sb.length() - 1 - digits;
			if (start >= 3) {
				for (int i = 3; i <= start; i += 3) {
					sb.insert(start - i + 1, Strings.separator);
				}
			}
		}

		return sb.toString();
	}

	protected void updateModeIndicator(String s) {
		if (readOnly) {
			return;
		}
		
		// the delete command is shown only when there is something to delete
		if (s != null && (caretPos != 0 || pendingChar != noChar)) {
			if (this.text == null || this.text.length() == 0 || caretPos > 0) {
				addCommand(deleteCommand);
			}
		} else {
			removeCommand(deleteCommand);
		}
	}
	
	public int getLength() {
		return this.text == null ? 0 : this.text.length();
	}
	
	/**
	 * Returns the caret position
	 */
	public int getCaretPosition() {
		// In-item editing keeps its own caretPos. Otherwise the native box's caret is reported, or
		// 0 before the box exists.
		int c = 0;
		if (useNativeBox) {
			c = caretPos;
		} else if (nativeBox != null){
			c = nativeBox.getCaretPosition();
		}
		return c;
	}
	
    /**
     * Sets the caret's position on the editor.
     *
     * @param position the new position of the caret
     */
	public void setCaretPosition(int position) {
		caretPos = position;
		
		if (focused && wrappedLines != null) {
			// Maps an absolute position to a wrapped line and offset by summing line lengths. E.g.
			// lines "ab " and "cd" with position 4 give line 1, offset 1. A position past the end
			// leaves line 0, offset 0. wrappedLines must have lineBuffer.getLineCount() entries,
			// as layout builds it.
			int lineNo = 0, offset = 0, lineLen = 0;
			String line;
			for (int i = 0; i < lineBuffer.getLineCount(); i++) {
				line = wrappedLines[i];
				lineLen += line.length();
				if (lineLen >= position) {
					lineNo = i;
					offset = line.length() - (lineLen - position);
					break;
				}
			}

			lineIndex = lineNo;
			lineOffset = offset;
			line = lineBuffer.getLine(lineNo);
			if (lineOffset < line.length()) {
				line = line.substring(0, lineOffset);
			}

			if (passwordMode) {
				caretX = getStringWidth("*") * line.length();
			} else {
				caretX = getStringWidth(line);
			}
			
			internalY = lineIndex * lineHeight;
			caretY = internalY;
			invalidate();
		}
	}
	
	public void setConstraints(int constraints) {
		// are we already in right state?
		if (constraints == this.constraints) {
			return;
		}
		
		this.constraints = constraints;
		
		// The low 16 bits hold the type. The flags above are: 0x10000 password, 0x20000 read-only,
		// 0x100000 initial capital, 0x400000 lowercase start and no capital after a period.
		int type = constraints & 0xffff;
		
		readOnly = (constraints & 0x20000) == 0x20000;
		scrollEnabled = readOnly;
		
		if (nativeBox != null) {
			nativeBox.setConstraints(constraints);
		}

		if ((constraints & 0x10000) == 0x10000) {
			passwordMode = true;
		}

		activeKeyMaps = keyMaps;
		emailMode = false;
		urlMode = false;
		if ((constraints & 0x10000) == 0x10000) {
			passwordMode = true;
		}
		// numeric and phone number types
		if (type == 2 || type == 3) {
			numericOnly = true;
			inputMode = 3;
		} else {
			numericOnly = false;
		}

		// decimal is basically same as numeric, but with
		// support for decimal point
		if (type == 5 || type == 20) {
			numericOnly = true;
			decimalMode = true;
			inputMode = 3;
		} else {
			decimalMode = false;
		}

		// e-mail address
		if (type == 1) {
			emailMode = true;
			// Letters for e-mail come only from phoneKeyMaps, and acceptsChar filters the symbols.
			activeKeyMaps = phoneKeyMaps;
		}
		
		// URL
		if (type == 4) {
			urlMode = true;
		}

		// initial caps
		if ((constraints & 0x100000) == 0x100000) {
			inputMode = 1;
			autoCapital = true;
		}
		// Runs after all mode changes so the indicator shows the final mode.
		updateInputMode();

		removeCommand(deleteCommand);
		
		if (!constructed) {
			if (shown) {
				getScreen().refreshItem(this);
			}

			if (!readOnly) {
				String newLabel = Strings.get(149);
				if (newLabel != deleteCommand.getLabel()) {
					deleteCommand = new Command2(newLabel, 3, 1);
				}
				addCommand(deleteCommand);
			}
		}
		
		handler = this;
		
		if (shown) {
			invalidate();
		}
	}

	/**
	 * Emulates the caret when editing inside the item
	 */
	public void paint(int colorOffset, int y, int leftX, int rightX,
							Graphics g) {
		// no editing mode?
		if (readOnly || !shown) {
			super.paint(colorOffset, y, leftX, rightX, g);
			return;
		}
		
		int wid = rightX - leftX;
		int hei = maxHeight;
		
		// The mode indicator is painted first, and its width is taken off the text area on its
		// side.
		if (useNativeBox) {
			if (shown && modeIndicator != null && showModeIndicator) {
				int xMode = modeIndicator.getItemWidth(wid, wid, hei);
				
				if (modeIndicator.rightAligned) {
					int left = rightX - xMode;
					modeIndicator.render(left, y, left, rightX, g);
					rightX = left;
				} else {
					modeIndicator.render(colorOffset, y, leftX, rightX, g);
					colorOffset += xMode;
					leftX += xMode;
				}
			}
			
			// In password mode the text holds '*', so showing the real pending char means painting
			// the text four times. Each pass is clipped to everything but that char's cell: left
			// of it, right of it, lines above and lines below. This runs in the blink phase with
			// the cursor hidden; the visible phase draws the char over the highlight block. The
			// clip is restored after each pass because clipRect only narrows it.
			if (passwordMode && cursorVisible == false && !numericOnly &&
					pendingChar != noChar) {
				// paint pending char separately, the text around it is
				// painted clipped
				int charX = getCaretX(colorOffset, rightX, wid);
				int textY = y + caretY;
				int clipX = g.getClipX();
				int clipY = g.getClipY();
				int clipW = g.getClipWidth();
				int clipH = g.getClipHeight();
				
				// draw text up to pending char
				g.clipRect(colorOffset, y, charX - colorOffset, clipH);
				super.paint(colorOffset, y, leftX, rightX, g);
				g.setClip(clipX, clipY, clipW, clipH);

				// draw text after pending char
				int charWid = pendingCharWidth;
				// The cell is at least one '*' wide, so the star under the char is fully hidden.
				charWid = Math.max(charWid, getCharWidth('*'));
				if (caretX + charWid < contentWidth) {
					g.clipRect(charX + charWid, y, clipW, clipH);
					super.paint(colorOffset, y, leftX, rightX, g);
					g.setClip(clipX, clipY, clipW, clipH);
				}

				// draw text above pending char line if some
				if (textY > y) {
					g.clipRect(clipX, clipY, clipW, textY - clipY);
					super.paint(colorOffset, y, leftX, rightX, g);
					g.setClip(clipX, clipY, clipW, clipH);
				}

				// draw text below pending char line if some
				int font = getFontHeight();
				if (caretY + font < contentHeight) {
					g.clipRect(colorOffset, textY + font, clipW, clipH);
					super.paint(colorOffset, y, leftX, rightX, g);
					g.setClip(clipX, clipY, clipW, clipH);
				}

				// not painted the actual char yet -> draw now
				g.setColor(textColor);
				g.drawChar(pendingChar, charX, textY + font,
						Graphics.BOTTOM | Graphics.LEFT);
			} else {
				super.paint(colorOffset, y, leftX, rightX, g);
			}
			
			if (marquee) {
				// With a marquee the caret follows the scrolled text; setLineText keeps
				// scrollOffset at 0 or below.
				colorOffset += scrollOffset;
			}

			// not readonly: draw cursor/caret
			if (cursorVisible) {
				g.setColor(highlightColor);
				int charX = getCaretX(colorOffset, rightX, wid);
				int textY = y + caretY;
				if (pendingChar != noChar) {
					int charWid = pendingCharWidth;
					if (passwordMode) {
						charWid = Math.max(charWid, getCharWidth('*'));
					}
					
					int font = getFontHeight();
					// fill char highlight area with cursor color
					g.fillRect(charX, textY, charWid,
							font);
					// now draw the pending character in contrasting color
					g.setColor(ColorUtil.contrastColor(g.getColor()));
					g.drawChar(pendingChar, charX, textY + font,
							Graphics.BOTTOM | Graphics.LEFT);
				} else {
					// just draw vertical cursor line if no char is pending
					g.drawLine(charX, textY, charX, textY + getFontHeight() - 2);
				}
			}
			
			return;
		}
		
		super.paint(colorOffset, y, leftX, rightX, g);
	}
	
	private int getCaretX(int leftX, int rightX, int wid) {
		return leftX + caretX;
	}
	
	protected void layout(int width, int height, int first) {
		screen = getScreen();
		// some space is needed to draw mode indicator
		if (modeIndicator != null && shown && showModeIndicator) {
			int reserved = modeIndicator.getItemWidth(width, height, first);
			width -= reserved;
			height -= reserved;
		}
		
		super.layout(width, height, first);
		
		if (modeIndicator != null && shown && showModeIndicator) {
			contentWidth += modeIndicator.itemWidth;
			// must be at least mode indicator height
			if (contentHeight < modeIndicator.itemHeight) {
				contentHeight = modeIndicator.itemHeight;
			}
		}

		if (textFont == null) {
			textFont = Font.getDefaultFont();
		}

		// must at least text height
		if (contentHeight < getFontHeight()) {
			contentHeight = getFontHeight();
		}
		
		lineHeight = getFontHeight() + paddingVertical;
		int count, len, start;
		if (lineBuffer == null || text == null || text.length() == 0) {
			caretX = 0;
			caretY = 0;
			caretPos = 0;
			lineOffset = 0;
			lineIndex = 0;
			currentLine = "";
			wrappedLines = null;
			if (marquee) {
				scrollOffset = 0;
			}
		} else {
			String line;
			boolean caretDone = false;
			count = lineBuffer.getLineCount();
			len = text.length();
			// The array is reused while the line count is unchanged.
			wrappedLines = (wrappedLines == null || wrappedLines.length != count) ? new String[count] : wrappedLines;
			start = caretPos;
			int end = 0;
			
			for (int i = 0; i < count; i++) {
				line = lineBuffer.getLine(i);
				end += line.length();
				
				// keep the whitespace the line was wrapped at
				if (end < len) {
					char c = text.charAt(end);
					if (c == ' ' || c == '\t' || c == '\n') {
						line = line + c;
						end++;
					}
				}
				// With the wrap whitespace put back, summed line lengths give positions in text.
				// setCaretPosition and the up/down moves depend on that.
				wrappedLines[i] = line;
				
				// find the line holding the caret
				if (!caretDone && (end > start || (end == start && i == count - 1))) {
					lineIndex = i;
					setLineText(line, line.length() - (end - start));
					caretY = lineIndex * lineHeight;
					caretDone = true;
				}
			}
			
			if (!caretDone) {
				// caret not found: put it at the end of the first line
				lineIndex = 0;
				line = wrappedLines[lineIndex];
				len = line.length();
				if (len > 0 && line.charAt(len - 1) == '\n') {
					line = line.substring(0, len - 1);
				}
				setLineText(line, len);
				caretPos = lineOffset;
				caretY = 0;
				
				lineBuffer.setLine(0, lineBuffer.getLine(0) + " ");
			}
		}
		
		internalX = 0;
		internalY = caretY;
		internalWidth = contentWidth;
		internalHeight = lineHeight;
		screen = getScreen();
		if (shown && (parent instanceof Item)) {
			((Item)parent).notifyParent(this);
		}
	}

	/**
	 * Sets internal text to the line starting at caret and
	 * calculates caret x offset accordingly.
	 * @param line
	 * @param index - caret offset within the line
	 */
	private void setLineText(String line, int index) {
		currentLine = line;
		int len = line.length();
		if (index > len) {
			index = len;
		}
		lineOffset = index;
		// A trailing '\n' adds no width, so a caret on it or at the line end sits after the last
		// visible char.
		boolean textChar = (len >= 1 && line.charAt(len - 1) == '\n');
		if (index != len && !(textChar && index == len - 1)) {
			line = line.substring(0, index);
		} else {
			if (textChar) {
				line = line.substring(0, len - 1);
			}
			// at the end of line -> show all
		}
		
		if (passwordMode) {
			caretX = getStringWidth("*") * line.length();
		} else {
			caretX = getStringWidth(line);
		}

		if (marquee) {
			if (caretX > maxWidth) {
				// keep some extra room
				scrollOffset = maxWidth - caretX - pendingCharWidth - 5;
			} else {
				scrollOffset = 0;
			}
		}
	}

	protected String getTypeName() {
		return "textfield";
	}
	
	public void setStyle(Style style) {
		super.setStyle(style);
		if (textFont == null) {
			textFont = Font.getDefaultFont();
		}
		
		Boolean val = style.getBoolean(29);
		if (val != null) {
			useNativeBox = val;
		}
		
		Boolean blink = style.getBoolean(80);
		if (blink != null) {
			blinkEnabled = blink;
			// Without blinking the cursor stays visible.
			if (!blinkEnabled) {
				cursorVisible = true;
			}
		}
	}

	public void setStyle(Style style, boolean all) {
		super.setStyle(style, all);
		MappedInt val = style.getMapped(30);
		if (val != null) {
			highlightColor = val.getResolvedValue();
		} else if (this.highlightColor == -1) {
			this.highlightColor = textColor;
		}
	}

    /**
     *  A callback to determine whether a new character is allowed at the current text position.
     *  This can be overridden in subclasses to validate the input.
     */
	protected boolean acceptsChar(char ch, int pos, String s) {
		if (emailMode) {
			int addChar;
			
			// letters and digits are always accepted
			char lch = Character.toLowerCase(ch);
			addChar = (ch >= '0' && ch <= '9' ||
					lch >= 'a' && lch <= 'z' ? 1 : 0);
			
			if (addChar == 0) {
				int atIndex = -1;
				
				addChar = 1;
				// current item text
				String temp = s;
				// current position
				int finalPos = caretPos;
				
				// find the address being edited between separators
				while (temp != null) {
					int index = temp.indexOf(separator);
					if (index == -1) {
						break;
					}
					if (index >= finalPos) {
						temp = temp.substring(0, index);
						break;
					} else {
						temp = temp.substring(index + 1);
						finalPos -= index + 1;
					}
				}
				
				// finalPos is the caret's place within temp
				if (temp != null) {
					atIndex = temp.indexOf('@');
					if (atIndex != -1 && atIndex < finalPos) {
						// after at sign
						addChar = 0;
					}
				}
				
				if (addChar == 1) {
					// local part
					int addIndex = (temp == null || finalPos == 0 ? 1 : 0);
					addChar = (".-_@!#$%&'*+/=?^`{|}~".indexOf(ch) != -1 &&
						(ch != '.' || addIndex != 1) &&
						(atIndex == -1 || ch != '@' || atIndex == finalPos) &&
						(ch != '@' || addIndex != 1) ? 1 : 0);
				} else {
					// domain part
					addChar = ("._-".indexOf(ch) != -1 ? 1 : 0);
				}
			}
			
			return (addChar == 1);
		} else {
			return true;
		}
	}
	
	/**
	 * The char is already in the text, so committing only moves the caret past it and updates
	 * capitalization. If acceptsChar refuses, the char stays pending and nothing changes.
	 */
	protected void commitPendingChar() {
		String s;
		if (passwordMode) {
			s = secretText;
		} else {
			s = text;
		}
		
		char c = pendingChar;
		if (!acceptsChar(c, caretPos, s)) {
			return;
		}
		
		pendingChar = noChar;
		caretPos++;
		lineOffset++;
		if (passwordMode) {
			caretX += getStringWidth("*");
		} else {
			caretX += pendingCharWidth;
		}
		
		boolean swap = autoCapital;
		// A space typed in capital mode, while auto-capital is armed or after a period arms
		// auto-capital for the next char. A period arms afterPeriod, except in e-mail and URL
		// fields and with flag 0x400000. Any other char disarms both.
		if ((inputMode == 1 || autoCapital || afterPeriod) && c == ' ') {
			autoCapital = true;
			afterPeriod = false;
		} else if (c == '.' && !emailMode && !urlMode &&
				((constraints & 0x400000) != 0x400000)) {
			afterPeriod = true;
		} else {
			autoCapital = false;
			afterPeriod = false;
		}
		// True only when autoCapital changed, so the indicator text is not reset on every char.
		boolean ac = autoCapital != swap;
		
		// reset to normal after char committed (Abc -> abc)
		if (inputMode == 1) {
			inputMode = 0;
		}
		
		// autocapitalization affects the mode indicator
		if (ac) {
			updateInputMode();
		}
		
		notifyStateChanged();
		
		if (!blinkEnabled) {
			invalidate();
		}
	}
	
	// inserts a char at the caret or replaces the pending one
	protected void insertChar(char c, boolean insert, boolean commitChar) {
		// check maxLength
		if (insert && text != null && text.length() >= maxLength) {
			return;
		}

		String s = getText2();
		
		final int caretTemp = caretPos;

		if (!acceptsChar(c, caretTemp, s)) {
			return;
		}
		
		if (s == null || s.length() == 0) {
			s = "" + c;
		} else {
			StringBuffer sb;
			if (insert) {
				sb = new StringBuffer(s.length() + 1);
				sb.append(s.substring(0, caretTemp)).append(c);
				
				// Add the rest of the string
				if (caretTemp < s.length()) {
					sb.append(s.substring(caretTemp));
				}
			} else {
				// replace the char at the caret
				sb = new StringBuffer(s.length());
				sb.append(s.substring(0, caretTemp)).append(c);
				if (caretTemp < s.length() - 1) {
					sb.append(s.substring(caretPos + 1));
				}
			}
			s = sb.toString();
		}
		
		if (commitChar) {
			caretPos++;
			lineOffset++;
			if ((inputMode == 1 || autoCapital || afterPeriod) && c == ' ') {
				autoCapital = true;
				afterPeriod = false;
			} else if (c == '.' && !emailMode && !urlMode) {
				afterPeriod = true;
			} else {
				autoCapital = false;
				afterPeriod = false;
			}
			
			if (inputMode == 1) {
				// reset to normal after char committed (Abc -> abc)
				inputMode = 0;
			}
			
			pendingChar = noChar;
		}
		
		setText2(s);

		if (!commitChar) {
			// setText2 moved the caret to the end of an empty field; a one-char text with a
			// pending char puts it back on that char.
			if (s.length() == 1) {
				caretPos = 0;
			}
		} else {
			notifyStateChanged();
		}
	}
	
	public void updateInputMode() {
		if (!readOnly && showModeIndicator) {
			String title;
			switch (inputMode) {
			case 0:
				title = (autoCapital ? "Abc" : "abc");
				break;
			case 1:
				title = "Abc";
				break;
			case 2:
				title = "ABC";
				break;
			case 4:
				// native mode
				title = "Nat.";
			    break;
			default:
				title = "123";
				break;
			}

			if (modeIndicator == null) {
				modeIndicator = new ScrollingText(null, title, AppState.modeStyle);
				modeIndicator.screen = getScreen();
				modeIndicator.parent = this;
				invalidate();
			} else {
				modeIndicator.setText(title);
			}
		}
	}
	
	public void update(long t, ClipRegion region) {
		super.update(t, region);
	}

	public boolean tick() {
		if (!shown) return false;
		long now = System.currentTimeMillis();
		synchronized(lock) {
			if (pendingChar != noChar) {
				// commit the pending char a second after the last key
				if (!keyPressed && 
						now - lastKeyTime >= 1000) {
					commitPendingChar();
				}
			} else if (keyPressed && repeatCount != 0 && 
					(repeatCount % 3) == 0 &&
					(this.text != null && caretPos > 0)) {
				if (repeatCount >= 9) {
					// long press clears the whole text
					String current = this.text;
					if (current != null && current.length() > 0) {
						setText2(null);
						notifyStateChanged();
					}
				} else {
					if (caretPos > 0) {
						// delete the word before the caret
						String temp = getText2();
						int end;
						for (end = caretPos - 1; temp.charAt(end) != ' ' && end > 0; end--) {
						}
						setText2(temp.substring(0, end) +
							temp.substring(caretPos));
						notifyStateChanged();
					}
				}
			}
		}
		
		if (!blinkEnabled || readOnly) {
			return false;
		}
		
		long t = now;
		// Toggles at most every 500 ms; true tells the caller to repaint.
		if (t - lastBlinkTime > 500) {
			lastBlinkTime = t;
			cursorVisible = !cursorVisible;
			
			return true;
		}
		
		return false;
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		keyHandled = false;
		
		// In native mode (4), arrows and reserved keys go to the form, except FIRE on a full
		// keypad. Number keys that double as arrows are still taken.
		if (inputMode == 4 && ((gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) ||
				(gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) ||
				(gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) ||
				(gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) ||
				((gameAction != Canvas.FIRE || !fullKeypad) &&
				screen.isReserved(keyCode, gameAction)))) {
			return false;
		}

		keyPressed = true;

		if (useNativeBox) {
			// In mode 4 every key but '#' opens the native box; '#' still reaches handleHashKey on
			// release to leave mode 4.
			if (inputMode == 4 && keyCode != Canvas.KEY_POUND) {
				showNativeBox();
				return true;
			}
			
			synchronized(lock) {
				// for readonly text boxes key presses are not handled
				if (readOnly) {
					return false;
				}
				
				boolean ph = false;
				
				// backspace
				if (keyCode == Canvas.KEY_STAR && !ph) {
					ph = handleDelete(keyCode, gameAction);
				}
				
				// '#' skips digit handling because it changes the mode on release.
				if (!ph && keyCode != Canvas.KEY_POUND) {
					ph = handleDigitKey(keyCode, gameAction);
				}
				
				if (!ph && (gameAction == Canvas.UP ||
						gameAction == Canvas.DOWN ||
						gameAction == Canvas.LEFT 
						|| gameAction == Canvas.RIGHT
						|| gameAction == Canvas.FIRE)) {
					ph = handleNavigationKey(keyCode, gameAction);
					
					if (!ph && getScreen().isFireKey(keyCode, gameAction) && defaultCommand != null) {
						fireCommand();
						ph = true;
					}
				}
				
				// Stored so keyReleased reports the release as handled too.
				keyHandled = ph;
				return ph;
			}

		} else {
			if (keyCode >= 32 ||
					keyCode == '*' ||
					getScreen().isFireKey(keyCode, gameAction)) {
				showNativeBox();
				return true;
			}
		}

		return false;
	}

	protected boolean handleDigitKey(int keyCode, int gameAction) {
		int len = this.text == null ? 0 : this.text.length();
		
		if (inputMode == 3 && !readOnly) {
			// is numeric?, 0-9
			if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				// check maxLength
				if (len >= maxLength) {
					return true;
				}
				// keyCode - '0' is the digit because KEY_NUM0 to KEY_NUM9 are the char codes of
				// '0' to '9'.
				insertChar(Integer.toString(keyCode - '0').charAt(0), true, true);
				return true;
			}
			// # or * adds the decimal separator once
			if (decimalMode && (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) &&
					(this.text == null ||
					len < maxLength && this.text.indexOf(Strings.zeroString) == -1)) {
				insertChar(Strings.zeroString, true, true);
				return true;
			}
		}

		// multi-tap input
		if (!numericOnly && !readOnly &&
				(len < maxLength ||
				len == maxLength && pendingChar != noChar && keyCode == lastKey) &&
				((keyCode >= Canvas.KEY_NUM0) && (keyCode <= Canvas.KEY_NUM9) || 
				(keyCode == Canvas.KEY_POUND) || (keyCode == Canvas.KEY_STAR))) {
			String activeChar;
			if (keyCode == Canvas.KEY_POUND) {
				activeChar = hashKeys;
			} else if (keyCode == Canvas.KEY_STAR) {
				activeChar = starKeys;
			} else {
				int index = keyCode - '0';
				activeChar = activeKeyMaps[index];
			}
			
			// A null or empty map, as hashKeys is, leaves the key unhandled.
			if (activeChar != null && activeChar.length() != 0) {
				lastKeyTime = System.currentTimeMillis();
				int mapLen = activeChar.length();
				char c;
				boolean commit = false;
				if (keyCode == lastKey && pendingChar != noChar) {
					// same key again: next char of the key
					multiTapIndex++;
					if (multiTapIndex >= mapLen) {
					    multiTapIndex = 0;
					}
				} else {
					// another key: commit the pending char first
					if (pendingChar != noChar) {
					    commitPendingChar();
						// len already counts the pending char, so a new char that would pass
						// maxLength is dropped after the commit.
						if (len + 1 > maxLength) {
							return true;
						}
					}
					commit = true;
					multiTapIndex = 0;
					lastKey = keyCode;
				}
				
				c = activeChar.charAt(multiTapIndex);
				
				// Upper case in ABC mode or while auto-capital is armed.
				if (inputMode == 2 || autoCapital) {
					c = Character.toUpperCase(c);
				}
				
				pendingCharWidth = getCharWidth(c);
				pendingChar = c;
				// a key with a single char is committed at once
				if (mapLen == 1) {
					insertChar(c, true, true);
				} else {
					// A new key inserts its first char; a repeat of the same key replaces the
					// pending one, since commit is false then.
					insertChar(c, commit, false);
				}
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * Backspace key
	 */
	protected boolean handleDelete(int keyCode, int gameAction) {
		if (readOnly) {
			return false;
		}
		if (this.text != null && this.text.length() > 0) {
			return deleteCharBeforeCaret();
		}

		return false;
	}

	protected boolean handleHashKey(int keyCode, int gameAction) {
		if (keyCode == Canvas.KEY_POUND && !numericOnly && !readOnly) {
			// With auto-capital armed in mode 0, shown as "Abc", the first '#' only drops it to
			// "abc". Otherwise modes cycle 0, 1, 2, 3, 0, and mode 4 also wraps to 0.
			if (autoCapital && inputMode == 0) {
				autoCapital = false;
			} else {
				inputMode++;
			}
			
			if (inputMode > 3) {
				inputMode = 0;
			}
			
			updateInputMode();
			
			if (pendingChar != noChar) {
				commitPendingChar();
			}
			
			// Set after commitPendingChar, which may have changed autoCapital.
			if (inputMode == 1) {
				autoCapital = true;
			} else {
				autoCapital = false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Move caret using arrow keys or other navigation keys
	 */
	protected boolean handleNavigationKey(int keyCode, int gameAction) {
		if (wrappedLines == null) {
			return false;
		}
		
		// The pending char is committed first so every move starts after it.
		char committedChar = pendingChar;
		boolean ph = (committedChar != noChar);
		if (ph) {
			commitPendingChar();
		}
		
		if (getScreen().isFireKey(keyCode, gameAction) && defaultCommand != null && handler != null) {
			handler.handleCommand(defaultCommand, this);
			return true;
		}
		
		if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) {
			if (lineIndex == 0) {
				return false;
			}
			lineIndex--;
			caretY -= lineHeight;
			this.internalY = caretY;
			String line = wrappedLines[lineIndex];
			int oldOffset = lineOffset;
			// keep the same offset in prev line
			setLineText(line, lineOffset);
			// E.g. previous line "abc " and offset 2: caretPos drops by 2 + (4 - 2) = 4, landing
			// at offset 2 above. When the previous line is shorter, setLineText clamps, and the
			// caret drops only by the old offset, to the end of that line.
			caretPos -= oldOffset + ((currentLine.length() - lineOffset));
			internalX = 0;
			
			internalY = lineIndex * lineHeight;
			
	    	updateModeIndicator(this.text);
			
			return true;
		}
		if (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
			if (lineBuffer != null && lineIndex < lineBuffer.getLineCount() - 1) {
				int oldLen = currentLine.length();
				lineIndex++;
				caretY += lineHeight;
				this.internalY = caretY;
				// keep same offset for next line
				int oldIndex = oldLen - lineOffset;
				setLineText(wrappedLines[lineIndex], lineOffset);
				// Forward by the rest of the old line plus the new offset. E.g. old line "abc " at
				// offset 1 and offset 1 below gives 3 + 1 = 4.
				caretPos += oldIndex + lineOffset;

				internalY = lineIndex * lineHeight;
				updateModeIndicator(this.text);
				return true;
			}
			return false;
		}
		if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
			int offset = lineOffset;
			if (offset > 0) {
				caretPos--;
				offset--;
				setLineText(currentLine, offset);
				updateModeIndicator(this.text);
				return true;
			}
			if (lineIndex > 0) {
				lineIndex--;
				String line = wrappedLines[lineIndex];
				int len = line.length();
				// a caret came from newline char?
				if (line.charAt(len - 1) == '\n') {
					caretPos--;
					len--;
				}
				setLineText(line, len);

				caretY -= lineHeight;
				internalY = caretY;
				updateModeIndicator(this.text);
				return true;
			}
		} else if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
			// a committed char already moved the caret
			if (ph) {
				return true;
			}

			// Right never steps onto a '\n'; it goes to the next line, and caretPos skips the
			// newline.
			boolean endChar = (lineOffset < currentLine.length() &&
					currentLine.charAt(lineOffset) == '\n');
			if (lineOffset < currentLine.length() && !endChar) {
				lineOffset++;
				caretPos++;
				setLineText(currentLine, lineOffset);
				
				updateModeIndicator(this.text);
				
				return true;
			}
			
			if (lineIndex < wrappedLines.length - 1) {
				lineIndex++;
				
				if (endChar) {
					caretPos++;
				}
				currentLine = wrappedLines[lineIndex];
				if (ph) {
					if (passwordMode) {
						caretX = getStringWidth("*");
					} else {
						caretX = getStringWidth(String.valueOf(committedChar));
					}
					lineOffset = 1;
				} else {
					setLineText(currentLine, 0);
				}
				
				caretY += lineHeight;
				internalY = caretY;
				
				updateModeIndicator(this.text);
				
				return true;
			}
			
			if (ph) {
				if (passwordMode) {
					caretX += getStringWidth("*");
				} else {
					caretX += pendingCharWidth;
				}
				lineOffset++;
				caretPos++;
				
				updateModeIndicator(this.text);
				
				return true;
			}
		}
		
		return false;
	}

	protected boolean keyRepeated(int keyCode, int gameAction) {
		if (keyCode >= '0' && keyCode <= '9') {
			keyCode -= '0';
			if (numericOnly || inputMode == 3) {
				// 0 on a leading zero turns it into a plus sign
				if (keyCode == 0 && inputMode == 3 &&
						caretPos == 1 && text.charAt(0) == '0') {
					String temp = getText2();
					if (temp.length() > 0 &&
							temp.charAt(0) == '0') {
						temp = temp.substring(1);
					}
					setText2("+" + temp);
					return true;
				}
				
				return false;
			}
			
			// check maxLength
			int len = this.text == null ? 0 : this.text.length();
			// In letter modes a released digit key puts its digit as the pending char over the
			// char at the caret.
			if (!readOnly && len <= maxLength) {
			    lastKeyTime = System.currentTimeMillis();
				char c;
				c = Integer.toString(keyCode).charAt(0);
				pendingCharWidth = getCharWidth(c);
				if (c != pendingChar) {
					pendingChar = c;
					insertChar(c, false, false);
				}
				return true;
			}
		}
		
		if (keyCode == Canvas.KEY_STAR && caretPos > 0 && text != null) {
			repeatCount++;
		}
		
		return false;
	}
	
	protected boolean keyReleased(int keyCode, int gameAction) {
		if (!useNativeBox) {
			return super.keyReleased(keyCode, gameAction);
		}
		
		// swallow the key release that closed the native box
		if (ignoreNextKey) {
			ignoreNextKey = false;
			return true;
		}
		
		// A release ends the long press.
		keyPressed = false;
		repeatCount = 0;
		// Star is always reported handled, since its press already deleted.
		boolean resolvedKey = keyCode == Canvas.KEY_STAR;
		
		if (keyCode == Canvas.KEY_POUND && !numericOnly && !readOnly) {
			return handleHashKey(keyCode, gameAction) || resolvedKey;
		}

		return keyHandled || resolvedKey || super.keyReleased(keyCode, gameAction);
	}
	
	protected boolean handleSelectKey(int keyCode, int gameAction) {
		if (isFireKey(keyCode, gameAction)) {
			return fireCommand();
		} else {
			return super.handleSelectKey(keyCode, gameAction);
		}
	}

	protected boolean handleEditKey(int keyCode, int gameAction) {
		// The select key never opens the native box for type 20.
		if (isFireKey(keyCode, gameAction) && (constraints & 0xffff) != 20) {
			prepareEdit();
			showNativeBox();
			return true;
		}

		return super.handleEditKey(keyCode, gameAction);
	}

	public void releaseResources() {
		super.releaseResources();
	}
	
	private synchronized boolean deleteCharBeforeCaret() {
		String s;
		if (passwordMode) {
			s = secretText;
		} else {
			s = text;
		}
		
		int caretTemp = caretPos;
		// a pending char sits at the caret
		if (pendingChar != noChar) {
			// The pending char is at index caretPos, so it is removed and the caret stays.
			String temp = s.substring(0, caretTemp)
					+ s.substring(caretTemp + 1);
			pendingChar = noChar;
			caretPos = caretTemp;
			setText2(temp);
			return true;
		}
		if (caretTemp > 0) {
			caretTemp--;
			String temp = s.substring(0, caretTemp)
					+ s.substring(caretTemp + 1);
			caretPos = caretTemp;
			setText2(temp);
			notifyStateChanged();
			return true;
		}
		return false;
	}
	
	protected void showNativeBox() {
		if (nativeBox == null) {
			createNativeBox();
		}
		// screen is the screen handleCommand returns to when the box closes.
		if (AppState.currentDisplay != null) {
			screen = AppState.currentDisplay;
		} else if (screen == null) {
			screen = getScreen();
		}
		AppState.display.setScreen(nativeBox);
	}
	
	public void handleCommand(Command2 c, SizeListener d) {
		if (c == AppState.cancelCommand) {
			// The box is reset to the real text; in password mode text holds only the mask.
			nativeBox.setString(getText2());
			// Swallows the release of the key that closed the box so it is not handled again here.
			ignoreNextKey = true;
		} else if (!readOnly) {
			setText2(nativeBox.getString());
			setCaretPosition(getLength());
			notifyStateChanged();
			
			ignoreNextKey = true;
		}
		
		AppState.display.setScreen(screen);
	}

	public void setListener(CommandHandler handler) {
		this.listener = handler;
	}
	
	public CommandHandler getListener() {
		return listener;
	}
	
	public void handleCommand(Command2 c, ActionItem item) {
		// Commands that dispatch themselves skip the rest.
		if (c.dispatch(this, null)) {
			return;
		}
		
		if (c == deleteCommand) {
			if (this.text != null && this.text.length() > 0) {
				// In-item editing deletes before the caret; otherwise the last char goes. With
				// empty text nothing happens.
				if (useNativeBox) {
					handleDelete(Canvas.KEY_STAR, 0);
				} else {
					String s = getText2();
					setText2(s.substring(0, s.length() - 1));
					notifyStateChanged();
				}
				return;
			}
		} else if (c == clearCommand) {
			setText2(null);
			notifyStateChanged();
		} else if (listener != null) {
			listener.handleCommand(c, item);
		} else {
			// pass the command to the form's listener
			Form2 form = getScreen();
			if (form != null) {
				CommandListener2 l = form.getListener();
				if (l != null) {
					l.handleCommand(c, form);
				}
			}
		}
	}
	
	protected void defocus(Style s) {
		super.defocus(s);
		// A pending char is committed rather than left pending when scrolling resets.
		if (noChar != pendingChar) {
			commitPendingChar();
			notifyStateChanged();
		}
	}
	
	protected Style focus(Style s, int state) {
		if (useNativeBox) {
			updateInputMode();
			// Focusing puts the caret at the end of the text.
			setCaretPosition(getText2().length());
		}
		s = super.focus(s, state);
		
		updateModeIndicator(this.text);
		
		return s;
	}

	protected void onShow() {
		updateModeIndicator(this.text);
		super.onShow();
	}
	
	protected void onHide() {
		// commit the pending char when leaving the item
		if (pendingChar != noChar) {
			commitPendingChar();
		}
		super.onHide();
	}
	
}
