/*
 * Reads the login response event by event, then either stores the new session or fails. On result
 * code "0" it clears the stored agents and terminals, copies the agent fields and the credentials
 * typed on the login screen into AppSettings, saves the settings and rates, and pops the screen.
 * Any other code throws an error built from that code.
 */
package unnamed;

class LoginParser extends NetworkTask {
	private final LoginAction session;

	LoginParser(LoginAction session, String url) {
		super(url);
		this.session = session;

	}


	public void parse(ResponseParser parser) {
		try {
			String resultCode = "";
			String agentId = "";
			String agentName = "";

			for (;;) {
				int event = parser.nextEvent();
				String name = parser.getName();

				if (event == 1)
					break;

				// Event 2 with a matching name steps one event further and takes that text, so
				// each value is the text right after its tag; a repeated tag keeps its last value.
				if (event == 2 && name.equals("resultCode")) {
					parser.nextEvent();
					resultCode = parser.getText();
				}

				if (event == 2 && name.equals("id_agent")) {
					parser.nextEvent();
					agentId = parser.getText();
				}


				if (event == 2 && name.equals("agent_name")) {
					parser.nextEvent();
					agentName = parser.getText();
				}

				if (event == 2 && name.equals("balance")) {
					parser.nextEvent();
					// Balance, overdraft and rate are written as they arrive, before the result is
					// checked, but they are saved only on success.
					UsdRateStore.balance = parser.getText();
				}

				if (event == 2 && name.equals("overdraft")) {
					parser.nextEvent();
					UsdRateStore.overdraft = parser.getText();
				}

				if (event == 2 && name.equals("currency_usd")) {
					parser.nextEvent();
					UsdRateStore.usdRate = parser.getText();
				}
			}

			// A response without resultCode leaves it empty and takes the error path.
			if (resultCode.equals("0")) {
				AgentStore.clear();
				TerminalStore.clearTerminals();
				AppSettings.agentId = agentId;
				AppSettings.agentName = agentName;
				AppSettings.login = TransferForm.getLogin(LoginAction.getScreen(session));
				AppSettings.typedPassword = TransferForm.getTypedPassword(LoginAction.getScreen(session));
				AppSettings.password = TransferForm.getPassword(LoginAction.getScreen(session));
				AppSettings.clientKey = TransferForm.getClientKey(LoginAction.getScreen(session));
				AppSettings.terminalNum = TransferForm.getTerminalNum(LoginAction.getScreen(session));
				AppSettings.save();
				UsdRateStore.saveSettings();

				Navigator.pop();
			} else {
				throw new Exception(errorMessage(true, resultCode));
			}
		} catch (Throwable e) {
			// Propagates the error above, or any other, unwrapped; the throw statement is only
			// there for the compiler, since rethrow never returns.
			throw LoginParser.<RuntimeException>rethrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
