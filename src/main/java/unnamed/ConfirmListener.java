/*
 * Checks an ExitScreen's password field when its command fires. An empty entry gives a warning
 * alert and a wrong one an error alert, each shown for 3000 ms after the form is registered again,
 * while a match pushes a new MainMenu2.
 */
package unnamed;

/**
 * Opens the main menu only when the entered code equals the access code AppSettings.accessCode.
 */
class ConfirmListener
        implements CommandHandler {
    private final ExitScreen form;

    ConfirmListener(ExitScreen form) {
        this.form = form;
    }

    public void handleCommand(Command2 command, ActionItem item) {
        if (form.passwordField.getText2().equals("")) {
            ExitScreen.register(this.form);
            Navigator.showAlert(Strings.get(6), Strings.get(5), 3000, AlertType.WARNING);
        } else if (!AppSettings.accessCode.equals(form.passwordField.getText2())) {
            ExitScreen.register(this.form);
            Navigator.showAlert(Strings.get(4), Strings.get(16), 3000, AlertType.ERROR);
        } else {
            Navigator.push(new MainMenu2());
        }
    }
}
