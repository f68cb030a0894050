package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * App-wide UI context and style sheet: the MIDlet, the display canvas, the animation worker, the
 * shared OK/Cancel commands, the screen being shown and one style per kind of screen or item.
 */
public class AppState {
    public static MIDlet midlet;
    public static GameDisplay display;
    public static SizeListener lastScreen;
    public static Worker worker;
    /** The Form2 shown last; set by the form when it is shown. */
    public static Form2 currentDisplay;

    // The string table is loaded after this class is initialised, so these labels are empty until
    // GameDisplay calls localizeCommands when its loading screen ends.
    public static Command2 okCommand = new Command2(Strings.get(154), Command2.OK, 2);
    public static Command2 cancelCommand = new Command2(Strings.get(25), Command2.CANCEL, 3);

    private static final int BLACK = 0x000000;
    private static final int GREY = 0x666666;
    private static final int BLUE = 0x1F4E9C;
    private static final int GREEN = 0x1E7B1E;
    private static final int RED = 0xB22222;
    // Backgrounds are drawn with alpha, so their colours are opaque ARGB.
    private static final int PALE_ARGB = 0xFFF0F4FA;

    private static final Font PLAIN = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private static final Font BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font SMALL_BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int CENTER = 3;

    // Screens (a form without a background is painted white)
    public static Style screenStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style listStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style alertStyle = alert();
    // Titles and headings
    public static Style headerStyle = new Style(BOLD, BLUE, LEFT);
    public static Style messageStyle = new Style(BOLD, BLACK, LEFT);
    public static Style titleStyle = new Style(BOLD, BLACK, LEFT);
    public static Style subtitleStyle = new Style(SMALL, GREY, LEFT);
    public static Style captionStyle = new Style(BOLD, BLACK, LEFT);
    // Text
    public static Style textStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style highlightStyle = new Style(BOLD, BLUE, LEFT);
    public static Style infoStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style infoTextStyle = new Style(SMALL, GREY, LEFT);
    public static Style accountInfoStyle = new Style(BOLD, BLACK, LEFT);
    public static Style rowStyle = new Style(SMALL, BLACK, LEFT);
    public static Style positiveStyle = new Style(PLAIN, GREEN, LEFT);
    public static Style negativeStyle = new Style(PLAIN, RED, LEFT);
    public static Style separatorStyle = new Style(SMALL, GREY, CENTER);
    public static Style imageStyle = new Style(PLAIN, BLACK, CENTER);
    public static Style itemStyle = new Style(PLAIN, BLACK, CENTER);
    // Interactive items
    public static Style actionStyle = new Style(BOLD, BLUE, CENTER);
    public static Style creditStyle = new Style(BOLD, GREEN, CENTER);
    public static Style debitStyle = new Style(BOLD, RED, CENTER);
    public static Style inputStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style modeStyle = new Style(SMALL, GREY, RIGHT);
    public static Style choiceStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style choiceItemStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style languageChoiceStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style languageItemStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style listItemStyle = new Style(PLAIN, BLACK, LEFT);
    public static Style labelStyle = new Style(SMALL_BOLD, BLACK, LEFT);

    private static SimpleHashMap imageCache;

    private static Style alert() {
        Style s = new Style(PLAIN, BLACK, CENTER);
        s.background = new SolidFill(PALE_ARGB);
        s.border = new Border(2, BLUE);
        return s;
    }

    /**
     * The style of a form that was built without one, chosen by the form's type name.
     */
    public static Style getStyle(Form2 form) {
        if ("alert".equals(form.pendingStyle)) {
            return alertStyle;
        }
        if ("list".equals(form.pendingStyle)) {
            return listStyle;
        }
        return screenStyle;
    }

    /**
     * Rebuilds the shared OK and Cancel commands when the string table has changed since they
     * were built.
     */
    public static void localizeCommands() {
        if (Strings.get(154) != okCommand.getLabel()) {
            okCommand = new Command2(Strings.get(154), Command2.OK, 2);
        }
        if (Strings.get(25) != cancelCommand.getLabel()) {
            cancelCommand = new Command2(Strings.get(25), Command2.CANCEL, 3);
        }
    }

    /**
     * Loads an image resource; with cache set, each url is loaded once.
     */
    public static Image loadImage(String url, Object owner, boolean cache) throws IOException {
        Image image = null;
        if (cache && imageCache != null) {
            image = (Image) imageCache.transform(url);
        }
        if (image == null) {
            image = Image.createImage(url);
            if (cache) {
                if (imageCache == null) {
                    imageCache = new SimpleHashMap();
                }
                imageCache.combine(url, image);
            }
        }
        return image;
    }
}
