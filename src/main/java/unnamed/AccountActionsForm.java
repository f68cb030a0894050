/*
 * Shows one account's name and note with three actions, and each action opens a TransactionForm
 * for that account. Each action item carries a Command2 as its default command. handleCommand
 * compares the command it receives against those fields by identity. It then pushes a form with
 * the operation "credit", "debit" or "setOverdraft", passing on the stored name and note.
 */
package unnamed;

public class AccountActionsForm extends BaseScreen
    implements CommandListener2 {

    private Command2 creditCommand = new Command2(Strings.get(28), Command2.OK, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), Command2.OK, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), Command2.OK,
                                           1);
    private Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

    public String accountName;
    public String accountNote;

    public AccountActionsForm(String accountName, String accountNote) {
        super(Strings.get(1), AppState.screenStyle);

        setHeader(Strings.get(0),
             AppState.headerStyle);

        // The label shows the name in square brackets, a dash, then the note, and string
        // concatenation renders a null name or note as "null".
        ScrollingText accountItem = new ScrollingText(Strings.get(99), "[" + accountName + "]" + " - " +
                                            accountNote);

        append(accountItem, AppState.accountInfoStyle);

        this.accountName = accountName;
        this.accountNote = accountNote;

        // The item held in debitItem fires creditCommand, so it leads to the "credit" operation;
        // go by the command, not the variable name.
        ActionItem debitItem = new ScrollingText(null, Strings.get(28), 2, AppState.creditStyle);
        debitItem.setDefaultCommand(creditCommand);
        append(debitItem);

        ActionItem creditItem = new ScrollingText(null, Strings.get(29), 2, AppState.debitStyle);
        creditItem.setDefaultCommand(debitCommand);
        append(creditItem);

        ActionItem setItem = new ScrollingText(null, Strings.get(41), 2, AppState.actionStyle);
        setItem.setDefaultCommand(overdraftCommand);
        append(setItem);

        addCommand(backCommand);
        setListener(this);
    }

    public void handleCommand(Command2 command, SizeListener parent) {
        // The checks are separate ifs, but a command matches at most one field; back redisplays
        // whatever Navigator.peek() returns rather than popping.
        if (command == backCommand) {
           Navigator.getDisplay().setScreen(Navigator.peek());
        }
        if (command == creditCommand) {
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
