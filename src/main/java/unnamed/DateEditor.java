package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Graphics;

/**
 * A date field is a component that holds the user input for a date. It can be configured to only
 * accept a date, a time, or both as input.
 */
public class DateEditor extends ScrollingText implements CommandListener2, CommandHandler {

    /**
     * The timezone in which the date shall be displayed. This value can be configured through the
     * constructor.
     */
    private TimeZone timeZone;

    /**
     * The mode of the DateField, i.e. whether the DateField value represents a date, time, or both.
     */
    private int mode;

    /**
     * Creates a date editor with the default timezone and style.
     */
    public DateEditor(String label, int mode) {
        // A null time zone selects the default time zone, and a null style is passed on to the
        // superclass as is.
        this(label, mode, null, null);
    }

    /**
     * Creates a date editor with the specified timezone. If no timezone is given the default
     * timezone is used.
     */
    public DateEditor(String label, int mode, TimeZone timeZone, Style style) {
        super(label, null, 3, style);
        this.mode = mode;
        if(timeZone != null) {
            this.timeZone = timeZone;
        }
        else {
            this.timeZone = TimeZone.getDefault();
        }
        // Fills text with the placeholder for the mode, so the editor never starts with empty
        // text.
        setDate(null);

        // Recreate the shared clear command if its label is not the current string instance.
        if(Strings.get(148) != InputTextField.clearCommand.getLabel()) {
            InputTextField.clearCommand = new Command2(Strings.get(148), Command2.ITEM, 2);
        }
        addCommand(InputTextField.clearCommand);

        // mode must already be set, because getPattern builds the default pattern from it.
        handler = this;

        setPattern(getPattern());

    }

    /**
     * Access to date value for queries.
     */
    private Date date;

    /**
     * Returns the date value for the DateField.
     *
     * @return The current date object, or null if none has been set.
     */
    public Date getDate() {
        // While focused, the shown text may hold digits that are not committed yet. Committing
        // them first makes the returned date match what the user sees.
        if(focused && date != null) {
            // Capture the currently shown date so that the current edits won't be lost.
            refreshSegments();
        }

        return date;
    }

    private Calendar calendar;

    /**
     * Sets the date for the DateField. If mode is TIME, only the time of day is kept.
     *
     * @param date The date value to be set.
     */
    public void setDate(Date date) {
        if(date != null) {
            // In TIME mode, only values past one day (86,400,000 ms) are reduced to the same time
            // of day on 1 January 1970 in timeZone. In UTC, for example, 14:30:05.250 becomes
            // 52,205,250 ms. The caller's Date object is changed in place.
            if(mode == DateField.TIME && date.getTime() > 24 * 60 * 60 * 1000) {
                if(calendar == null) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeZone(timeZone);
                }

                calendar.setTime(date);
                calendar.set(Calendar.YEAR, 1970);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                date.setTime(calendar.getTime().getTime());
            }
        }

        this.date = date;
        // The picker field exists only after the picker has been shown once. It is kept in step so
        // that reopening it shows this value.
        if(dateField != null) {
            dateField.setDate(date);
        }

        if(date == null) {
            // Use classic date formatting during editing for easier entering.
            if(mode == DateField.DATE || mode == DateField.DATE_TIME) {
                text = Strings.get(145);
                if(mode == DateField.DATE_TIME) {
                    text += " hh:mm";
                }
            }
            else if(mode == DateField.TIME) {
                text = "hh:mm";
            }
        }
        else {
            // Use selected formatting during editing, so that the user knows in which format the
            // value will be when exported as text.
            if(calendar == null) {
                calendar = Calendar.getInstance();
                calendar.setTimeZone(timeZone);
            }

            calendar.setTime(date);

            // The text layout follows the pattern, and commitSegment and the cursor moves work on
            // the digit runs of this text.
            text = Strings.format(calendar, getPattern());
        }

