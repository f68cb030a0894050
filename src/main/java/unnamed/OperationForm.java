/*
 * Builds an entry form for a credit, debit or overdraft-limit operation on one account, choosing
 * its fields and action item from the operation string given to the constructor. The form
 * registers itself for commands, so the action item's default command and the back command both
 * reach handleCommand. Back pops the navigator. Any other command builds a request string with
 * RequestBuilder and shows a MessageForm whose callback, a SendOperationAction, holds this form
 * and that request. In overdraft mode the form also listens to amount edits and keeps a leading
 * minus sign on positive values.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class OperationForm extends BaseScreen implements FieldChangeListener, CommandListener2 {
    private Command2 creditButton;
    private Command2 debitButton;
    private Command2 overdraftButton;
    private Command2 backButton;
    public InputTextField amountField;
    public InputTextField limitField;
    public String accountName;
    public String operation;

    public OperationForm(String operation, String accountName, String accountNumber) {
        super("", AppState.screenStyle);
        this.creditButton = new Command2(Strings.get(28), Command2.OK, 1);
        this.debitButton = new Command2(Strings.get(29), Command2.OK, 1);
        this.overdraftButton = new Command2(Strings.get(41), Command2.OK, 1);
        this.backButton = new Command2(Strings.get(23), Command2.BACK, 2);
        this.accountName = accountName;
        this.operation = operation;
        this.amountField = new InputTextField(Strings.get(123), "", 10, TextField.NUMERIC);
        ScrollingText infoItem = new ScrollingText(Strings.get(99), "[" + accountName + "]" + " - " + accountNumber, AppState.infoStyle);
        this.append(this.amountField);
        this.append(infoItem);
        // An operation string other than credit, debit or setOverdraft gets only the amount and
        // info items and no action item.
        if(!"credit".equals(operation)) {
            if("debit".equals(operation)) {
                ScrollingText debitItem = new ScrollingText(null, Strings.get(29), 2, AppState.debitStyle);
                debitItem.setDefaultCommand(this.debitButton);
                this.append(debitItem);
            } else if("setOverdraft".equals(operation)) {
                // Only in overdraft mode does the amount field report edits, so the sign rewriting
                // in onFieldChanged applies to the limit amount alone.
                this.amountField.setItemListener(this);
                this.limitField = new InputTextField(Strings.get(105), "", 100, TextField.ANY);
                this.append(this.limitField);
                ScrollingText overdraftItem = new ScrollingText(null, Strings.get(41), 2, AppState.actionStyle);
                overdraftItem.setDefaultCommand(this.overdraftButton);
                this.append(overdraftItem);
            }
        } else {
            ScrollingText creditItem = new ScrollingText(null, Strings.get(28), 2, AppState.creditStyle);
            creditItem.setDefaultCommand(this.creditButton);
            this.append(creditItem);
        }

        this.addCommand(this.backButton);
        this.setListener(this);
    }

    public void handleCommand(Command2 command, SizeListener screen) {
        if(command == this.backButton) {
            Navigator.pop();
        } else {
            String request = null;
            RequestBuilder builder = new RequestBuilder();
            // Debit and credit share one builder call with the operation passed through, while
            // setOverdraft also reads limitField, which is created only in that mode.
            if(!this.operation.equals("debit") && !this.operation.equals("credit")) {
                if(this.operation.equals("setOverdraft")) {
                    request = builder.buildOverdraftSetRequest(this.amountField.getText2(), this.accountName, this.limitField.getText2());
                }
            } else {
                request = builder.buildFinOperRequest(this.accountName, this.amountField.getText2(), this.operation);
            }

            SendOperationAction callback = new SendOperationAction(this, request);
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), callback));
        }

    }

    public void onFieldChanged(ActionItem item) {
        if(item == this.amountField) {
            // Empty text returns early, since Integer.parseInt would throw on it.
            if("".equals(this.amountField.getText2())) {
                return;
            }

            // the overdraft amount is always kept negative
            if("-".equals(this.amountField.getText2())) {
                this.amountField.setText2("");
            } else if(Integer.parseInt(this.amountField.getText2()) > 0) {
                this.amountField.setText2("-" + this.amountField.getText2());
                this.amountField.setCaretPosition(this.amountField.getText2().length());
            }
        }

    }
}
