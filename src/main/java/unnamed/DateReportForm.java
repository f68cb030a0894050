/*
 * Lets the user pick a date, which defaults to the moment the form was created. On fetch, the date
 * becomes a year-month-day string for a bank history request. The request XML goes to a
 * SearchFetcher, which serves as the callback of a MessageForm shown in place of this form. Back
 * pops the navigator.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;

public class DateReportForm extends BaseScreen
    implements CommandListener2 {

    public Command2 fetchCommand = new Command2(Strings.get(38),
                                       4, 1);
    public Command2 backCommand = new Command2(Strings.get(23), 2,
                                      5);

    private DateEditor dateField;

    /**
     * Holds the creation-time date, which is put back into the editor when its date has been
     * cleared.
     */
    private Date selectedDate;

    public DateReportForm() {
        super(Strings.get(84), AppState.screenStyle);

        this.addCommand(backCommand);

        this.setListener(this);

        dateField = new DateEditor(Strings.get(129), DateField.DATE);
        append(dateField);

        selectedDate = new Date(System.currentTimeMillis());
        dateField.setDate(selectedDate);

        ScrollingText separator1 = new ScrollingText(null, "---------------------");
        append(separator1,  AppState.separatorStyle);

        ActionItem getItem = new ScrollingText(null, Strings.get(38), 2, AppState.actionStyle);
        getItem.setDefaultCommand(fetchCommand);
        append(getItem);
    }

    public void handleCommand(Command2 command, SizeListener parent) {
        if (command == backCommand) {
            Navigator.pop();
        }
        if (command == fetchCommand) {

            // A cleared editor returns null, which Calendar.setTime cannot accept, so the
            // creation-time date is restored before it is read.
            if (dateField.getDate() == null) {
                dateField.setDate(selectedDate);
            }

            Calendar dateSel = Calendar.getInstance();
            dateSel.setTime(dateField.getDate());

            String date = "", year = String.valueOf(dateSel.get(Calendar.YEAR)), month = "",
                    day = "";

            // index starts from 0
            int currentMonth = dateSel.get(Calendar.MONTH) + 1;

            // Month and day are zero-padded to two digits, so month 3 and day 5 give "03" and "05"
            // and a string ending in "-03-05"; the year is used as is.
            if (currentMonth < 10) {
                month = "0" + currentMonth;
            }
            else {
                month = String.valueOf(currentMonth);
            }

            if (dateSel.get(Calendar.DAY_OF_MONTH) < 10) {
                day = "0" + dateSel.get(Calendar.DAY_OF_MONTH);
            }
            else {
                day = String.valueOf(dateSel.get(Calendar.DAY_OF_MONTH));
            }

            date = year + "-" + month + "-" + day;


            String xml = new RequestBuilder().buildHistoryBankRequest(date);
            SearchFetcher callback = new SearchFetcher(this, xml);

            // The message screen is set on the display directly rather than pushed.
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132),
                                               Strings.get(131),
                                               callback));

        }
    }

}
