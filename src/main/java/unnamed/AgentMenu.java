package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Agent search: a search field (item 0) and below it the agents whose name starts with the text
 * typed (FilterListener rebuilds the rows on every edit).
 */
public class AgentMenu extends BaseScreen implements CommandListener2 {
	private Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);

	public ObjectList agents;
	private InputTextField searchField;

	public AgentMenu(ObjectList agents) {
		super(Strings.get(38), AppState.screenStyle);
		this.agents = agents;

		searchField = new InputTextField(Strings.get(99), "", 30, TextField.ANY, AppState.inputStyle);
		searchField.setItemListener(new FilterListener(this));
		append(searchField);

		addCommand(backCommand);
		setListener(this);
	}

	/**
	 * Appends one row for each agent record (String[6]: flag, id, name, balance, overdraft,
	 * reserve).
	 */
	public void populate(ObjectList list) {
		for (int i = 0; i < list.getSize(); i++) {
			String[] agent = (String[]) list.get(i);
			append(new OrderItem(agent[1], agent[2], agent[3], agent[4], agent[5]));
		}
	}

	public int getItemCount() {
		return contentItem.getSize();
	}

	public void removeItem(int index) {
		contentItem.remove(index);
	}

	public void handleCommand(Command2 cmd, SizeListener source) {
		if (cmd == backCommand) {
			Navigator.pop();
		}
	}

	static InputTextField getSearchField(AgentMenu menu) {
		return menu.searchField;
	}
}
