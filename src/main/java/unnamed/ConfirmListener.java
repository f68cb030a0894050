package unnamed;

/**
 * Opens the main menu only when the entered password equals AppSettings.password.
 */
class ConfirmListener
        implements CommandHandler {
    private final ExitScreen form;

    ConfirmListener(ExitScreen form) {
        this.form = form;
    }

    public void handleCommand(Command2 command, ActionItem item) {
        // An empty field gives a warning and a mismatch gives an error, each shown for 3000 ms.
        if (form.passwordField.getText().equals("")) {
            ExitScreen.register(this.form);
            Navigator.showAlert(Strings.get(6), Strings.get(5), 3000, AlertType.warning);
        } else if (!AppSettings.password.equals(form.passwordField.getText())) {
            ExitScreen.register(this.form);
            Navigator.showAlert(Strings.get(4), Strings.get(16), 3000, AlertType.error);
        } else {
            Navigator.push(new MainMenu2());
        }
    }
}
