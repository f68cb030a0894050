/*
 * Requests the overdraft history and, if at least one entry arrived, pushes an OverdraftMenu
 * listing it. Each info element becomes a map of its dt and overdraft attributes, added to the
 * list that the history element created. A success code with no entries throws a generic message,
 * and other codes throw errorMessage's text; the base run shows either one in an alert.
 */
package unnamed;

import lombok.SneakyThrows;

class HistoryFetcher extends NetworkTask {
    private final LanguageForm controller;
		
	HistoryFetcher(LanguageForm controller, String query) {		
		super(query);

		this.controller = controller;
	}

	@SneakyThrows
	public void parse(ResponseParser parser) {
        ObjectList history = null;
        var resultCode = "";

		while (true) {
			final var event = parser.nextEvent();
			final var tag = parser.getName();

			// event 1 ends the response, event 2 opens an element
			if (event == 1) {
				if (history != null && history.getSize() > 0) {
					Navigator.push(new OverdraftMenu(history));
				} else if (resultCode.equals("0")) {
					throw new Exception( Strings.get(11));
				} else {
					throw new Exception( errorMessage(false, resultCode));
				}
				
				return;
			}

			if (event == 2 && tag.equals("resultCode")) {
				parser.nextEvent();
				resultCode = parser.getText();
			}
            
			if (event == 2 && tag.equals("history")) {
				history = new ObjectList();
			}
			
			if (event == 2 && tag.equals("info")) {
				final var info = new SimpleHashMap();
                info.combine("dt", parser.getAttribute("dt"));
                info.combine("overdraft", parser.getAttribute("overdraft"));
				history.add(info);
			}
		}

	}
    
}
