package unnamed;

/**
 * Форма перевода средств.
 *
 * Содержит идентификатор, поле суммы, поле получателя
 * и поле комментария.
 */
public class TransferForm extends BaseScreen implements CommandListener2 {

    public Command2 submitCommand = new Command2(Strings.get(36), 5, 2);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);
    public Command2 helpCommand = new Command2(Strings.get(30), 7, 5);

    public InputTextField amountField;
    public InputTextField recipientField;
    public InputTextField commentField;
    public ScrollingText accountList;
    public BaseItem commandMenu;
    TextParser textParser;
    private String recipientId;
    private String reference;
    private String senderName;
    private String accountId;
    private String description;

    /**
     * initFields runs before initCommands, so the four fields appear above the action label.
     */
    public TransferForm() {
        super(Strings.get(22), AppState.screenStyle);
        initFields();
        setListener(this);
        initCommands();
    }

    /**
     * The action label sends its selection to LoginAction through the item listener, not to
     * handleCommand.
     */
    protected void initCommands() {
        addCommand(submitCommand);
        addCommand(backCommand);
        ActionItem actionLabel = new ScrollingText(null, Strings.get(37), 2, AppState.actionStyle);
        actionLabel.setDefaultCommand(new Command2(Strings.get(37), 4, 1));
        actionLabel.setListener(new LoginAction(this));
        append(actionLabel);
    }

    protected void initFields() {
        // Shows a freshly generated id. Submit replaces it with a new one.
        accountList = new ScrollingText(Strings.get(122), new IdGenerator().generate(), AppState.infoStyle);

        amountField = new InputTextField(Strings.get(125),
                                        "",
                                        10,
                                        2);
        recipientField = new InputTextField(Strings.get(115),
                                        "",
                                        20,
                                        0);
        commentField = new InputTextField(Strings.get(120),
                                        "",
                                        20,
                                        65536);

        append(accountList);
        append(amountField);
        append(recipientField);
        append(commentField);
    }

    /**
     * Submit only regenerates the displayed id and sends nothing. Back pops this screen. The two
     * checks are independent.
     */
    public void handleCommand(Command2 command, SizeListener source) {
        if (command == submitCommand) {
            accountList.setText(new IdGenerator().generate());
        }
        if (command == backCommand) {
            Navigator.pop();
        }
    }

    /**
     * These static accessors take the form as their first argument. Each setter returns the value
     * it stored, so a call can be used inside an expression.
     */
    static String setDescription(TransferForm form, String description) {
        form.description = description;
        return description;
    }

    static String setRecipientId(TransferForm form, String recipientId) {
        form.recipientId = recipientId;
        return recipientId;
    }

    static String setReference(TransferForm form, String reference) {
        form.reference = reference;
        return reference;
    }

    static String setSenderName(TransferForm form, String senderName) {
        form.senderName = senderName;
        return senderName;
    }

    static String setAccountId(TransferForm form, String accountId) {
        form.accountId = accountId;
        return accountId;
    }

    static String getReference(TransferForm form) {
        return form.reference;
    }

    static String getSenderName(TransferForm form) {
        return form.senderName;
    }

    static String getDescription(TransferForm form) {
        return form.description;
    }

    static String getRecipientId(TransferForm form) {
        return form.recipientId;
    }

    static String getAccountId(TransferForm form) {
        return form.accountId;
    }
}
