/*
 * Builds a read-only detail screen for one terminal from a ValueMapper. The title comes from the
 * terminal_name key, and labelled rows show the number, login, password and type keys, optionally
 * preceded by a title and subtitle row. The back command pops the navigator.
 */
package unnamed;

/**
 * Screen showing the details of a terminal.
 */
public class TerminalMenu extends BaseScreen implements CommandListener2 {

    private Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

    public TerminalMenu(ValueMapper terminal, boolean showTitle) {
        // Each transform result is cast to String, so a value of another type throws
        // ClassCastException from the constructor.
        super((String) terminal.transform("terminal_name"), AppState.screenStyle);

        setListener(this);

        this.addCommand(backCommand);

        if (showTitle) {
            append(new ScrollingText(null, Strings.get(18)), AppState.titleStyle);
            append(new ScrollingText(null, Strings.get(19)), AppState.subtitleStyle);
        }
        // terminal info
        append(new ScrollingText(Strings.get(125), (String) terminal.transform("terminal_number"), AppState.rowStyle));
        append(new ScrollingText(Strings.get(115), (String) terminal.transform("terminal_login"), AppState.rowStyle));
        append(new ScrollingText(Strings.get(120), (String) terminal.transform("terminal_password"), AppState.rowStyle));
        String type = "";
        // The type must be an integer string, or parseInt throws NumberFormatException. Any code
        // other than 1, 2, 3, 4 or 9 leaves type empty, so the type row shows an empty value.
        switch (Integer.parseInt((String) terminal.transform("terminal_type"))) {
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
        append(new ScrollingText(Strings.get(126), type, AppState.rowStyle));
    }

    /**
     * Called when a Command2 has been activated for this screen.
     * @param cmd the <code>Command2</code> that was activated.
     **/
    public void handleCommand(Command2 cmd, SizeListener owner) {
        if (cmd == backCommand) {
            Navigator.pop();
        }
    }
}
