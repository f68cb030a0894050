/*
 * Fetches the account balance and, on success, stores the balance, overdraft and reserve texts in
 * UsdRateStore, saves settings and pushes a BalanceForm. The base class starts the request when
 * the object is built and passes the response to parse. parse reads events until the end event,
 * taking each wanted element's text from the event after its start tag.
 */
package unnamed;

import lombok.SneakyThrows;

class BalanceFetcher extends NetworkTask {
	private final MenuList controller;
		
	BalanceFetcher(MenuList controller, String query) {		
		super(query);

		this.controller = controller;
	}
	
	@SneakyThrows
	public void parse(ResponseParser parser) {
		var resultCode = "";

		while (true) {
			final var event = parser.nextEvent();
			final var tag = parser.getName();

			// event 1 ends the response, event 2 opens an element
			if (event == 1) {
				// Only result code "0" counts as success. Any other code, including none received,
				// ends in an exception that the base run shows in an alert.
				if (resultCode.equals("0")) {
					UsdRateStore.saveSettings();
					Navigator.push(new BalanceForm());
					return;
				} else {
					throw new Exception( errorMessage(false, resultCode));
				}
			}

			if (event == 2 && tag.equals("resultCode")) {
				parser.nextEvent();
				resultCode = parser.getText();
			}
			
			if (event == 2 && tag.equals("balance")) {
				parser.nextEvent();
				UsdRateStore.balance = parser.getText();
			}

            if (event == 2 && tag.equals("overdraft")) {
                parser.nextEvent();
                UsdRateStore.overdraft = parser.getText();
            }

			if (event == 2 && tag.equals("reserve")) {
				parser.nextEvent();
				UsdRateStore.reserve = parser.getText();
			}
		}

	}
}
