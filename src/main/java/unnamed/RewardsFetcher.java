/*
 * Requests the reward list and, on result code "0", pushes a CurrencyMenu with one {time, sum}
 * string pair per rew element; the list may be empty. Any other result code, or none, throws a
 * generic message that the base run shows in an alert.
 */
package unnamed;

import lombok.SneakyThrows;

class RewardsFetcher extends NetworkTask {
	private final MainMenu6 controller;
		
	RewardsFetcher(MainMenu6 controller, String query) {		
		super(query);

		this.controller = controller;
	}
	
	@SneakyThrows
	public void parse(ResponseParser parser) {
		var resultCode = "";

		var list = new ObjectList();

		while (true) {
			final var event = parser.nextEvent();
			final var tag = parser.getName();

			// event 1 ends the response, event 2 opens an element
			if (event == 1) {
				if (resultCode.equals("0")) {
					Navigator.push(new CurrencyMenu( list));
					return;
				} else {
					throw new Exception( Strings.get(11));
				}
			}

			if (event == 2 && tag.equals("resultCode")) {
				parser.nextEvent();
				resultCode = parser.getText();
			}

			if (event == 2 && tag.equals("rew")) {
				String dt = parser.getAttribute("time");
				String amount = parser.getAttribute("sum");
				list.add(new String[]{dt, amount});
			}
		}

	}
	
}
