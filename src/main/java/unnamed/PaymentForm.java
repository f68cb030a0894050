package unnamed;

public class PaymentForm extends BaseForm
    implements ActionListener {

    private Command2 backCommand = new Command2(Strings.get(23),
                                      2, 5);

    private TextField payeeField;
    private TextField accountField;
    private TextField reasonField;
    private TextField sumField;
    private TextField commentField;
    private ChoiceGroup methodChoice;

    private SelectedOption selectedItem;

    /**
     * The append order below is the order of the items on screen, with the submit button last
     * after the separator.
     */
    public PaymentForm() {
        super(Strings.get(67), Layout.formStyle);

        setCommandListener((ActionListener) this);

        addCommand(backCommand);

        payeeField = new TextField(Strings.get(114), "", 20, 0,  Layout.inputStyle );
        append(payeeField);

        accountField = new TextField(Strings.get(110), "", 20, 0,  Layout.inputStyle );
        append(accountField);

        reasonField = new TextField(Strings.get(124), "", 20, 0,  Layout.inputStyle );
        append(reasonField);

        // The five methods are appended in this order, so a selected index from 0 to 4 maps to
        // texts 45, 46, 47, 42 and 44. Reordering them changes what each index means.
        methodChoice = new ChoiceGroup(Strings.get(126), 1, Layout.choiceStyle);
        methodChoice.append(Strings.get( 45), null);
        methodChoice.append(Strings.get( 46), null);
        methodChoice.append(Strings.get( 47), null);
        methodChoice.append(Strings.get( 42), null);
        methodChoice.append(Strings.get( 44), null);

        append(methodChoice);

        sumField = new TextField(Strings.get(115), "", 15, 0,  Layout.inputStyle );
        append(sumField);

        commentField = new TextField(Strings.get(120), "", 15, 0,  Layout.inputStyle );
        append(commentField);

        TextItem separator = new TextItem(null, "---------------------");
        appendStyled(separator,  Layout.separatorStyle);

        ContentLayout submitItem = new TextItem(null, Strings.get(27), 2,
                                         Layout.buttonStyle);

        submitItem.setDefaultCommand(new Command2(Strings.get(27), 4, 1));
        // Submission is handled by FieldListener with this form, not by onCommand. onCommand only
        // handles back.
        submitItem.setItemListener(new FieldListener(this));

        append(submitItem);

    }

    public void onCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }

     /**
      * Package-level static accessors for the private fields. setSelectedItem returns the option
      * it stored.
      */
     static TextField getPayeeField(PaymentForm form) {
        return form.payeeField;
    }

    static TextField getAccountField(PaymentForm form) {
        return form.accountField;
    }

    static TextField getReasonField(PaymentForm form) {
        return form.reasonField;

    }

    static TextField getSumField(PaymentForm form) {
        return form.sumField;
    }

    static TextField getCommentField(PaymentForm form) {
        return form.commentField;
    }

    static ChoiceGroup getMethodChoice(PaymentForm form) {
        return form.methodChoice;
    }

    static SelectedOption setSelectedItem(PaymentForm form, SelectedOption option) {
        return form.selectedItem = option;
    }

    static SelectedOption getSelectedItem(PaymentForm form) {
        return form.selectedItem;
    }


}
