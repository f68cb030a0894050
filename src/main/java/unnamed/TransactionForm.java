/*
 * Takes an amount for one operation on an account, and the operation string "credit", "debit" or
 * "setOverdraft" chooses which extra items appear. Any command other than back builds request XML
 * through RequestBuilder from the operation, account name and entered text. It then shows a
 * MessageForm whose callback is a SendOperationAction carrying that request. For setOverdraft, the
 * form also listens to its own amount field and keeps the amount negative as it is typed.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class TransactionForm extends BaseScreen
    implements FieldChangeListener, CommandListener2 {

    private Command2 creditCommand = new Command2(Strings.get(28), Command2.OK, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), Command2.OK, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), Command2.OK,
                                           1);
    private Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 2);

    public InputTextField amountField;
    public InputTextField overdraftField;
    public String accountName;
    public String operation;

    public TransactionForm(String operation, String accountName, String accountNote) {
        // The title is empty; the account appears in the info item below instead.
        super("", AppState.screenStyle);

        this.accountName = accountName;
        this.operation = operation;

        amountField = new InputTextField(Strings.get(123), "", 10, TextField.NUMERIC);

        ScrollingText accountItem = new ScrollingText(Strings.get(99), "[" + accountName + "]" + " - " +
                                            accountNote, AppState.infoStyle);

        append(amountField);
        append(accountItem);

        if ("credit".equals(operation)) {
            ActionItem debitItem = new ScrollingText(null, Strings.get(28), 2, AppState.creditStyle);
            debitItem.setDefaultCommand(creditCommand);
            append(debitItem);
        }
        else if ("debit".equals(operation)) {
            ActionItem creditItem = new ScrollingText(null, Strings.get(29), 2, AppState.debitStyle);
            creditItem.setDefaultCommand(debitCommand);
            append(creditItem);
        }
        else if ("setOverdraft".equals(operation)) {
            // Only the overdraft variant registers this form, so onFieldChanged acts only for that
            // operation.
            amountField.setItemListener(this);

            overdraftField = new InputTextField(Strings.get(105), "", 100, TextField.ANY);

            append(overdraftField);

            ActionItem setItem = new ScrollingText(null, Strings.get(41), 2, AppState.actionStyle);
            setItem.setDefaultCommand(overdraftCommand);
            append(setItem);
        }

        addCommand(backCommand);
        setListener(this);
    }

    public void handleCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
        else {
            String rq = null;
            RequestBuilder rb = new RequestBuilder();

            // The command that arrived is not checked; the stored operation alone picks the
            // request.
            if (operation.equals("debit") || operation.equals("credit")) {
                rq = rb.buildFinOperRequest(accountName, amountField.getText2(),
                                                    operation);
            }
            else if (operation.equals("setOverdraft")) {
                // For setOverdraft, the amount comes first and the account second, the reverse of
                // the call above.
                rq = rb.buildOverdraftSetRequest(amountField.getText2(),
                                                accountName,
                                                overdraftField.getText2());
            }

            SendOperationAction callback = new SendOperationAction(this, rq);
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132),
                                               Strings.get(131),
                                               callback));
        }
    }

    /**
     * Typing 25 turns the text into "-25" with the caret at the end, and "-25" parses to -25,
     * which is not above zero, so later calls leave it alone. A lone "-" is cleared, an empty
     * field is left as is, and "0" stays unsigned.
     */
    public void onFieldChanged(ActionItem item) {
        if (item == amountField) {
            if ("".equals(amountField.getText2())) {
                return;
            }
            else if ("-".equals(amountField.getText2())) {
                amountField.setText2("");
            }
            else if (Integer.parseInt(amountField.getText2()) > 0) {
                amountField.setText2("-" + amountField.getText2());
                amountField.setCaretPosition(amountField.getText2().length());
            }
        }
    }
}