        // Marking dirty forces invalidate to lay out the new text again, rather than reuse the old
        // lines, focused or not: a field that was left shows its committed date too.
        this.dirty = true;
        invalidate();
    }

    private String pattern;

    /**
     * Set the pattern and initializes the indices of all fields that are included.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;

        // Each index is -1 when the pattern lacks that field. The year is only found in its
        // four-letter form.
        yearIndex = pattern.indexOf("yyyy");
        monthIndex = pattern.indexOf("MM");
        dayIndex = pattern.indexOf("dd");
        hourIndex = pattern.indexOf("HH");
        minuteIndex = pattern.indexOf("mm");
    }

    public String getPattern() {
        // Built once and cached, so a later change of mode does not rebuild it.
        if(pattern == null) {
            pattern = buildDefaultPattern();
        }

        return pattern;
    }

    protected String buildDefaultPattern() {
        if(mode == DateField.TIME) {
            return "HH:mm"; //$NON-NLS-1$
        }
        else {
            String result = Strings.getDatePattern();
            // A locale date pattern that already contains hours is used as is. Otherwise the hour
            // and minute are appended.
            if(mode == DateField.DATE_TIME && result.indexOf("HH") == -1) { //$NON-NLS-1$
                result += " HH:mm"; //$NON-NLS-1$
            }
            return result;
        }
    }

    /**
     * Paints the text and, when focused, the cursor on the current character.
     */
    public void paint(int x, int y, int lc, int rc, Graphics g) {
        // Needs 0 <= cursorPos < text.length(), or substring or charAt throws.
        super.paint(x, y, lc, rc, g);

        if(focused) {
            // Draw the caret under the current character.
            int preceding = getStringWidth(text.substring(0, cursorPos));
            char currentChar = text.charAt(cursorPos);
            int width = getCharWidth(currentChar);

            int ox = x;
            if(centered) {
                // Must mirror the alignment used by the superclass. For example, lc=0, rc=100 and
                // a text width of 60 give a centered start of 20.
                ox = lc + (rc - lc) / 2 - getStringWidth(text) / 2;
            }
            else if(rightAligned) {
                ox = rc - getStringWidth(text);
            }

            // The box is one pixel wider and starts one pixel higher than the character. In the
            // editing phase the character is drawn again on top in the contrast color.
            // tick flips that phase, which makes the caret blink.
            g.fillRect(ox + preceding - 1, y - 1, width + 1, getFontHeight());
            if(editing) {
                g.setColor(highlightColor);
                g.drawChar(currentChar, ox + preceding, y + getFontHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }

        }
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // With no date, the placeholder is rebuilt before every layout, so it follows the current
        // strings and mode.
        if(date == null) {
            setDate(null);
        }
        super.layout(firstLineWidth, availWidth, availHeight);
        lastX = firstLineWidth;
        lastY = contentHeight;
    }

    protected String getTypeName() {
        return "datefield"; //$NON-NLS-1$
    }

    public void setStyle(Style style) {
        super.setStyle(style);

        // Keeps the character under the caret readable on a box drawn in the text color.
        highlightColor = ColorUtil.contrastColor(textColor);
    }

    /**
     * The color to highlight the currently editable character.
     */
    private int highlightColor;

    private long lastToggleTime;

    private int lastX;

    private int lastY;

    /**
     * Flips the blink phase at most once every 500 ms. It returns true only when the phase
     * changed, so the caller knows a repaint is needed.
     */
    public boolean tick() {
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastToggleTime > 500) {
            lastToggleTime = currentTime;
            editing = !editing;
            return true;
        }

        return false;
    }

    protected void defocus(Style z) {
        super.defocus(z);
        // Leaving the field stores whatever digits were typed into the date.
        editing = false; // Turn off editing mode.
        if(date != null) {
            refreshSegments();
        }
    }

    private int yearIndex, monthIndex, dayIndex, hourIndex, minuteIndex;

    private void refreshSegments() {
        // A backup of text must be done, because the pattern is needed during the calculation
        // but commitSegment will update the text.
        String tempText = text;
        // Segments are numbered in order of appearance. With the text "05.11.2023 09:40",
        // fieldIndex 0 to 4 take "05", "11", "2023", "09" and "40".
        fieldIndex = 0;
        for(int idx = 0; idx < text.length();) {
            int index = findSegmentEnd(idx);
            cursorPos = index - 1;
            segmentStart = idx;
            commitSegment(index, false);
            text = tempText;
            fieldIndex++;
            idx = index + 1;
        }
        // The text then shows the stored date, with any out-of-range value as it was clamped.
        setDate(date);

        // Reset to default values
        fieldIndex = 0;
        segmentStart = 0;
        cursorPos = 0;
    }

    /**
     * Returns the index of the first non-digit after start, or text.length() when there is none.
     * The character at start itself is always part of the segment.
     */
    private int findSegmentEnd(int start) {
        for(int idx = start; idx < text.length(); idx++) {
            if(!Character.isDigit(text.charAt(idx)) && idx > start) {
                return idx;
            }
        }
        return text.length();
    }

    private boolean editing;

    private int cursorPos;

    private int fieldIndex;

    private int segmentStart;

    protected synchronized boolean keyPressed(int keyCode, int gameAction) {
        int digit = -1;
        // digit stays -1 here, so only the number keys KEY_NUM0 to KEY_NUM9 type a digit.
        if((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || digit != -1) {
            // if focused handle the numbers
            if(date == null) {
                // The first digit typed into an empty editor starts from the current local date,
                // so there are digits to overwrite.
                setDate(TimeUtil.getLocalDate());
            }

            char digitChar;

            if(digit != -1) {
                digitChar = Integer.toString(digit).charAt(0);
            }
            else {
                // The key codes KEY_NUM0 to KEY_NUM9 are consecutive ('0' to '9'), so the
                // difference is the digit 0 to 9.
                digitChar = Integer.toString(keyCode - Canvas.KEY_NUM0).charAt(0);
            }

            // Overwrites the character under the cursor and keeps the text length. For example,
            // "12:30" with the cursor at 1 and key 5 gives "15:30".
            String newText = text.substring(0, cursorPos) + digitChar;
            if(cursorPos < text.length() - 1) {
                newText += text.substring(cursorPos + 1);
            }

            setText(newText);
            // Moving on commits the segment once the cursor steps past its last digit.
            moveNext(true);

            return true;
        }
        else {
            // '*' works like LEFT, because keyReleased keeps it from the superclass.
            if(date != null && (gameAction == Canvas.LEFT || keyCode == '*')) {
                movePrevious(true);
                return true;
            }
            else if(date != null && gameAction == Canvas.RIGHT) {
                moveNext(true);
                return true;
            }
            else if(gameAction == Canvas.FIRE) {
                // The fire key is consumed.
                return true;
            }
            else {
                if(date != null) {
                    // Any other key commits the current segment and puts the cursor back at the
                    // first field. The key is then reported as not consumed.
                    moveNext(true);
                    fieldIndex = 0;
                    segmentStart = 0;
                    cursorPos = 0;
                }

                return false; // Not consumed.
            }
        }

    }

    protected boolean keyReleased(int keyCode, int gameAction) {
        // Claims '*' so the superclass takes no action on it, and keyPressed can use it to move
        // left.
        if(keyCode == '*') {
            return true;
        }
        return super.keyReleased(keyCode, gameAction);
    }

    private void movePrevious(boolean notify) {
        if(date == null) {
            return;
        }

        // Finds the end of the current digit run. If the run reaches the end of the text, 0 is
        // used, which commitSegment reads as "up to the end of the text".
        int faultyCharPos = cursorPos;
        // First move to the end of the current segment in case the current was left 'short'.
        while(Character.isDigit(text.charAt(faultyCharPos))) {
            faultyCharPos++;
            if(faultyCharPos == text.length()) {
                faultyCharPos = 0;
                break;
            }
        }

        int charPos = cursorPos - 1;
        while(true) {
            if(charPos < 0) {
                // Wrap around to the last segment.
                commitSegment(faultyCharPos, notify);
                charPos = text.length() - 1;
                // The index of the last field must match the mapping in commitSegment: 2 for DATE,
                // 1 for TIME and 4 for DATE_TIME.
                if(mode == DateField.DATE) {
                    fieldIndex = 2;
                }
                else if(mode == DateField.TIME) {
                    fieldIndex = 1;
                }
                else {
                    fieldIndex = 4;
                }
            }

            if(Character.isDigit(text.charAt(charPos))) {
                cursorPos = charPos;
                if(charPos == 0) {
                    segmentStart = 0;
                }
                else {
                    // Walks back to the first digit of the run, so segmentStart is right while the
                    // cursor sits on the run's last digit.
                    while(Character.isDigit(text.charAt(charPos))) {
                        charPos--;
                        if(charPos == -1) {
                            break;
                        }
                    }

                    segmentStart = charPos + 1;
                }

                return;
            }
            else {
                // Every non-digit that is crossed commits and moves fieldIndex back by one.
                commitSegment(faultyCharPos, notify);
                fieldIndex--;
            }
            charPos--;
        }
    }

    private void moveNext(boolean notify) {
        int charPos = cursorPos + 1;
        while(true) {
            if(charPos >= text.length()) {
                // Wrap around to the first segment.
                charPos = 0;
                // When wrapping, charPos 0 tells commitSegment to take the last segment up to the
                // end of the text.
                commitSegment(charPos, notify);
                fieldIndex = 0;
                segmentStart = 0;
            }

            if(Character.isDigit(text.charAt(charPos))) {
                cursorPos = charPos;
                return;
            }
            else {
                // The separator ends the current segment, and the next segment starts right after
                // it.
                commitSegment(charPos, notify);
                charPos++;
                segmentStart = charPos;
                fieldIndex++;
            }
        }
    }

    private void commitSegment(int charPos, boolean notify) {
        // Find the current segment and store the value
        String segmentStr;
        // charPos 0 means the segment runs to the end of the text.
        if(charPos == 0) {
            segmentStr = text.substring(segmentStart);
        }
        else {
            segmentStr = text.substring(segmentStart, charPos);
        }

        int segmentValue;
        try {
            segmentValue = Integer.parseInt(segmentStr);
        }
        catch(NumberFormatException nfe) {
            // Placeholder letters and empty segments are not numbers, so they are skipped without
            // changing the date.
            return;
        }

        if(calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
        }
        calendar.setTime(date);

        int calendarField = -1;

        // The segments follow the pattern: fieldIndex, the segment's place in the text, becomes
        // its field's place in the order below, by counting the pattern's fields before it. In
        // DATE and DATE_TIME that order is day, month, year, then hour and minute. In TIME it is
        // hour, then minute.
        int[] indices = mode == DateField.TIME ? new int[] {hourIndex, minuteIndex}
                : new int[] {dayIndex, monthIndex, yearIndex, hourIndex, minuteIndex};
        int place = -1;
        for(int i = 0; i < indices.length; i++) {
            int before = 0;
            for(int j = 0; j < indices.length; j++) {
                if(indices[j] != -1 && indices[j] < indices[i]) {
                    before++;
                }
            }
            if(indices[i] != -1 && before == fieldIndex) {
                place = i;
            }
        }
        if(mode == DateField.DATE || mode == DateField.DATE_TIME) {
            switch(place) {
                case 0:
                    calendarField = Calendar.DAY_OF_MONTH;
                    break;
                case 1:
                    calendarField = Calendar.MONTH;
                    break;
                case 2:
                    calendarField = Calendar.YEAR;
                    break;
                default:
                    break;
            }
        }

        if(mode == DateField.DATE_TIME) {
            switch(place) {
                case 3:
                    calendarField = Calendar.HOUR_OF_DAY;
                    break;
                case 4:
                    calendarField = Calendar.MINUTE;
                    break;
                default:
                    break;
            }
        }
        else if(mode == DateField.TIME) {
            switch(place) {
                case 0:
                    calendarField = Calendar.HOUR_OF_DAY;
                    break;
                case 1:
                    calendarField = Calendar.MINUTE;
                    break;
                default:
                    break;
            }
        }

        if(calendarField == -1) {
            return;
        }

        // Validation
        switch(calendarField) {
            // Calendar.DATE and Calendar.DAY_OF_MONTH are the same field, so this case handles the
            // day.
            case Calendar.DATE:
                if(segmentValue < 1) {
                    segmentValue = 1;
                }
                else {
                    int currentMonth = calendar.get(Calendar.MONTH);
                    // The day is clamped against the month currently in the calendar. The table
                    // allows 29 days for February.
                    int maxDays = DAYS_IN_MONTH[currentMonth];

                    if(segmentValue > maxDays) {
                        segmentValue = maxDays;
                    }
                }
                break;

            case Calendar.MONTH:
                if(segmentValue < 1) {
                    segmentValue = 1;
                }
                else if(segmentValue > 12) {
                    segmentValue = 12;
                }
                // Calendar months are zero-based while the user types 1 to 12. For example, 12 is
                // stored as 11.
                --segmentValue;
                break;
            case Calendar.HOUR_OF_DAY:
                // 24 is taken as midnight (0), and anything above it becomes 23.
                if(segmentValue == 24) {
                    segmentValue = 0;
                }
                else if(segmentValue > 24) {
                    segmentValue = 23;
                }
                break;
            case Calendar.MINUTE:
                if(segmentValue > 59) {
                    segmentValue = 59;
                }
                break;
            default:
                break;
        }

        calendar.set(calendarField, segmentValue);
        boolean saved = false;
        try {
            // setDate also reformats text and updates the picker field.
            setDate(calendar.getTime());
            saved = true;
        }
        catch(IllegalArgumentException iae) {
            // Check if the day of month is the error and correct the value if that's the case.
            if(calendarField == Calendar.DATE || calendarField == Calendar.MONTH) {
                // For MONTH, segmentValue is already zero-based, so it indexes DAYS_IN_MONTH
                // directly.
                int month = (calendarField == Calendar.MONTH) ? segmentValue : calendar.get(Calendar.MONTH);
                int day = (calendarField == Calendar.DATE) ? segmentValue : calendar.get(Calendar.DATE);
                int maxDays = DAYS_IN_MONTH[month];

                // Special handling for February
                if(month == 1) {
                    // Leap years are not checked, so February is cut to 28 days in this retry.
                    maxDays = 28;
                }

                if(day > maxDays) {
                    calendar.set(Calendar.DATE, maxDays);
                    try {
                        setDate(calendar.getTime());
                        saved = true;
                    }
                    catch(IllegalArgumentException iae1) {
                        // Ignored; the problem may be in another field.
                    }
                }
            }
        }

        // Listeners are told only when a value was actually stored.
        if(notify && saved) {
            notifyStateChanged();
        }

    }

    /**
     * The days for each month defined in the format they need to be for the Date class. I.e.
     * January (index 0) = 31, February = 29 (or 28) etc.
     */
    //@formatter:off
    private static final int[] DAYS_IN_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    //@formatter:on

    private DateField dateField;

    private CommandForm picker;

    private CommandHandler listener;

    private Form2 returnScreen;

    private void showPicker() {
        // The picker is built once and reused on later openings.
        if(dateField == null) {
            dateField = new DateField(getLabel(), mode, timeZone);
            dateField.setDate(date);
            picker = new CommandForm(AppState.currentDisplay.getTitle());
            picker.append(dateField);

            picker.addCommandItem(AppState.okCommand);
            picker.addCommandItem(AppState.cancelCommand);

            picker.setListener(this);
        }

        // Remembered so that handleCommand can return to the screen that opened the picker.
        returnScreen = AppState.currentDisplay;
        GameDisplay.getInstance().setScreen(picker);
    }

    public void handleCommand(Command2 cmd, SizeListener s) {
        if(cmd == AppState.cancelCommand) {
            // Cancel puts the picker back to the current date, so discarded edits do not show on
            // the next opening. Any other command takes the picker's value.
            dateField.setDate(date);
        }
        else {
            setDate(dateField.getDate());
            notifyStateChanged();
        }
        GameDisplay.getInstance().setScreen(returnScreen);
    }

    /**
     * The listener from the calling program.
     */
    public void setListener(CommandHandler listener) {
        this.listener = listener;
    }

    public void handleCommand(Command2 cmd, ActionItem s) {
        if(cmd == InputTextField.clearCommand) {
            // The cursor state is reset first, because setDate(null) swaps in placeholder text
            // with a different layout.
            cursorPos = 0;
            fieldIndex = 0;
            segmentStart = 0;

            setDate(null);
            notifyStateChanged();
        }
        else {
            // Commands other than clear go to the listener set by the calling program, if there is
            // one.
            if(listener != null) {
                listener.handleCommand(cmd, s);
            }
        }
    }

    protected boolean pointerReleased(int x, int y) {
        if(isPointerOver(x, y)) {
            showPicker();
            return true;
        }
        return super.pointerReleased(x, y);
    }

}
