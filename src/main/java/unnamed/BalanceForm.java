/*
 * Builds a read-only summary of the balance, overdraft and reserve, plus the amount available from
 * them. All three values are read once from static string fields of UsdRateStore when the form is
 * constructed. Each value becomes a labelled row, styled negativeStyle when it is zero or below
 * and positiveStyle otherwise, with separator rows between rows. The figures are not refreshed
 * afterwards, so a new BalanceForm is needed to show new ones; back pops the navigator.
 */
package unnamed;

public class BalanceForm extends BaseScreen
    implements CommandListener2 {

    public Command2 backCommand=new Command2(Strings.get(23),
                                     2, 5);

    private String subtitle = "";

    public BalanceForm() {
        super(Strings.get( 81), AppState.screenStyle);

        setListener(this);

        addCommand(backCommand);

        // Double.parseDouble throws on a null or non-numeric string, so construction fails unless
        // all three store fields hold numbers.
        double balance = Double.parseDouble(UsdRateStore.balance);
        double overdraft = Double.parseDouble(UsdRateStore.overdraft);
        double reserve = Double.parseDouble(UsdRateStore.reserve);

        // Available, that is, balance minus reserve minus overdraft, cut to two
        // decimals. Example: 100 − 20 − 30 gives (50.00005·100) = 5000.005, which becomes 5000 and
        // then 50.0. The int cast truncates toward zero and saturates above about 21474836.47.
        double available = (int) ( (balance - reserve - overdraft + 0.00005) * 100) /
                100D;

        // A zero balance is treated as negative and gets the same label and style as an overdrawn
        // one; only a strictly positive balance uses the other label.
        if (balance <= 0) {
            append(
                new ScrollingText(Strings.get( 107), balance +
                             ""), AppState.negativeStyle);
        }
        else {
            append(
                new ScrollingText(Strings.get( 102), balance +
                             ""), AppState.positiveStyle);
        }

        ScrollingText separator = new ScrollingText(null, "---------------------");
        append(separator,  AppState.separatorStyle);


        // Unlike the balance row, both branches here use the same label and differ only in style;
        // the reserve and available rows below follow the same pattern.
        if (overdraft <= 0) {
            append(
                    new ScrollingText(Strings.get( 118), overdraft +
                                 ""), AppState.negativeStyle);
        }
        else {
            append(
                    new ScrollingText(Strings.get( 118), overdraft +
                                 ""), AppState.positiveStyle);
        }

        separator = new ScrollingText(null, "---------------------");
        append(separator,  AppState.separatorStyle);

        if (reserve <= 0) {
            append(
                    new ScrollingText(Strings.get( 121), reserve +
                                 ""), AppState.negativeStyle);
        }
        else {
            append(
                    new ScrollingText(Strings.get( 121), reserve +
                                 ""), AppState.positiveStyle);
        }

        separator = new ScrollingText(null, "---------------------");
        append(separator,  AppState.separatorStyle);

        if (available <= 0) {
            append(
                    new ScrollingText( Strings.get( 104), available +
                                 ""), AppState.negativeStyle);
        }
        else {
            append(
                    new ScrollingText( Strings.get( 104), available +
                                 ""), AppState.positiveStyle);
        }

    }

    public void handleCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }
}
