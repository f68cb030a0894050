package unnamed;

public class AccountActionsForm extends BaseForm
    implements ActionListener {

    private Command2 creditCommand = new Command2(Strings.get(28), 4, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), 4, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), 4,
                                           1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

    public String accountName;
    public String accountNote;

    /**
     * The header and account line come first, then three buttons. Each button opens a
     * TransactionForm for one operation.
     */
    public AccountActionsForm(String accountName, String accountNote) {
        super(Strings.get(1), Layout.formStyle);

        setHeader(Strings.get(0),
             Layout.headerStyle);

        TextItem accountItem = new TextItem(Strings.get(99), "[" + accountName + "]" + " - " +
                                            accountNote);

        appendStyled(accountItem, Layout.accountInfoStyle);

        this.accountName = accountName;
        this.accountNote = accountNote;

        // Despite the variable name, this item fires creditCommand. Its label text 28 matches that
        // command, and the item on the next lines likewise fires debitCommand.
        ContentLayout debitItem = new TextItem(null, Strings.get(28), 2, Layout.creditButtonStyle);
        debitItem.setDefaultCommand(creditCommand);
        append(debitItem);

        ContentLayout creditItem = new TextItem(null, Strings.get(29), 2, Layout.debitButtonStyle);
        creditItem.setDefaultCommand(debitCommand);
        append(creditItem);

        ContentLayout setItem = new TextItem(null, Strings.get(41), 2, Layout.buttonStyle);
        setItem.setDefaultCommand(overdraftCommand);
        append(setItem);

        addCommand(backCommand);
        setCommandListener(this);
    }

    public void onCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
           // Goes back by setting the previous screen directly instead of calling Navigator.pop().
           Navigator.getDisplay().setScreen(Navigator.peek());
        }
        if (command == creditCommand) {
            // The strings "credit", "debit" and "setOverdraft" must match exactly what
            // TransactionForm compares.
            Navigator.push(new TransactionForm("credit", accountName, accountNote));
        }
        if (command == debitCommand){
            Navigator.push(new TransactionForm("debit", accountName, accountNote));
        }
        if (command == overdraftCommand){
             Navigator.push(new TransactionForm("setOverdraft", accountName, accountNote));
        }

    }

}
