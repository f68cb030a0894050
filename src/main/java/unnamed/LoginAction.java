package unnamed;

/**
 * Copies the authorization form into TransferForm's state, then starts the request behind a wait
 * screen.
 */
class LoginAction implements CommandHandler {
    private final TransferForm screen;

    LoginAction(TransferForm inner) {
        this.screen = inner;
    }

    public void handleCommand(Command2 cmd, ActionItem item) {
        this.screen.textParser = new TextParser();
        this.screen.textParser.digest(this.screen.passwordField.getText2());
        // The password is kept as the MD5 of the typed text; the typed text is kept too.
        TransferForm.setPassword(this.screen, this.screen.textParser.getResult());
        TransferForm.setClientKey(this.screen, this.screen.clientKeyItem.getText());
        TransferForm.setTerminalNum(this.screen, this.screen.terminalNumField.getText2());
        TransferForm.setLogin(this.screen, this.screen.loginField.getText2());
        TransferForm.setTypedPassword(this.screen, this.screen.passwordField.getText2());
        // Only four values go into the request text; the typed password is not sent.
        LoginParser parser = new LoginParser(this, new RequestBuilder().buildAuthRequest(true,
                TransferForm.getTerminalNum(this.screen),
                TransferForm.getLogin(this.screen),
                TransferForm.getPassword(this.screen),
                TransferForm.getClientKey(this.screen)));
        MessageForm wait = new MessageForm(Strings.get(132), Strings.get(131), parser);
        Navigator.getDisplay().setScreen(wait);
    }

    /**
     * Gives code holding the action a way back to its form.
     */
    static TransferForm getScreen(LoginAction action) {
        return action.screen;
    }
}
