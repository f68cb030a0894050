/*
 * Shows the main menu as a list of three labelled entries with icons and an exit command, and
 * handles its own commands. Exit pops the screen. Any other command opens a new screen chosen by
 * the selected entry: the transfer form, the settings menu or the language choice.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MainMenu4 extends MenuList implements CommandListener2 {
    public Command2 exitCommand = new Command2(Strings.get(23), 2, 5);
    /**
     * The order must match handleCommand's cases: entry i is selected as index i.
     */
    private static final String[] menuLabels = new String[]{
            Strings.get(90),
            Strings.get(91),
            Strings.get(92)
    };

    public MainMenu4() {
        super(Strings.get(94), 3);
        this.setListener(this);
        Image sm0 = null;
        Image sm1 = null;
        Image sm2 = null;
        // The icons load in turn in one try block, so a failed load leaves that icon and the ones
        // after it null, and the entries are still appended.
        try {
            sm0 = Image.createImage("/sm_0.png");
            sm1 = Image.createImage("/sm_1.png");
            sm2 = Image.createImage("/sm_2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        append(menuLabels[0], sm0);
        append(menuLabels[1], sm1);
        append(menuLabels[2], sm2);
        this.addCommand(this.exitCommand);
    }

    public void handleCommand(Command2 cmd, SizeListener src) {
        if (cmd == this.exitCommand) {
            Navigator.pop();
        } else {
            int selectedIndex = this.getSelectedIndex();
            // Any index outside 0 to 2 falls to default and does nothing.
            switch (selectedIndex) {
                case 0:
                    TransferForm form = new TransferForm();
                    Navigator.push(form);
                    break;
                case 1:
                    SettingsMenu settings = new SettingsMenu();
                    Navigator.push(settings);
                    break;
                case 2:
                    LanguageSelectForm languageSelectForm = new LanguageSelectForm();
                    Navigator.push(languageSelectForm);
                    break;
                default:
                    break;
            }

        }
    }
}
