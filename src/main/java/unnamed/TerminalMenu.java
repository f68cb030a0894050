package unnamed;

/**
 * Screen showing the details of a terminal.
 */
public class TerminalMenu extends BaseForm implements ActionListener {

    private Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

    public TerminalMenu(Attributes menuData, boolean integrated) {
        super((String) menuData.get("terminal_name"), Layout.form);

        setCommandListener(this);

        this.addCommand(backCommand);

        // Two extra entries are added before the terminal details.
        if (integrated) {
            append(new TextItem(null, Strings.get(18)), Layout.firstEntry);
            append(new TextItem(null, Strings.get(19)), Layout.secondEntry);
        }
        // terminal info
        append(new TextItem(Strings.get(125), (String) menuData.get("terminal_number"), Layout.detail));
        append(new TextItem(Strings.get(115), (String) menuData.get("terminal_login"), Layout.detail));
        append(new TextItem(Strings.get(120), (String) menuData.get("terminal_password"), Layout.detail));
        String type = "";
        // terminal_type must parse as an int, or the constructor throws NumberFormatException.
        // Codes other than 1, 2, 3, 4 and 9 leave the type label empty.
        switch (Integer.parseInt((String) menuData.get("terminal_type"))) {
            case 1:
                type = Strings.get(45);
                break;
            case 2:
                type = Strings.get(46);
                break;
            case 3:
                type = Strings.get(47);
                break;
            case 4:
                type = Strings.get(42);
                break;
            case 9:
                type = Strings.get(44);
                break;
        }
        append(new TextItem(Strings.get(126), type, Layout.detail));
    }

    /**
     * Called when a Command2 has been activated for this screen.
     * @param cmd the <code>Command2</code> that was activated.
     **/
    public void onCommand(Command2 cmd, SizeListener owner) {
        // Any command other than back is ignored.
        if (cmd == backCommand) {
            Navigator.pop();
        }
    }
}
