/*
 * Shows one terminal's details, read from a ValueMapper by key, as labelled rows under the
 * terminal's name, with a back command that pops the screen. Two header rows are optional; number,
 * login, password and type follow in every case, and the numeric type code becomes a localized
 * label.
 */
package unnamed;

public class TerminalMenu2 extends BaseScreen implements CommandListener2 {
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);


    public TerminalMenu2(ValueMapper terminal, boolean showTitle) {
        // The name becomes the screen title; every transform result here is cast to String, so
        // each key read must map to a String.
        super((String) terminal.transform("terminal_name"), AppState.screenStyle);
        this.setListener(this);
        this.addCommand(this.backCommand);
        // Adds two fixed header rows, in title and subtitle style, before the detail rows.
        if (showTitle) {
            ScrollingText nameLcd = new ScrollingText(null, Strings.get(18));
            this.append(nameLcd, AppState.titleStyle);
            nameLcd = new ScrollingText(null, Strings.get(19));
            this.append(nameLcd, AppState.subtitleStyle);
        }

        ScrollingText nameLcd1 = new ScrollingText(Strings.get(125), (String) terminal.transform("terminal_number"), AppState.rowStyle);
        this.append(nameLcd1);
        nameLcd1 = new ScrollingText(Strings.get(115), (String) terminal.transform("terminal_login"), AppState.rowStyle);
        this.append(nameLcd1);
        nameLcd1 = new ScrollingText(Strings.get(120), (String) terminal.transform("terminal_password"), AppState.rowStyle);
        this.append(nameLcd1);
        // Codes 1, 2, 3, 4 and 9 each pick a label; any other code leaves the row's value empty. A
        // non-numeric type makes parseInt throw NumberFormatException out of the constructor.
        String terminalType = "";
        switch (Integer.parseInt((String) terminal.transform("terminal_type"))) {
            case 1:
                terminalType = Strings.get(45);
                break;
            case 2:
                terminalType = Strings.get(46);
                break;
            case 3:
                terminalType = Strings.get(47);
                break;
            case 4:
                terminalType = Strings.get(42);
                break;
            case 9:
                terminalType = Strings.get(44);
        }

        nameLcd1 = new ScrollingText(Strings.get(126), terminalType, AppState.rowStyle);
        this.append(nameLcd1);
    }

    public void handleCommand(Command2 cmd, SizeListener src) {
        // Only the back command acts; any other command is ignored.
        if (cmd == this.backCommand) {
            Navigator.pop();
        }

    }
}
