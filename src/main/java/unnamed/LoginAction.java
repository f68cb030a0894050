package unnamed;

/**
 * Copies the transfer form into TransferForm's state, then starts the request behind a wait
 * screen.
 */
class LoginAction implements CommandHandler {
    private final TransferForm screen;

    LoginAction(TransferForm inner) {
        this.screen = inner;
    }

    public void handleCommand(Command2 cmd, ActionItem item) {
        this.screen.textParser = new TextParser();
        this.screen.textParser.parse(this.screen.commentField.getText2());
        // The sender name is the parsed comment text; the raw comment is also kept as the
        // description.
        TransferForm.setSenderName(this.screen, this.screen.textParser.getResult());
        TransferForm.setAccountId(this.screen, this.screen.accountList.getText());
        TransferForm.setRecipientId(this.screen, this.screen.amountField.getText2());
        TransferForm.setReference(this.screen, this.screen.recipientField.getText2());
        TransferForm.setDescription(this.screen, this.screen.commentField.getText2());
        // Only four values go into the request text; the description is not sent.
        LoginParser parser = new LoginParser(this, new RequestBuilder().buildAuthRequest(true,
                TransferForm.getRecipientId(this.screen),
                TransferForm.getReference(this.screen),
                TransferForm.getSenderName(this.screen),
                TransferForm.getAccountId(this.screen)));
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
