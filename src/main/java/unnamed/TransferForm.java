/*
 * Builds a login screen with a generated client key, then terminal number, login and password
 * fields, followed by a login action item whose listener is a LoginAction given this form. The
 * constructor runs initFields, then setListener, then initCommands, so the action item is appended
 * after the four fields. Package-level static setters and getters hold the terminal number, login,
 * password, typed password and client key in private fields, which are assigned only through those
 * setters.
 */
package unnamed;

/**
 * Форма авторизации.
 *
 * Содержит ключ клиента, поле номера терминала, поле логина
 * и поле пароля.
 */
public class TransferForm extends BaseScreen implements CommandListener2 {

    /**
     * newKeyCommand and exitCommand are public, but initCommands adds only newKeyCommand and
     * backCommand to the screen.
     */
    public Command2 newKeyCommand = new Command2(Strings.get(36), 5, 2);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);
    public Command2 exitCommand = new Command2(Strings.get(30), 7, 5);

    public InputTextField terminalNumField;
    public InputTextField loginField;
    public InputTextField passwordField;
    public ScrollingText clientKeyItem;
    public BaseItem commandMenu;
    TextParser textParser;
    private String terminalNum;
    private String login;
    private String password;
    private String clientKey;
    /**
     * Kept apart from password, and each has its own setter and getter.
     */
    private String typedPassword;

    public TransferForm() {
        super(Strings.get(22), AppState.screenStyle);
        // The fields are appended before initCommands runs, which places the login action item
        // last on the form.
        initFields();
        setListener(this);
        initCommands();
    }

    /**
     * The method is protected, so a subclass can replace the commands and the action item added
     * here.
     */
    protected void initCommands() {
        addCommand(newKeyCommand);
        addCommand(backCommand);
        ActionItem actionLabel = new ScrollingText(null, Strings.get(37), 2, AppState.actionStyle);
        // This command is created inline, so handleCommand never matches it; the LoginAction
        // listener on the item is set on the next line.
        actionLabel.setDefaultCommand(new Command2(Strings.get(37), 4, 1));
        actionLabel.setListener(new LoginAction(this));
        append(actionLabel);
    }

    protected void initFields() {
        // Shows a freshly generated key. New key replaces it with a new one.
        clientKeyItem = new ScrollingText(Strings.get(122), new IdGenerator().generate(), AppState.infoStyle);

        terminalNumField = new InputTextField(Strings.get(125),
                                        "",
                                        10,
                                        2);
        loginField = new InputTextField(Strings.get(115),
                                        "",
                                        20,
                                        0);
        passwordField = new InputTextField(Strings.get(120),
                                        "",
                                        20,
                                        65536);

        append(clientKeyItem);
        append(terminalNumField);
        append(loginField);
        append(passwordField);
    }

    /**
     * New key only regenerates the displayed key and sends nothing. Back pops this screen. The two
     * checks are independent.
     */
    public void handleCommand(Command2 command, SizeListener source) {
        if (command == newKeyCommand) {
            clientKeyItem.setText(new IdGenerator().generate());
        }
        if (command == backCommand) {
            Navigator.pop();
        }
    }

    /**
     * Each setter stores its value on the given form and returns it, so the value can be stored
     * and used in one expression.
     */
    static String setTypedPassword(TransferForm form, String typedPassword) {
        form.typedPassword = typedPassword;
        return typedPassword;
    }

    static String setTerminalNum(TransferForm form, String terminalNum) {
        form.terminalNum = terminalNum;
        return terminalNum;
    }

    static String setLogin(TransferForm form, String login) {
        form.login = login;
        return login;
    }

    static String setPassword(TransferForm form, String password) {
        form.password = password;
        return password;
    }

    static String setClientKey(TransferForm form, String clientKey) {
        form.clientKey = clientKey;
        return clientKey;
    }

    /**
     * Each getter returns null until the matching setter has been called on that form.
     */
    static String getLogin(TransferForm form) {
        return form.login;
    }

    static String getPassword(TransferForm form) {
        return form.password;
    }

    static String getTypedPassword(TransferForm form) {
        return form.typedPassword;
    }

    static String getTerminalNum(TransferForm form) {
        return form.terminalNum;
    }

    static String getClientKey(TransferForm form) {
        return form.clientKey;
    }
}
