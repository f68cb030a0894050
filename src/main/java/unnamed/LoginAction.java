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
        this.screen.textParser.parse(this.screen.commentField.getValue());
        // The sender name is the parsed comment text; the raw comment is also kept as the
        // description.
        TransferForm.setSenderName(this.screen, this.screen.textParser.getResult());
        TransferForm.setAccountId(this.screen, this.screen.accountList.getSelectedValue());
        TransferForm.setRecipientId(this.screen, this.screen.amountField.getValue());
        TransferForm.setReference(this.screen, this.screen.recipientField.getValue());
        TransferForm.setDescription(this.screen, this.screen.commentField.getValue());
        new RequestBuilder();
        // Only four values go into the request text; the description is not sent.
        LoginParser parser = new LoginParser(this, new RequestBuilder().toPlainText(true,
                TransferForm.getSenderName(this.screen),
                TransferForm.getAccountId(this.screen),
                TransferForm.getRecipientId(this.screen),
                TransferForm.getReference(this.screen)));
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
