/*
 * Lists each stored agent with its key in brackets and its name, checked when its stored status is
 * not "0", and lets the user save the new on/off states. Ok compares the current checks with those
 * loaded. On any change it shows confirmForm, whose apply command saves and whose exit command
 * pops; with no change it simply pops.
 */
package unnamed;

public class SettingsForm extends MenuList implements CommandListener2 {
    private Command2 saveCommand = new Command2(Strings.get(37), 4, 9);
    private Command2 okCommand;
    public Command2 applyCommand;
    public Command2 exitCommand;
    private Command2 aboutCommand;
    /**
     * Agent rows from AgentStore. In each array, element 0 is the status, element 1 is the key
     * shown in brackets and used for saving, and element 2 is the displayed name.
     */
    private ObjectList currencyList;
    /**
     * Check states as loaded, one per row. Saving overwrites them with the current checks.
     */
    private boolean[] enabledFlags;
    private BaseScreen confirmForm;
    /**
     * Set once ok finds any row that differs from the loaded state, and never cleared here.
     */
    public boolean changed;

    public SettingsForm() {
        super(Strings.get(96), 2, AppState.listStyle);
        this.okCommand = new Command2(Strings.get(23), 2, 5);
        this.applyCommand = new Command2(Strings.get(40), 4, 1);
        this.exitCommand = new Command2(Strings.get(33), 7, 5);
        this.aboutCommand = new Command2(Strings.get(35), 4, 10);
        this.changed = false;
        this.currencyList = AgentStore.load(false);
        this.enabledFlags = new boolean[this.currencyList.getSize()];

        for(int i = 0; i < this.currencyList.getSize(); ++i) {
            String[] agentArray = (String[]) this.currencyList.get(i);
            this.append(new StringBuffer().append("[").append(agentArray[1]).append("] ").append(agentArray[2]).toString(), null, AppState.listItemStyle);
            this.enabledFlags[i] = !agentArray[0].equals("0");
        }

        this.setSelectedFlags(this.enabledFlags);
        this.addCommand(this.saveCommand);
        this.addCommand(this.aboutCommand);
        this.addCommand(this.okCommand);
        this.setListener(this);
        this.confirmForm = new BaseScreen(Strings.get(96), AppState.screenStyle);
        this.confirmForm.appendText(Strings.get(15), AppState.messageStyle);
        this.confirmForm.setListener(this);
        this.confirmForm.addCommand(this.applyCommand);
        this.confirmForm.addCommand(this.exitCommand);
    }

    public void handleCommand(Command2 command, SizeListener displayable) {
        // These tests are separate ifs, so aboutCommand also reaches the later tests, none of
        // which match it.
        if (command == this.aboutCommand) {
            Navigator.getDisplay().setScreen(new MainMenu3(-1));
        }

        if (command == this.exitCommand) {
            Navigator.pop();
        }

        if (command == this.okCommand) {
            boolean[] selected = new boolean[this.currencyList.getSize()];
            this.selectFlags(selected);

            for(int i = 0; i < selected.length; ++i) {
                if (this.enabledFlags[i] != selected[i]) {
                    this.changed = true;
                }
            }

            if (this.changed) {
                Navigator.getDisplay().setScreen(this.confirmForm);
            } else {
                Navigator.pop();
            }
        } else if (command == this.saveCommand || command == this.applyCommand) {
            this.selectFlags(this.enabledFlags);

            int i;
            // Each row is written back as status "1" or "0" under its key, with the other fields
            // passed as null, and the screen is popped after all rows are written.
            for(i = 0; i < this.enabledFlags.length; ++i) {
                String[] agentArray = (String[]) this.currencyList.get(i);
                String status = !this.enabledFlags[i] ? "0" : "1";
                AgentStore.upsert(status, agentArray[1], null, null, null, null);
            }

            Navigator.pop();
        }

    }
}
