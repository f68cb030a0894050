package unnamed;

/**
 * One money operation on an account. The amount field is always shown. Credit and debit add their
 * button; setOverdraft adds a limit field, its button and a sign check on the amount. Any other
 * operation gets only the back command.
 */
public class OperationForm extends Form implements FieldListener, CommandListener {
    private Command creditButton;
    private Command debitButton;
    private Command overdraftButton;
    private Command backButton;
    public InputField amountField;
    public InputField limitField;
    public String accountName;
    public String operation;

    public OperationForm(String operation, String accountName, String accountNumber) {
        super("", Layout.FORM);
        this.creditButton = new Command(Strings.get(28), 4, 1);
        this.debitButton = new Command(Strings.get(29), 4, 1);
        this.overdraftButton = new Command(Strings.get(41), 4, 1);
        this.backButton = new Command(Strings.get(23), 2, 2);
        this.accountName = accountName;
        this.operation = operation;
        this.amountField = new InputField(Strings.get(123), "", 10, 2);
        TextItem infoItem = new TextItem(Strings.get(99), "[" + accountName + "]" + " - " + accountNumber, Layout.INFO_LABEL);
        this.append(this.amountField);
        this.append(infoItem);
        if(!"credit".equals(operation)) {
            if("debit".equals(operation)) {
                TextItem debitItem = new TextItem((String)null, Strings.get(29), 2, Layout.DEBIT_BUTTON);
                debitItem.setCommand(this.debitButton);
                this.append(debitItem);
            } else if("setOverdraft".equals(operation)) {
                // Only here does the amount field report edits, so onFieldChanged runs for
                // overdrafts only.
                this.amountField.setListener(this);
                this.limitField = new InputField(Strings.get(105), "", 100, 0);
                this.append(this.limitField);
                TextItem overdraftItem = new TextItem((String)null, Strings.get(41), 2, Layout.ACTION_BUTTON);
                overdraftItem.setCommand(this.overdraftButton);
                this.append(overdraftItem);
            }
        } else {
            TextItem creditItem = new TextItem((String)null, Strings.get(28), 2, Layout.CREDIT_BUTTON);
            creditItem.setCommand(this.creditButton);
            this.append(creditItem);
        }

        this.addCommand(this.backButton);
        this.setCommandListener(this);
    }

    public void onCommand(Command command, SizeListener screen) {
        if(command == this.backButton) {
            ScreenManager.back();
        } else {
            String request = null;
            ReceiptBuilder builder = new ReceiptBuilder();
            if(!this.operation.equals("debit") && !this.operation.equals("credit")) {
                // The argument order differs from buildOperation: amount, name, then limit.
                if(this.operation.equals("setOverdraft")) {
                    request = builder.buildOverdraft(this.amountField.getText(), this.accountName, this.limitField.getText());
                }
            } else {
                request = builder.buildOperation(this.accountName, this.amountField.getText(), this.operation);
            }

            ResponseCallback callback = new ResponseCallback(this, request);
            ScreenManager.getDisplay().send(new Request(Strings.get(132), Strings.get(131), callback));
        }

    }

    public void onFieldChanged(Item item) {
        if(item == this.amountField) {
            if("".equals(this.amountField.getText())) {
                return;
            }

            // the overdraft amount is always kept negative
            if("-".equals(this.amountField.getText())) {
                // A lone minus is cleared because parseInt below would throw on it.
                this.amountField.setText("");
            } else if(Integer.parseInt(this.amountField.getText()) > 0) {
                // A positive amount gets a leading minus and the caret moves to the end, so "50"
                // becomes "-50" with the caret at 3.
                this.amountField.setText("-" + this.amountField.getText());
                this.amountField.setCaret(this.amountField.getText().length());
            }
        }

    }
}
