package unnamed;

public class MessageForm extends BaseScreen {
   public Command2 cancelCommand = new Command2(Strings.get(25), Command2.BACK, 5);
   private GaugeItem gauge = new GaugeItem(null, false, -1, 2);

   /**
    * The caller's listener handles the single command. The message is set in the title area, with
    * the gauge item below it.
    */
   public MessageForm(String title, String message, CommandListener2 listener) {
      super(title, AppState.screenStyle);
      this.setHeader(message, AppState.messageStyle);
      this.append(this.gauge);
      this.addCommand(this.cancelCommand);
      this.setListener(listener);
   }
}
