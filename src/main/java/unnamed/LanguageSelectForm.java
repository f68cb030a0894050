/*
 * Lets the user pick one of two interface languages, with the saved one preselected. On OK, the
 * index is stored in SettingsStore and CashDesk and saved, and the matching string file is loaded.
 * The navigation stack is then cleared and a new MainMenu2 pushed, so screens built with the
 * previous strings are dropped. Back only pops this screen.
 */
package unnamed;

import java.io.IOException;

import zaldania.app.CashDesk.CashDesk;

public class LanguageSelectForm extends BaseScreen
        implements CommandListener2 {
    private Command2 okCommand = new Command2(Strings.get(37), 4, 1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);
    /**
     * Built once when the class loads, so these names come from the strings loaded at that time.
     */
    private static final String[] languageNames = new String[]{Strings.get(55), Strings.get(57)};

    private ChoiceGroup languageChoice = new ChoiceGroup(null, 1, AppState.languageChoiceStyle);

    public LanguageSelectForm() {
        super(Strings.get(92), AppState.screenStyle);

        for (int i = 0; i < languageNames.length; i++) {
            languageChoice.append(languageNames[i], null, AppState.languageItemStyle);
        }

        // SettingsStore.languageIndex holds the saved language index, and any non-zero value selects the
        // second entry.
        int savedLanguageIndex = SettingsStore.languageIndex == 0 ? 0 : 1;
        languageChoice.setSelectedIndex(savedLanguageIndex, true);

        append(languageChoice);
        append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);
        appendText(Strings.get(53), AppState.infoTextStyle);
        setListener(this);
        addCommand(backCommand);
        addCommand(this.okCommand);
    }

    public void handleCommand(Command2 command, SizeListener listener) {
        // These are two separate checks, and a command matches at most one of them.
        if (command == this.backCommand) {
            Navigator.pop();
        }
        if (command == this.okCommand) {
            try {
                int selectedLanguage = languageChoice.getSelectedIndex();
                SettingsStore.languageIndex = selectedLanguage;
                CashDesk.langId = selectedLanguage;
                SettingsStore.save();
                // Indexes 0 and 1 each load their locale file; any other index is still saved but
                // loads none.
                switch (selectedLanguage) {
                    case 0:
                        Strings.load("/ru_RU.loc");
                        break;
                    case 1:
                        Strings.load("/tj_TJ.loc");
                        break;
                }
                Navigator.clearStack();
                Navigator.push(new MainMenu2());
            } catch (IOException err) {
                err.printStackTrace();
            }
        }
    }
}
