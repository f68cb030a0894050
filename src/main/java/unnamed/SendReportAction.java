/*
 * Holds six input references taken from a form. On the Create command it reads them into a
 * terminal map, builds the QCT request from that map and shows a wait screen whose task parses the
 * reply. The reply parser collects resultCode and any terminal_ elements into the same map. At the
 * end of the document it either stores the map and replaces the screen with the terminal details,
 * or throws with the gate's error message.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

import lombok.SneakyThrows;

/**
 * The Create button of the new-terminal form: sends MANAGER_QCT built from the form. On success
 * the terminal is stored and its details are shown.
 */
class SendReportAction implements CommandHandler {
	// Terminal type codes in the order of the form's type choice: Java, Web, Windows, ASO, Android.
	private static final String[] TERMINAL_TYPES = { "1", "2", "3", "4", "9" };

	/**
	 * Only references are kept; the texts are read when the command fires, so later edits count.
	 */
	private final InputTextField lastnameField;
	private final InputTextField nameField;
	private final InputTextField terminalNameField;
	private final ChoiceGroup typeChoice;
	private final InputTextField loginField;
	private final InputTextField passwordField;

	SendReportAction(ReportForm form) {
		this(ReportForm.getLastnameField(form), ReportForm.getNameField(form), ReportForm.getTerminalNameField(form),
				ReportForm.getTypeChoice(form), ReportForm.getLoginField(form), ReportForm.getPasswordField(form));
	}

	SendReportAction(PaymentForm form) {
		this(PaymentForm.getPayeeField(form), PaymentForm.getAccountField(form), PaymentForm.getReasonField(form),
				PaymentForm.getMethodChoice(form), PaymentForm.getSumField(form), PaymentForm.getCommentField(form));
	}

	private SendReportAction(InputTextField lastnameField, InputTextField nameField, InputTextField terminalNameField,
			ChoiceGroup typeChoice, InputTextField loginField, InputTextField passwordField) {
		this.lastnameField = lastnameField;
		this.nameField = nameField;
		this.terminalNameField = terminalNameField;
		this.typeChoice = typeChoice;
		this.loginField = loginField;
		this.passwordField = passwordField;
	}

	public void handleCommand(Command2 command, ActionItem item) {
		// The terminal as sent; the gate's answer adds its number.
		final ValueMapper terminal = new SimpleHashMap();
		terminal.combine("terminal_name", terminalNameField.getText2());
		// The selected choice index picks the code: index 4 sends "9".
		terminal.combine("terminal_type", TERMINAL_TYPES[typeChoice.getSelectedIndex()]);
		terminal.combine("terminal_login", loginField.getText2());
		terminal.combine("terminal_password", passwordField.getText2());
		// Present from the start, so the stored map has the key even when the reply omits it.
		terminal.combine("terminal_number", "");

		String request = new RequestBuilder().buildQctRequest(lastnameField.getText2(), nameField.getText2(),
				(String) terminal.transform("terminal_name"), (String) terminal.transform("terminal_type"),
				(String) terminal.transform("terminal_login"), (String) terminal.transform("terminal_password"));
		NetworkTask task = new NetworkTask(request) {
			@SneakyThrows
			public void parse(ResponseParser parser) {
				var resultCode = "";

				while (true) {
					final var event = parser.nextEvent();
					final var tag = parser.getName();

					if (event == XmlPullParser.END_DOCUMENT) {
						// Any code other than "0", including a reply without resultCode, which
						// leaves the empty string, ends in the exception.
						if (resultCode.equals("0")) {
							new TerminalStore().saveTerminal(terminal);
							Navigator.replace(new TerminalMenu2(terminal, true));
							return;
						} else {
							throw new Exception(errorMessage(false, resultCode));
						}
					}

					if (event == XmlPullParser.START_TAG && tag.equals("resultCode")) {
						parser.nextEvent();
						resultCode = parser.getText();
					}

					// the terminal's values as the gate stored them
					if (event == XmlPullParser.START_TAG && tag.startsWith("terminal_") && parser.nextEvent() == XmlPullParser.TEXT) {
						// The tag name was read before the extra nextEvent, so it still names the
						// element. An empty element yields an end tag instead of text, and the
						// sent value stays.
						terminal.combine(tag, parser.getText());
					}
				}
			}
		};
		Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), task));
	}
}
