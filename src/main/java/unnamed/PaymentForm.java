/*
 * Collects a payment: payee, account, reason, a method from a five-entry ChoiceGroup, sum and
 * comment, followed by a submit item. Submitting bypasses handleCommand, which handles only back;
 * the submit item notifies a SendReportAction built with this form instead. The package-level
 * static accessors let such helpers read the inputs and the method choice. They also let helpers
 * store a ValueMapper in selectedItem, which this class never sets itself.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class PaymentForm extends BaseScreen
    implements CommandListener2 {

    private Command2 backCommand = new Command2(Strings.get(23),
                                      2, 5);

    private InputTextField payeeField;
    private InputTextField accountField;
    private InputTextField reasonField;
    private InputTextField sumField;
    private InputTextField commentField;
    private ChoiceGroup methodChoice;

    private ValueMapper selectedItem;

    public PaymentForm() {
        super(Strings.get(67), AppState.screenStyle);

        setListener(this);

        addCommand(backCommand);

        payeeField = new InputTextField(Strings.get(114), "", 20, TextField.ANY,  AppState.inputStyle );
        append(payeeField);

        accountField = new InputTextField(Strings.get(110), "", 20, TextField.ANY,  AppState.inputStyle );
        append(accountField);

        reasonField = new InputTextField(Strings.get(124), "", 20, TextField.ANY,  AppState.inputStyle );
        append(reasonField);

        methodChoice = new ChoiceGroup(Strings.get(126), 1, AppState.choiceStyle);
        methodChoice.append(Strings.get( 45), null);
        methodChoice.append(Strings.get( 46), null);
        methodChoice.append(Strings.get( 47), null);
        // Entries keep their append order, so selected indexes map in sequence to the string ids
        // 45, 46, 47, 42 and 44.
        methodChoice.append(Strings.get( 42), null);
        methodChoice.append(Strings.get( 44), null);

        append(methodChoice);

        // Sum and comment take at most 15 characters, against 20 for the three fields above, and
        // TextField.ANY lets the sum hold non-digits.
        sumField = new InputTextField(Strings.get(115), "", 15, TextField.ANY,  AppState.inputStyle );
        append(sumField);

        commentField = new InputTextField(Strings.get(120), "", 15, TextField.ANY,  AppState.inputStyle );
        append(commentField);

        ScrollingText separator = new ScrollingText(null, "---------------------");
        append(separator,  AppState.separatorStyle);

        ActionItem submitItem = new ScrollingText(null, Strings.get(27), 2,
                                         AppState.actionStyle);

        // This Command2 is created inline and kept in no field, so nothing can match it by
        // identity; the action reaches SendReportAction through the item listener set next.
        submitItem.setDefaultCommand(new Command2(Strings.get(27), 4, 1));
        submitItem.setListener(new SendReportAction(this));

        append(submitItem);

    }

    public void handleCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }

     static InputTextField getPayeeField(PaymentForm form) {
        return form.payeeField;
    }

    static InputTextField getAccountField(PaymentForm form) {
        return form.accountField;
    }

    static InputTextField getReasonField(PaymentForm form) {
        return form.reasonField;

    }

    static InputTextField getSumField(PaymentForm form) {
        return form.sumField;
    }

    static InputTextField getCommentField(PaymentForm form) {
        return form.commentField;
    }

    static ChoiceGroup getMethodChoice(PaymentForm form) {
        return form.methodChoice;
    }

    /**
     * Assigns the option and returns it, like a Java assignment expression.
     */
    static ValueMapper setSelectedItem(PaymentForm form, ValueMapper option) {
        return form.selectedItem = option;
    }

    static ValueMapper getSelectedItem(PaymentForm form) {
        return form.selectedItem;
    }


}
