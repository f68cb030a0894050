/*
 * Builds the top-level list screen with three localized entries, their icons and an exit command,
 * and acts as its own command listener. The exit command pops the navigator; any other command
 * pushes a new screen chosen by the selected entry's index.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Main menu screen.
 */
public class MainMenu extends ListPanel implements CommandListener2 {

    public Command2 exitCommand = new Command2(Strings.get(23),
      Command2.BACK, 5);
    /**
     * These labels are resolved once, when the class initializes, so later constructions reuse the
     * same strings.
     */
    private static final String menuItemLabels[] = {
        Strings.get(90),
        Strings.get(91),
        Strings.get(92)
    };

    /**
     * Main menu screen constructor
     */
    public MainMenu() {
        super(Strings.get(94), 3);
        setListener(this);

        /* Append menu items */
        Image icon0, icon1, icon2;
        // All three icons start as null, so if one load throws, it and every icon after it stay
        // null and their entries are appended without an image.
        icon0 = icon1 = icon2 = null;
        try {
            icon0 = Image.createImage("/sm_0.png");
            icon1 = Image.createImage("/sm_1.png");
            icon2 = Image.createImage("/sm_2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        append(menuItemLabels[0], icon0);
        append(menuItemLabels[1], icon1);
        append(menuItemLabels[2], icon2);
        addCommand(exitCommand);
    }

    public void handleCommand(Command2 cmd, SizeListener owner) {
        if (cmd == exitCommand) {
            Navigator.pop();
        } else {
            // An index other than 0, 1 or 2 matches no case, so nothing is pushed.
            switch (this.getSelectedIndex()) {
                case 0:
                    Navigator.push(new ProfileForm());
                    break;
                case 1:
                    Navigator.push(new SettingsMenu());
                    break;
                case 2:
                    Navigator.push(new LanguageSelectForm());
                    break;
            }
        }
    }
}
