package unnamed;

import java.util.Vector;

/**
 * This form lists the sales entries with their totals.
 */
public class SummaryMenu extends BaseScreen implements CommandListener2 {
    /**
     * this Form's Exit command
     */
	public Command2 exitCommand = new Command2(Strings.get(23), Command2.BACK, 5);
    private Vector items;
    /**
     * These are static and shared. Each new SummaryMenu resets and recomputes them, and
     * TotalsHeader reads them.
     */
    private static double totalAmount = 0;
    private static double totalCount = 0;

    public SummaryMenu(Vector saleItems) {
        super(Strings.get(78), AppState.screenStyle);
        items = saleItems;
        totalAmount = 0;
        totalCount = 0;

        for (int i = 0; i < saleItems.size(); i++) {
            //append TwoLineItems to the Form
            String[] item = (String[]) items.elementAt(i);
            append(new TwoLineItem(this, item[0], item[1], item[2], item[3]));
            //Total values
            totalCount += Double.parseDouble(item[2]);
            totalAmount += Double.parseDouble(item[3]);
        }
        //round values to two decimal places
        totalAmount = ((int) ((totalAmount + 0.00005D) * 100.0D)) / 100.0D;
        totalCount = ((int) ((totalCount + 0.00005D) * 100.0D)) / 100.0D;
        //append TotalsHeader
        append(new TotalsHeader(this, "", items));

        setListener(this);
        addCommand(exitCommand);
    }

    public void handleCommand(Command2 cmd, SizeListener owner) {
        if (cmd == exitCommand) {
            Navigator.pop();
        }
    }

    /**
     * Get totalCount
     * @return value
     */
    static double getTotalCount() {
        return totalCount;
    }

    /**
     * Get totalAmount
     * @return value
     */
    static double getTotalAmount() {
        return totalAmount;
    }
}
