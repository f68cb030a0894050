/*
 * Lists entries loaded from AgentStore, each labelled from its code and text. The select command
 * builds a request from the chosen entry's code and shows a MessageForm driven by a
 * HistoryFetcher, and the back command pops this screen.
 */
package unnamed;

public class LanguageForm extends BaseScreen implements CommandListener2 {
    public Command2 selectCommand = new Command2(Strings.get(38), 4, 1);
    public Command2 backCommand = new Command2(Strings.get(23), 2, 5);
    private ChoiceGroup languageList;
    private ObjectList languageData;

    public LanguageForm() {
        super(Strings.get(87), AppState.screenStyle);
        setListener(this);
        addCommand(backCommand);
        languageData = AgentStore.load(false);
        languageList = new ChoiceGroup(Strings.get(99), 4, AppState.choiceStyle);

        for (int i = 0; i < languageData.getSize(); i++) {
            // Each entry is a String array with the code at index 1 and the display text at index
            // 2, shown as "[code] text".
            String[] entry = (String[]) languageData.get(i);
            String rawLabelCode = entry[1];
            String displayText = entry[2];
            String label = "[" + rawLabelCode + "] " + displayText;
            languageList.append(label, null, AppState.choiceItemStyle);
        }

        languageList.setSelectedIndex(0, true);
        append(languageList);

        append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);
        ActionItem actionItem = new ScrollingText(null, Strings.get(38), 2, AppState.actionStyle);
        actionItem.setDefaultCommand(selectCommand);
        append(actionItem);
    }

    public void handleCommand(Command2 command, SizeListener activable) {
        if (command == backCommand) {
            Navigator.pop();
        } else if (command == selectCommand) {
            // List positions match data positions because the entries were appended in load order.
            int selectedIndex = languageList.getSelectedIndex();
            String[] entry = (String[]) languageData.get(selectedIndex);
            String selectedCode = entry[1];
            // The fetcher gets this form and the built request. The MessageForm is set as the
            // current screen directly rather than pushed.
            HistoryFetcher progress = new HistoryFetcher(this, new RequestBuilder().buildOverdraftHistoryRequest(selectedCode));
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), progress));
        }
    }
   
}
