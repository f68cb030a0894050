/*
 * Collects an amount, and for overdrafts a comment, for one operation on one agent, then turns the
 * input into a request. The operation string given at construction decides which single action
 * item is added. Only in setOverdraft mode is the comment field added and the form set to listen
 * to amount edits, which forces the amount negative. Any command other than back builds the XML
 * through RequestBuilder from the current field texts. It then shows a MessageForm that carries a
 * SendOperationAction holding this form and that request.
 */
package unnamed;

/**
 * Форма операций со счётом.
 *
 * Поддерживает три типа операций:
 * - credit (пополнение)
 * - debit (списание)
 * - setOverdraft (установка овердрафта)
 */
public class AccountOperationForm extends BaseScreen
        implements FieldChangeListener, CommandListener2 {

    public InputTextField amountField;
    /**
     * Stays null unless operation is "setOverdraft"; handleCommand reads it only in that branch.
     */
    public InputTextField commentField;

    private Command2 creditCommand = new Command2(Strings.get(28), 4, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), 4, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), 4, 1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 2);

    public String agentId;
    /**
     * Compared as an exact string. Only "credit", "debit" and "setOverdraft" add an action item or
     * build a request.
     */
    public String operation;

    public AccountOperationForm(String operation, String agentId, String agentName) {
        super("", AppState.screenStyle);
        this.agentId = agentId;
        this.operation = operation;

        amountField = new InputTextField(Strings.get(123),
                                        "",
                                        10,
                                        2);

        ScrollingText accountInfo = new ScrollingText(Strings.get(99),
                                      new StringBuffer()
                                          .append("[").append(agentId)
                                          .append("]").append(" - ")
                                          .append(agentName)
                                          .toString(),
                                      AppState.infoStyle);

        // The amount field comes first and is followed by the agent line, so the first item on the
        // form is the amount input.
        append(amountField);
        append(accountInfo);

        if ("credit".equals(operation)) {
            ActionItem credit = new ScrollingText(null, Strings.get(28), 2, AppState.creditStyle);
            credit.setDefaultCommand(creditCommand);
            append(credit);
        } else if ("debit".equals(operation)) {
            ActionItem debit = new ScrollingText(null, Strings.get(29), 2, AppState.debitStyle);
            debit.setDefaultCommand(debitCommand);
            append(debit);
        } else if ("setOverdraft".equals(operation)) {
            // Only in setOverdraft mode do amount edits reach onFieldChanged, and an extra
            // comment field is added.
            amountField.setItemListener(this);

            commentField = new InputTextField(Strings.get(105),
                                                "",
                                                100,
                                                0);
            append(commentField);

            ActionItem overdraft = new ScrollingText(null, Strings.get(41), 2, AppState.actionStyle);
            overdraft.setDefaultCommand(overdraftCommand);
            append(overdraft);
        }

        addCommand(backCommand);
        setListener(this);
    }

    public void handleCommand(Command2 command, SizeListener source) {
        if (command == backCommand) {
            Navigator.pop();
        } else {
            // For an operation string other than the three handled ones, xml stays null and is
            // passed on as null.
            String xml = null;
            RequestBuilder requestBuilder = new RequestBuilder();
            if (operation.equals("debit") || operation.equals("credit")) {
                xml = requestBuilder.buildFinOperRequest(agentId, amountField.getText2(), operation);
            } else if (operation.equals("setOverdraft")) {
                // The argument order differs from the finance request: amount, then agent id,
                // then the comment.
                xml = requestBuilder.buildOverdraftSetRequest(amountField.getText2(), agentId, commentField.getText2());
            }
            // No request is sent here. The handler and the XML are handed to a MessageForm, which
            // is shown in place of the current screen.
            SendOperationAction handler = new SendOperationAction(this, xml);
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), handler));
        }
    }

    public void onFieldChanged(ActionItem field) {
        if (field == amountField) {
            // An empty field is left alone; an empty string would not parse as an integer.
            if ("".equals(amountField.getText2())) return;
            // For example, "5" becomes "-5", a lone "-" is cleared to empty, and "0" or "-5" stay
            // as typed, because parseInt gives a value that is not above zero.
            if ("-".equals(amountField.getText2())) {
                amountField.setText2("");
            } else if (Integer.parseInt(amountField.getText2()) > 0) {
                amountField.setText2("-" + amountField.getText2());
                // Puts the caret at the end of the new text, for example position 2 for "-5", so
                // further digits follow the existing ones.
                amountField.setCaretPosition(amountField.getText2().length());
            }
        }
    }
}
