/*
 * A form where the user picks either the first option or one stored entry, and then one date or a
 * from/to range. On the calculate command it builds a cash-history or month-report request and
 * shows a progress MessageForm whose commands go to a HistoryParser. The mode is fixed at
 * construction: single mode creates only singleDate, and range mode creates only fromDate and
 * toDate.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateSelectForm extends BaseScreen implements CommandListener2 {
   public Command2 calculateButton = new Command2(Strings.get(38), 4, 1);
   public Command2 closeButton = new Command2(Strings.get(23), 2, 5);
   private DateEditor singleDate;
   private DateEditor fromDate;
   private DateEditor toDate;
   private Date baseDate;
   private boolean singleMode;
   private ChoiceGroup periodChoice;
   private ObjectList periodOptions;

   public DateSelectForm(boolean singleMode) {
      super(Strings.get(83), AppState.screenStyle);
      this.setListener(this);
      this.addCommand(this.closeButton);
      this.singleMode = singleMode;
      // Each loaded entry is a String[]: element 1 is shown in brackets and sent as the code,
      // element 2 is shown after it. Choice index i+1 maps to entry i because index 0 is the extra
      // first option.
      this.periodOptions = AgentStore.load(false);
      this.periodChoice = new ChoiceGroup(Strings.get(99), 4, AppState.choiceStyle);
      this.periodChoice.append(Strings.get(43), null);

      for(int i = 0; i < this.periodOptions.getSize(); ++i) {
         String[] entry = (String[])this.periodOptions.get(i);
         this.periodChoice.append((new StringBuffer()).append("[").append(entry[1]).append("] ").append(entry[2]).toString(), null);
      }

      this.periodChoice.setSelectedIndex(0, true);
      this.append(this.periodChoice);
      // The construction time is both the initial date and the value used to refill an editor left
      // empty.
      this.baseDate = new Date(System.currentTimeMillis());
      if (singleMode) {
         this.singleDate = new DateEditor(Strings.get(129), 1);
         this.append(this.singleDate);
         this.singleDate.setDate(this.baseDate);
      } else {
         this.fromDate = new DateEditor(Strings.get(112), 1);
         this.append(this.fromDate);
         this.fromDate.setDate(this.baseDate);
         this.toDate = new DateEditor(Strings.get(128), 1);
         this.append(this.toDate);
         this.toDate.setDate(this.baseDate);
      }

      this.append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);
      // The text item's default command is calculateButton, so activating it starts the same
      // calculation as the command.
      ActionItem button = new ScrollingText(null, Strings.get(38), 2, AppState.actionStyle);
      button.setDefaultCommand(this.calculateButton);
      this.append(button);
   }

   public void handleCommand(Command2 command, SizeListener displayable) {
      if (command == this.closeButton) {
         Navigator.pop();
      }

      if (command == this.calculateButton) {
         RequestBuilder builder = new RequestBuilder();
         Calendar calendar = Calendar.getInstance();
         String request;
         String selectedCode;
         if (this.singleMode) {
            // A cleared editor is reset to baseDate, so the getDate() call below is not null.
            if (this.singleDate.getDate() == null) {
               this.singleDate.setDate(this.baseDate);
            }

            calendar.setTime(this.singleDate.getDate());
            String year = String.valueOf(calendar.get(1));
            int month = calendar.get(2);
            // Calendar months start at 0; dates are sent as yyyy-MM-dd
            String monthText;
            // Example: Calendar month 2 becomes 3 and is sent as "03". A day of 7 is padded to
            // "07", while a day of 12 stays "12".
            if (++month < 10) {
               monthText = (new StringBuffer()).append("0").append(month).toString();
            } else {
               monthText = String.valueOf(month);
            }

            String dayText;
            if (calendar.get(5) < 10) {
               dayText = (new StringBuffer()).append("0").append(calendar.get(5)).toString();
            } else {
               dayText = String.valueOf(calendar.get(5));
            }

            String date = (new StringBuffer()).append(year).append("-").append(monthText).append("-").append(dayText).toString();
            // Index 0 sends the code "0"; any other index sends element 1 of entry index-1.
            selectedCode = this.periodChoice.getSelectedIndex() == 0 ? "0" : ((String[]) this.periodOptions.get(this.periodChoice.getSelectedIndex() - 1))[1];
            request = builder.buildHistoryCashRequest(date, selectedCode);
         } else {
            if (this.fromDate.getDate() == null) {
               this.fromDate.setDate(this.baseDate);
            }

            if (this.toDate.getDate() == null) {
               this.toDate.setDate(this.baseDate);
            }

            // Both ends of the range are formatted with the same yyyy-MM-dd padding as single
            // mode.
            calendar.setTime(this.fromDate.getDate());
            String fromYear = String.valueOf(calendar.get(1));
            int fromMonth = calendar.get(2);
            String fromMonthText;
            if (++fromMonth < 10) {
               fromMonthText = (new StringBuffer()).append("0").append(fromMonth).toString();
            } else {
               fromMonthText = String.valueOf(fromMonth);
            }

            String fromDayText;
            if (calendar.get(5) < 10) {
               fromDayText = (new StringBuffer()).append("0").append(calendar.get(5)).toString();
            } else {
               fromDayText = String.valueOf(calendar.get(5));
            }

            String from = (new StringBuffer()).append(fromYear).append("-").append(fromMonthText).append("-").append(fromDayText).toString();
            calendar.setTime(this.toDate.getDate());
            String toYear = String.valueOf(calendar.get(1));
            int toMonth = calendar.get(2);
            String toMonthText;
            if (++toMonth < 10) {
               toMonthText = (new StringBuffer()).append("0").append(toMonth).toString();
            } else {
               toMonthText = String.valueOf(toMonth);
            }

            String toDayText;
            if (calendar.get(5) < 10) {
               toDayText = (new StringBuffer()).append("0").append(calendar.get(5)).toString();
            } else {
               toDayText = String.valueOf(calendar.get(5));
            }

            String to = (new StringBuffer()).append(toYear).append("-").append(toMonthText).append("-").append(toDayText).toString();
            selectedCode = this.periodChoice.getSelectedIndex() == 0 ? "0" : ((String[]) this.periodOptions.get(this.periodChoice.getSelectedIndex() - 1))[1];
            request = builder.buildMonthReportCashRequest(from, to, selectedCode);
         }

         // The parser gets this form and the request. The progress screen is set directly on the
         // display rather than pushed onto Navigator's stack.
         HistoryParser parser = new HistoryParser(this, request);
         String title = Strings.get(132);
         Navigator.getDisplay().setScreen(new MessageForm(title, Strings.get(131), parser));
      }

   }

   /**
    * Static accessor for the mode chosen at construction.
    */
   static boolean isSingleMode(DateSelectForm f) {
      return f.singleMode;
   }
}
