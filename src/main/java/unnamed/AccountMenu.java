package unnamed;

/**
 * Экран операций со счётом.
 *
 * Показывает информацию о счёте и доступные действия:
 * - Пополнение
 * - Списание
 * - Установка овердрафта
 */
public class AccountMenu extends BaseScreen implements CommandListener2 {

    public String accountName;
    public String accountNumber;
    /**
     * The three commands are separate instances. handleCommand tells them apart by identity, not
     * by label.
     */
    private Command2 creditCommand = new Command2(Strings.get(28), 4, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), 4, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), 4, 1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

    public AccountMenu(String name, String number) {
        super(Strings.get(1), AppState.screenStyle);

        setHeader(Strings.get(0), AppState.headerStyle);
        // Shows the account as "[name] - number", e.g. name Main and number 42 give "[Main] - 42".
        append(new ScrollingText(Strings.get(99),
                            new StringBuffer()
                                .append("[").append(name)
                                .append("]").append(" - ")
                                .append(number)
                                .toString()), AppState.accountInfoStyle);
        this.accountName = name;
        this.accountNumber = number;

        ActionItem credit = new ScrollingText(null, Strings.get(28), 2, AppState.creditStyle);
        credit.setDefaultCommand(creditCommand);
        append(credit);

        ActionItem debit = new ScrollingText(null, Strings.get(29), 2, AppState.debitStyle);
        debit.setDefaultCommand(debitCommand);
        append(debit);

        ActionItem overdraft = new ScrollingText(null, Strings.get(41), 2, AppState.actionStyle);
        overdraft.setDefaultCommand(overdraftCommand);
        append(overdraft);

        addCommand(backCommand);
        setListener(this);
    }

    /**
     * Back redisplays the screen returned by Navigator.peek() and leaves the stack unchanged.
     */
    public void handleCommand(Command2 command, SizeListener source) {
        if (command == backCommand) {
            Navigator.getDisplay().setScreen(Navigator.peek());
        }
        // The operation keys "credit", "debit" and "setOverdraft" must match the strings
        // AccountOperationForm compares against.
        if (command == creditCommand) {
            Navigator.push(new AccountOperationForm("credit", accountName, accountNumber));
        }
        if (command == debitCommand) {
            Navigator.push(new AccountOperationForm("debit", accountName, accountNumber));
        }
        if (command == overdraftCommand) {
            Navigator.push(new AccountOperationForm("setOverdraft", accountName, accountNumber));
        }
    }
}
