package unnamed;

class ResultListener implements CommandHandler {
   private final SettingsMenu owner;

   ResultListener(SettingsMenu owner) {
      this.owner = owner;
   }

   /**
    * The command and item are ignored; the name field is saved before the screen is closed.
    */
   public void handleCommand(Command2 command, ActionItem item) {
      AppSettings.name = this.owner.nameInput.getText2();
      AppSettings.save();
      Navigator.pop();
   }
}
