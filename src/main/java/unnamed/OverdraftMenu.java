/*
 * Turns a list of history maps into one label-value row each, and pops the navigator on Back.
 */
package unnamed;

/**
 * An agent's overdraft history: one row per change, with its date and the overdraft set.
 */
public class OverdraftMenu extends BaseScreen implements CommandListener2 {
    public Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

    public OverdraftMenu(ObjectList history) {
        super(Strings.get(87), AppState.screenStyle);

        for (int i = 0; i < history.getSize(); ++i) {
            SimpleHashMap info = (SimpleHashMap) history.get(i);
            // Every list element must be a SimpleHashMap whose "dt" and "overdraft" values are
            // Strings, or the casts fail.
            this.append(new LabelValueItem(this, (String) info.transform("dt"), (String) info.transform("overdraft")));
        }

        this.addCommand(this.backCommand);
        this.setListener(this);
    }

    public void handleCommand(Command2 command, SizeListener source) {
        if (command == this.backCommand) {
            Navigator.pop();
        }
    }
}
