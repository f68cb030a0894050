/*
 * Shows a list of balances, one row per entry followed by a row with their total, and closes
 * itself when its single command is chosen. Each entry is a String array of a name and an amount.
 * The name's first four characters become a short label, and its text after the fifth character is
 * a currency code from 1 to 12 that picks a localized name.
 */
package unnamed;

public class CurrencyMenu
        extends BaseScreen
        implements CommandListener2 {
    public Command2 currencyChoice = new Command2(Strings.get(23), 2, 5);
    /**
     * Indexed by currency code minus one, so currencyName depends on this order.
     */
    public String[] currencyNames = {Strings.get(133), Strings.get(137), Strings.get(138), Strings.get(139), Strings.get(140), Strings.get(141), Strings.get(142), Strings.get(143), Strings.get(144), Strings.get(134), Strings.get(135), Strings.get(136)};


    public CurrencyMenu(ObjectList balances) {
        super(Strings.get(85), AppState.screenStyle);
        double total = 0.0;

        for (int i = 0; i < balances.getSize(); ++i) {
            String name = ((String[]) balances.get(i))[0];
            String value = ((String[]) balances.get(i))[1];
            total += Double.parseDouble(value);
            // Character index 4 is skipped: a name "1234 7" gives the label "1234" and the code
            // "7", shown as currencyNames[6].
            String shrotname = name.substring(0, 4);
            String currencyName = currencyName(name.substring(5));
            this.append(new BalanceItem(this, currencyName + " " + shrotname, value));
        }

        // Truncates to three decimals after a tiny nudge against binary error: 12.3455 becomes
        // 12345.505 when scaled, 12345 after the int cast, then 12.345.
        this.addTotal((int) ((total + 5.0E-6D) * 1000) / 1000D);
        this.addCommand(currencyChoice);
        this.setListener(this);
    }


    public void addTotal(double total) {
        append(new AmountItem(this, "", total));
    }


    /**
     * Codes outside 1 to 12 give an empty name, and non-numeric text throws NumberFormatException.
     */
    public String currencyName(String currencyCode) {
        switch (Integer.parseInt(currencyCode)) {
        case 1:
            return currencyNames[0];

        case 2:
            return currencyNames[1];

        case 3:
            return currencyNames[2];

        case 4:
            return currencyNames[3];

        case 5:
            return currencyNames[4];

        case 6:
            return currencyNames[5];

        case 7:
            return currencyNames[6];

        case 8:
            return currencyNames[7];

        case 9:
            return currencyNames[8];

        case 10:
            return currencyNames[9];

        case 11:
            return currencyNames[10];

        case 12:
            return currencyNames[11];
        }

        return "";
    }


    public void handleCommand(Command2 cmd, SizeListener screen) {
        if (cmd == this.currencyChoice) {
            Navigator.pop();
        }
    }
}
