/*
 * Rebuilds the agent menu each time its search field changes. Every item after the first is
 * removed, and then the agents whose third field starts with the typed text, ignoring case, are
 * passed to populate. An empty search text leaves only the first item.
 */
package unnamed;

class FilterListener implements FieldChangeListener
{
	private final AgentMenu screen;
	
	FilterListener(final AgentMenu agentMenu)
	{
		this.screen = agentMenu;
	}

	public void onFieldChanged(ActionItem field)
	{
		// If the text field is empty, keep only the first item.
		if(AgentMenu.getSearchField(screen).getText2().equals("")) {
			while(screen.getItemCount() > 1) {
				screen.removeItem(1);
			}
			return;
		}
		
		// The old matches are cleared first, so populate always starts from the single kept item.
		while(screen.getItemCount() > 1) {
			screen.removeItem(1);
		}
		ObjectList items = new ObjectList();
		String[] agentArray = null;
		for(int k = 0; k < screen.agents.getSize(); k++) {
			agentArray = (String[])screen.agents.get(k);			
			String searchBase = AgentMenu.getSearchField(screen).getText2();

			// Names shorter than the search text can never match, and skipping them also keeps
			// substring from going past the end.
			if(agentArray[2].length() < searchBase.length())
				continue;

			// This replicates startsWith behaviour
			String filter = agentArray[2].substring(0, searchBase.length());
			
			// Both sides are lower-cased, so typing "ab" matches a name "Abc".
			if(searchBase.toLowerCase().equals(filter.toLowerCase()))
				items.add(agentArray);
		}
		
		screen.populate(items);
	}

}
