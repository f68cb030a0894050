package unnamed;

public class BalanceForm extends BaseForm
    implements ActionListener {

    public Command2 backCommand=new Command2(Strings.get(23),
                                     2, 5);

    private String subtitle = "";

    public BalanceForm() {
        super(Strings.get( 81), Layout.formStyle);

        setCommandListener(this);

        addCommand(backCommand);

        // Each value must parse as a number; otherwise parseDouble throws and the form is never
        // built.
        double balance = Double.parseDouble(BalanceConfig.balance);
        double incoming = Double.parseDouble(BalanceConfig.incoming);
        double outcoming = Double.parseDouble(BalanceConfig.outgoing);

        // Balance before the period, that is, balance minus outgoing minus incoming, cut to two
        // decimals. Example: 100 − 20 − 30 gives (50.00005·100) = 5000.005, which becomes 5000 and
        // then 50.0. The int cast truncates toward zero and saturates above about 21474836.47.
        double before = (int) ( (balance - outcoming - incoming + 0.00005) * 100) /
                100D;

        // Zero is shown with the negative style, here and for the three figures below.
        if (balance <= 0) {
            appendStyled(
                new TextItem(Strings.get( 107), balance +
                             ""), Layout.negativeStyle);
        }
        else {
            appendStyled(
                new TextItem(Strings.get( 102), balance +
                             ""), Layout.positiveStyle);
        }

        TextItem separator = new TextItem(null, "---------------------");
        appendStyled(separator,  Layout.separatorStyle);


        if (incoming <= 0) {
            appendStyled(
                    new TextItem(Strings.get( 118), incoming +
                                 ""), Layout.negativeStyle);
        }
        else {
            appendStyled(
                    new TextItem(Strings.get( 118), incoming +
                                 ""), Layout.positiveStyle);
        }

        separator = new TextItem(null, "---------------------");
        appendStyled(separator,  Layout.separatorStyle);

        if (outcoming <= 0) {
            appendStyled(
                    new TextItem(Strings.get( 121), outcoming +
                                 ""), Layout.negativeStyle);
        }
        else {
            appendStyled(
                    new TextItem(Strings.get( 121), outcoming +
                                 ""), Layout.positiveStyle);
        }

        separator = new TextItem(null, "---------------------");
        appendStyled(separator,  Layout.separatorStyle);

        if (before <= 0) {
            appendStyled(
                    new TextItem( Strings.get( 104), before +
                                 ""), Layout.negativeStyle);
        }
        else {
            appendStyled(
                    new TextItem( Strings.get( 104), before +
                                 ""), Layout.positiveStyle);
        }

    }

    public void onCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }
}
