package unnamed;

public class MessageForm extends BaseScreen {
   public Command2 inputField = new Command2(Strings.get(25), 2, 5);
   private GaugeItem spacer = new GaugeItem(null, false, -1, 2);

   /**
    * The caller's listener handles the single command. The message is set in the title area, with
    * the spacer item below it.
    */
   public MessageForm(String title, String message, CommandListener2 listener) {
      super(title, AppState.screenStyle);
      this.setHeader(message, AppState.messageStyle);
      this.append(this.spacer);
      this.addCommand(this.inputField);
      this.setListener(listener);
   }
}
