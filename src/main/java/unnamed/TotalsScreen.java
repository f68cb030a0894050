/*
 * Totals screen that adds one HeaderItem for each row of a Vector of String arrays and sums each
 * row's third and fourth fields into static totals. The totals are rounded to two decimals before
 * a HeaderBar is appended at the end, and the static getters return those totals. The only command
 * pops the screen.
 */
package unnamed;

import java.util.Vector;

public class TotalsScreen extends BaseScreen implements CommandListener2
{
	public Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);
	private Vector rows;
	/**
	 * The totals are static and reset by each constructor, so the getters return the values from
	 * the most recently built screen.
	 */
	private static double totalSum = 0, totalQty = 0;

	public TotalsScreen(Vector data)
	{
		super(Strings.get(78), AppState.screenStyle);
		rows = data;
		totalSum = 0;
		totalQty = 0;
		String[] row;
		
		// Adding to the screen all node totals
		for (int i = 0; i < data.size(); i++)
		{
			// Each element must be a String array with at least four entries, and its third and
			// fourth entries must parse as numbers.
			row = (String[]) data.elementAt(i);
			
			// Filling container
			this.append(new HeaderItem(this, row[0], row[1], row[2], row[3]));
			
			// Counting total sum and qty
			totalQty += Double.parseDouble(row[2]);
			totalSum += Double.parseDouble(row[3]);
		}
		
		// Fix rounding totals
		totalSum = (int)((totalSum + 0.00005)*100)/ (double)100;
		totalQty = (int)((totalQty + 0.00005)*100)/ (double)100;
		
		// Adding totals to the screen
		this.append(new HeaderBar(this, "", data));
		
		setListener(this);
		this.addCommand(backCommand);
	}
	
	static double getTotalQty() {
		return totalQty;
	}
	static double getTotalSum() {
		return totalSum;
	}

	@Override
	public void handleCommand(Command2 cmd, SizeListener source)
	{
		if(cmd == backCommand)
			Navigator.pop();
	}

}
