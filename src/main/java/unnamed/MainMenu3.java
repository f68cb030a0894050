package unnamed;

/**
 * Wait screen that loads the agent list from the gate (MANAGER_GET_LIST_AGENTS). When the answer
 * is read, AgentResponseParser opens the screen chosen by selectedAction.
 */
public class MainMenu3 extends MessageForm {
	public int selectedAction;

	public MainMenu3(int action) {
		super(Strings.get(132), Strings.get(131), null);
		this.selectedAction = action;
		setListener(new AgentResponseParser(this, new RequestBuilder().buildAgentListRequest()));
	}
}
