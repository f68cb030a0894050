/*
 * Builds a four-entry report list and dispatches on the selected index when any command other than
 * Back fires. Entries 0 and 1 push an agent-based screen only if AgentStore has records; otherwise
 * a three-second warning alert appears. Entries 2 and 3 wrap a fetcher around a freshly built
 * request and show it behind a wait screen.
 */
package unnamed;

/**
 * The reports menu: each entry is labelled with the title of the screen it opens.
 */
public class MainMenu6 extends MenuList implements CommandListener2 {
    public Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

    public MainMenu6() {
        super(Strings.get(62), 3);
        this.setListener(this);
        append(Strings.get(83), null);
        append(Strings.get(87), null);
        append(Strings.get(85), null);
        append(Strings.get(81), null);
        this.addCommand(this.backCommand);
    }

    public void handleCommand(Command2 cmd, SizeListener src) {
        if (cmd == this.backCommand) {
            Navigator.pop();
        } else {
            // Built for every non-Back command, though only entries 2 and 3 use it.
            RequestBuilder request = new RequestBuilder();
            switch (this.getSelectedIndex()) {
                case 0:
                    // The cash history and the overdraft history choose among the stored agents.
                    if (AgentStore.hasRecords()) {
                        Navigator.push(new StartMenu());
                    } else {
                        Navigator.showAlert(Strings.get(6), Strings.get(10), 3000, AlertType.WARNING);
                    }
                    break;
                case 1:
                    if (AgentStore.hasRecords()) {
                        Navigator.push(new LanguageForm());
                    } else {
                        Navigator.showAlert(Strings.get(6), Strings.get(10), 3000, AlertType.WARNING);
                    }
                    break;
                case 2:
                    RewardsFetcher rewards = new RewardsFetcher(this, request.buildRewardRequest());
                    // The wait screen replaces the display directly with setScreen rather than
                    // going through Navigator.push, and the fetcher gets this menu as its owner.
                    Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), rewards));
                    break;
                case 3:
                    BalanceFetcher balance = new BalanceFetcher(this, request.buildBalanceRequest());
                    Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), balance));
                    break;
                default:
                    break;
            }
        }
    }
}
