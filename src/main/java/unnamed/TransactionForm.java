package unnamed;

/**
 * One form serves three operations chosen by the operation string. Only "setOverdraft" adds the
 * overdraft field and the change listener.
 */
public class TransactionForm extends BaseForm
    implements ItemChangeListener, ActionListener {

    private Command2 creditCommand = new Command2(Strings.get(28), 4, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), 4, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), 4,
                                           1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 2);

    public TextField amountField;
    public TextField overdraftField;
    public String accountName;
    public String operation;

    public TransactionForm(String operation, String accountName, String accountNote) {
        super("", Layout.formStyle);

        this.accountName = accountName;
        this.operation = operation;

        amountField = new TextField(Strings.get(123), "", 10, 2);

        TextItem accountItem = new TextItem(Strings.get(99), "[" + accountName + "]" + " - " +
                                            accountNote, Layout.infoStyle);

        append(amountField);
        append(accountItem);

        if ("credit".equals(operation)) {
            ContentLayout debitItem = new TextItem(null, Strings.get(28), 2, Layout.creditButtonStyle);
            debitItem.setDefaultCommand(creditCommand);
            append(debitItem);
        }
        else if ("debit".equals(operation)) {
            ContentLayout creditItem = new TextItem(null, Strings.get(29), 2, Layout.debitButtonStyle);
            creditItem.setDefaultCommand(debitCommand);
            append(creditItem);
        }
        else if ("setOverdraft".equals(operation)) {
            // Only in overdraft mode is the amount watched and forced non-positive by
            // onItemChanged.
            amountField.setChangeListener(this);

            overdraftField = new TextField(Strings.get(105), "", 100, 0);

            append(overdraftField);

            ContentLayout setItem = new TextItem(null, Strings.get(41), 2, Layout.buttonStyle);
            setItem.setDefaultCommand(overdraftCommand);
            append(setItem);
        }

        addCommand(backCommand);
        setCommandListener((ActionListener) this);
    }

    /**
     * Every command except back submits the form. The operation string decides which request is
     * built.
     */
    public void onCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
        else {
            String rq = null;
            RequestBuilder rb = new RequestBuilder();

            if (operation.equals("debit") || operation.equals("credit")) {
                rq = rb.buildTransactionRequest(accountName, amountField.getText(),
                                                    operation);
            }
            else if (operation.equals("setOverdraft")) {
                // overdraftField exists only in setOverdraft mode, which is the only mode that
                // reaches this branch.
                rq = rb.buildOverdraftRequest(amountField.getText(),
                                                accountName,
                                                overdraftField.getText());
            }

            // An operation matching no branch leaves rq null, and null is passed to the callback.
            OperationCallback callback = new OperationCallback(this, rq);
            Navigator.getDisplay().setScreen(new ServerRequest(Strings.get(132),
                                               Strings.get(131),
                                               callback));
        }
    }

    /**
     * Keeps the amount non-positive. An empty field is left as is, a lone "-" is cleared, and "25"
     * becomes "-25" with the caret moved to the end. "-25" and "0" are left unchanged. parseInt
     * throws on text that is not an integer.
     */
    public void onItemChanged(ContentLayout item) {
        if (item == amountField) {
            if ("".equals(amountField.getText())) {
                return;
            }
            else if ("-".equals(amountField.getText())) {
                amountField.setText("");
            }
            else if (Integer.parseInt(amountField.getText()) > 0) {
                amountField.setText("-" + amountField.getText());
                amountField.setCaretPosition(amountField.getText().length());
            }
        }
    }
}
