package unnamed;

class ResultListener implements CommandHandler {
   private final SettingsMenu owner;

   ResultListener(SettingsMenu owner) {
      this.owner = owner;
   }

   /**
    * The command and item are ignored; the code field is saved before the screen is closed.
    */
   public void handleCommand(Command2 command, ActionItem item) {
      AppSettings.accessCode = this.owner.codeInput.getText2();
      AppSettings.save();
      Navigator.pop();
   }
}
