/*
 * Builds the account screen for one agent: a header, a line showing the agent's id and name, and
 * three action items for credit, debit and overdraft, each bound to its own command. The screen
 * registers itself as its own command listener, so handleCommand receives every command. Each
 * action command pushes a new AccountOperationForm for the same agent with the matching operation
 * string. Back sets the display to the screen that Navigator.peek returns.
 */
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

    /**
     * Stored so that handleCommand can pass the same agent to each AccountOperationForm it opens.
     */
    public String agentId;
    public String agentName;
    /**
     * handleCommand matches these by reference, so each action item must carry this exact
     * instance.
     */
    private Command2 creditCommand = new Command2(Strings.get(28), 4, 1);
    private Command2 debitCommand = new Command2(Strings.get(29), 4, 1);
    private Command2 overdraftCommand = new Command2(Strings.get(41), 4, 1);
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

    public AccountMenu(String agentId, String agentName) {
        super(Strings.get(1), AppState.screenStyle);

        setHeader(Strings.get(0), AppState.headerStyle);
        // Shows the agent as "[id] - name", e.g. 102 and Saidova give "[102] - Saidova".
        append(new ScrollingText(Strings.get(99),
                            new StringBuffer()
                                .append("[").append(agentId)
                                .append("]").append(" - ")
                                .append(agentName)
                                .toString()), AppState.accountInfoStyle);
        this.agentId = agentId;
        this.agentName = agentName;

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
     * The four checks are separate ifs on reference equality, and a command matching none of them
     * does nothing.
     */
    public void handleCommand(Command2 command, SizeListener source) {
        if (command == backCommand) {
            Navigator.getDisplay().setScreen(Navigator.peek());
        }
        if (command == creditCommand) {
            // These operation strings must equal the ones AccountOperationForm compares against,
            // or that form adds no action item.
            Navigator.push(new AccountOperationForm("credit", agentId, agentName));
        }
        if (command == debitCommand) {
            Navigator.push(new AccountOperationForm("debit", agentId, agentName));
        }
        if (command == overdraftCommand) {
            Navigator.push(new AccountOperationForm("setOverdraft", agentId, agentName));
        }
    }
}
