/*
 * Builds a search form from the stored agents and a date editor. On Find it turns the chosen date
 * into yyyy-MM-dd and the chosen row into an agent id, then hands the request to a SearchFetcher
 * behind a wait screen. The agents list loaded here stays in a field because the choice indices
 * are mapped back into it at search time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;

/**
 * The payments search: a date and an agent ("All agents" first, sending "0"); Find sends the
 * search to a SearchFetcher.
 */
public class TransferMenu extends BaseScreen implements CommandListener2 {
    public Command2 searchCommand = new Command2(Strings.get(38), Command2.OK, 1);
    public Command2 backCommand = new Command2(Strings.get(23), Command2.BACK, 5);
    private DateEditor dateField;
    private Date baseDate;
    private ChoiceGroup agentChoice;
    private ObjectList agents;

    public TransferMenu() {
        super(Strings.get(60), AppState.screenStyle);
        this.setListener(this);
        this.addCommand(this.backCommand);
        this.agents = AgentStore.load(false);
        this.agentChoice = new ChoiceGroup(Strings.get(99), 4, AppState.choiceStyle);
        this.agentChoice.append(Strings.get(43), null);

        for (int i = 0; i < this.agents.getSize(); ++i) {
            String[] entry = (String[]) this.agents.get(i);
            // Each stored entry is a String array: element 1 is shown in brackets and later sent
            // as the id, and element 2 is the label.
            this.agentChoice.append("[" + entry[1] + "] " + entry[2], null);
        }

        this.agentChoice.setSelectedIndex(0, true);
        this.append(this.agentChoice);
        // Today is the initial date and the fallback when the editor is cleared.
        this.baseDate = new Date(System.currentTimeMillis());
        this.dateField = new DateEditor(Strings.get(129), DateField.DATE);
        this.append(this.dateField);
        this.dateField.setDate(this.baseDate);
        this.append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);
        ActionItem button = new ScrollingText(null, Strings.get(38), 2, AppState.actionStyle);
        button.setDefaultCommand(this.searchCommand);
        this.append(button);
    }

    public void handleCommand(Command2 command, SizeListener source) {
        if (command == this.backCommand) {
            Navigator.pop();
        } else if (command == this.searchCommand) {
            if (this.dateField.getDate() == null) {
                // A cleared editor gets back the time the form was built, not the time of the
                // search.
                this.dateField.setDate(this.baseDate);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.dateField.getDate());
            String date = Strings.format(calendar, "yyyy-MM-dd");
            // Choice 0 is "All agents"; stored agent i sits at choice i + 1.
            int selected = this.agentChoice.getSelectedIndex();
            // With two stored agents, choice 2 reads agents element 1.
            String agentId = selected == 0 ? "0" : ((String[]) this.agents.get(selected - 1))[1];
            SearchFetcher fetcher = new SearchFetcher(this, new RequestBuilder().buildSearchPayAgentsRequest(date, agentId));
            // Shown with setScreen rather than Navigator.push.
            Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), fetcher));
        }
    }
}
