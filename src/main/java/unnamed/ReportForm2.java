/*
 * Report screen with one row item per entry of info, followed by a summary holding the row count
 * and the totals of the out and in columns. Each entry is a string array. When hasNames is set the
 * amounts are at indexes 2 and 3, otherwise at 1 and 2, and each must parse as a double or
 * construction fails. The back command pops the navigation stack.
 */
package unnamed;

public class ReportForm2  extends BaseScreen implements CommandListener2 {
    public Command2 backCommand = new Command2( Strings.get(23), 2, 5);

    public ReportForm2(boolean hasNames, String title, ObjectList info) {
        super( Strings.get(83), AppState.screenStyle);
				
		double netOut = 0.0;
        double netIn = 0.0;

        append(new ScrollingText( Strings.get(117), title));
        
		for (int n = 0; n < info.getSize(); n++) {
			final var rowInfo = (String[]) info.get(n);
            
            append(new ListItem(this, hasNames, rowInfo));
            
            if (hasNames) {
                netOut += Double.parseDouble(rowInfo[2]);
                netIn += Double.parseDouble(rowInfo[3]);
            } else {
                netOut += Double.parseDouble(rowInfo[1]);
                netIn += Double.parseDouble(rowInfo[2]);
            }
		}

		addSummary(info.getSize(), netOut, netIn);
        addCommand(backCommand);
        setListener(this);
    }
    
    /**
     * StatsItem receives the in total (to) before the out total (ft).
     */
    public void addSummary(int n, double ft, double to) {
        append(new StatsItem(this, "", n, to, ft));
	}
    
    public void handleCommand(Command2 command, SizeListener item) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }
}
