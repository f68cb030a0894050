/*
 * Screen listing one ListRow per transaction, followed by a summary row with the count and the
 * summed third and fourth fields; its back command pops navigation.
 */
package unnamed;

public class MainMenu5 extends BaseScreen implements CommandListener2 {
  public Command2 exitCommand = new Command2(Strings.get(23), Command2.BACK, 5);

  public MainMenu5(ObjectList transactions) {
    super(Strings.get(84), AppState.screenStyle);
    double totalDebit = 0.0;
    double totalCredit = 0.0;
    // Each entry is a String array of at least five fields, and fields 2 and 3 must parse as
    // doubles or Double.parseDouble throws.
    for (int i = 0; i < transactions.getSize(); i++) {
      String[] item = (String[]) transactions.get(i);
      this.append(new ListRow(this, item[0], item[1], item[2], item[3], item[4]));
      totalDebit += Double.parseDouble(item[2]);
      totalCredit += Double.parseDouble(item[3]);
    }
    this.addSummaryItem(transactions.getSize(), totalDebit, totalCredit);
    this.addCommand(this.exitCommand);
    this.setListener(this);
  }

  public void addSummaryItem(int count, double debit, double credit) {
    // SummaryItem2 receives credit before debit.
    this.append(new SummaryItem2(this, "", count, credit, debit));
  }

  public void handleCommand(Command2 command, SizeListener screen) {
    if (command == this.exitCommand) {
      Navigator.pop();
    }
  }
}
