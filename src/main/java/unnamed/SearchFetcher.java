/*
 * Runs a search and pushes a MainMenu5 with the results when any search element arrived. Each
 * match becomes an array of its id, name, debit, credit and date attributes, in that order.
 * Non-empty results are shown whatever the result code. An empty list throws a generic message on
 * code "0" and the mapped error text otherwise.
 */
package unnamed;

import lombok.SneakyThrows;

class SearchFetcher extends NetworkTask {
	private final BaseScreen controller;
		
	SearchFetcher(BaseScreen controller, String query) {		
		super(query);

		this.controller = controller;
	}
	
	@SneakyThrows
	public void parse(ResponseParser parser) {
		var list = new ObjectList();
		var resultCode = "";

		while (true) {
			final var event = parser.nextEvent();
			final var tag = parser.getName();

			// event 1 ends the response, event 2 opens an element
			if (event == 1) {
				if (list.getSize() > 0) {
					Navigator.push(new MainMenu5(list));
					return;
				} else if (resultCode.equals("0")) {
					throw new Exception( Strings.get(11));
				} else {
					throw new Exception( errorMessage(false, resultCode));
				}
			}

			if (event == 2 && tag.equals("resultCode")) {
				parser.nextEvent();
				resultCode = parser.getText();
			}

			if (event == 2 && tag.equals("search")) {
				String id = parser.getAttribute("id");
				String ref = parser.getAttribute("name");
				String ft = parser.getAttribute("debit");
				String to = parser.getAttribute("credit");
				String dt = parser.getAttribute("date");
				
				list.add(new String[] { id, ref, ft, to, dt });
			}
		}
		
	}

}
