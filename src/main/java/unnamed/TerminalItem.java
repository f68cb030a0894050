package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list item showing a terminal's type icon, number, name and time.
 */
public class TerminalItem extends BaseCustomItem {
    /**
     * Indicates if the item is selected or not.
     */
    private boolean selected;
    /**
     * The font with which the text  is drawn.
     */
    private Font font;
    /**
     * The bold font used for the terminal number and name.
     */
    private Font boldFont;
    /**
     * The terminal type icon.
     */
    private Image icon;
    private String terminalNumber, terminalType, terminalName, timestamp;
    /**
     * The parent form.
     */
    private final TerminalListScreen owner;

    /**
     * Creates a new terminal item.
     *
     * @param owner the parent form.
     * @param terminalInfo the terminal attributes.
     */
    public TerminalItem(TerminalListScreen owner, ValueMapper terminalInfo) {
        super(null);
        this.owner = owner;
        selected = false;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        terminalNumber = (String) terminalInfo.transform("terminal_number");
        terminalType = (String) terminalInfo.transform("terminal_type");
        terminalName = (String) terminalInfo.transform("terminal_name");
        Calendar cal = Calendar.getInstance();
        // time must be a decimal string of epoch milliseconds, or Long.parseLong throws.
        cal.setTime(new Date(Long.parseLong((String) terminalInfo.transform("time"))));
        // Calendar months start at 0
        int month = cal.get(Calendar.MONTH) + 1;
        String time = "";
        time += "" + cal.get(Calendar.YEAR) + ".";
        time += (month < 10 ? "0" + month :
                 "" + month) + ".";
        time += (cal.get(Calendar.DATE) < 10 ? "0" + cal.get(Calendar.DATE) :
                 "" + cal.get(Calendar.DATE)) + " ";
        // Calendar.HOUR_OF_DAY is the 24-hour field, 0 to 23. The result has the
        // form yyyy.MM.dd hh:mm:ss, with zero padding.
        time += (cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + cal.get(Calendar.HOUR_OF_DAY) :
                 "" + cal.get(Calendar.HOUR_OF_DAY)) + ":";
        time += (cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE) :
                 "" + cal.get(Calendar.MINUTE)) + ":";
        time += (cal.get(Calendar.SECOND) < 10 ? "0" + cal.get(Calendar.SECOND) :
                 "" + cal.get(Calendar.SECOND));
        timestamp = time;
        try {
            // A non-numeric type throws NumberFormatException, which is not caught here. An
            // unknown code or a missing resource leaves icon null.
            switch (Integer.parseInt(terminalType)) {
                case 1:
                    icon = Image.createImage("/s_java.png");
                    break;
                case 2:
                    icon = Image.createImage("/s_web.png");
                    break;
                case 3:
                    icon = Image.createImage("/s_windows.png");
                    break;
                case 4:
                    icon = Image.createImage("/s_aso.png");
                    break;
                case 9:
                    icon = Image.createImage("/s_android.png");
                    break;
            }
        } catch (IOException e) {
            icon = null;
        }
    }

    protected int getHeaderHeight() {
        // The height comes from the bold font, which draws the first line: two lines plus 6
        // pixels.
        return  boldFont.getHeight() * 2 + 6;
    }

    protected int getContentHeight(int contentWidth) {
        return getHeaderHeight();
    }

    protected int getContentWidth(int maxHeight) {
        return (new BaseScreen(null)).getScreenWidth();
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    protected void paintContent(Graphics g, int width, int height) {
        g.setColor((selected) ? 0x319aff: 0xffffff);
        g.fillRect(0, 0, width, height);

        g.setFont(font);

        int xPadding = 2, yPadding = 2;
        int textPosition = yPadding;
        int color;
        color = ((selected) ? 0xFFFFFF : 0x639AD6);
        int offset = xPadding;

        if (icon != null) {
            // The icon is drawn at the corner, ignoring the padding.
            g.drawImage(icon, 0, 0, Graphics.LEFT | Graphics.TOP);
            // The text is shifted right by the icon's height, not its width. A 16-pixel icon puts
            // the text at x = 18.
            offset = icon.getHeight();
        }

        g.setFont(boldFont);
        g.setColor(color);
        String tmp = "[" + terminalNumber + "] " + terminalName;
        g.drawString(tmp, xPadding + offset, textPosition, Graphics.TOP |
                     Graphics.LEFT);
        g.setFont(font);
        // The second line is advanced by the plain font height, even though the line above uses
        // the bold font.
        textPosition += (font.getHeight() + yPadding);
        g.drawString(timestamp, xPadding + offset, textPosition,
                     Graphics.TOP | Graphics.LEFT);
    }

    protected boolean handleTraversal(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        invalidate();
        // The flag is set before repaint() so that the highlight colours are used. resetState()
        // clears it.
        selected = true;
        repaint();
        return super.handleTraversal(direction, viewportWidth, viewportHeight, visibleRect);
    }

    protected void resetState() {
        invalidate();
        selected = false;
        repaint();
        super.resetState();
    }
}
