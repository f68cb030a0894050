package unnamed;

import javax.microedition.lcdui.Alert;

import org.xmlpull.v1.XmlPullParser;

import lombok.SneakyThrows;

/**
 * Result handler of a money operation (MANAGER_FIN_OPER) or of an overdraft change
 * (MANAGER_OVERDRAFT_SET): the gate's answer is shown over the operation form.
 */
class SendOperationAction extends NetworkTask {
	private final BaseScreen owner;

	SendOperationAction(BaseScreen owner, String query) {
		super(query);

		this.owner = owner;
	}

	@SneakyThrows
	public void parse(ResponseParser parser) {
		var resultCode = "";

		while (true) {
			final var event = parser.nextEvent();
			final var tag = parser.getName();

			if (event == XmlPullParser.END_DOCUMENT) {
				if (resultCode.equals("0")) {
					Navigator.showAlert(Strings.get(6), errorMessage(false, resultCode), Alert.FOREVER, AlertType.GENERAL);
					return;
				} else {
					throw new Exception(errorMessage(false, resultCode));
				}
			}

			if (event == XmlPullParser.START_TAG && tag.equals("resultCode")) {
				parser.nextEvent();
				resultCode = parser.getText();
			}
		}
	}
}
