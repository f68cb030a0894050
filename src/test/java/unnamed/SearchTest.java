package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** J7: Search sends a date and an agent to the gate and lists that day's payments with their totals. */
public class SearchTest {

	@Test
	public void searchListsTheDaysPaymentsOfAllOrOneAgent() throws Exception {
		Emu.start();
		Emu.signIn();
		Emu.waitFor(MainMenu2.class);
		// no agent stored yet: the program's warning
		Emu.down(2);
		Emu.select();
		assertEquals(Strings.get(10), Emu.alertText());
		Emu.fire(154);
		// the cash desk loads the agents (101, 102, 103); the manager tops up 101 and withdraws from 102
		Emu.waitFor(MainMenu2.class);
		Emu.key(Navigator.getDisplay().getKeyCode(Canvas.UP));
		Emu.key(Navigator.getDisplay().getKeyCode(Canvas.UP));
		Emu.select();
		Emu.waitFor(OrderListScreen.class);
		Emu.fire(23);
		post(new RequestBuilder().buildFinOperRequest("101", "200", "credit"));
		post(new RequestBuilder().buildFinOperRequest("102", "50", "debit"));
		post(new RequestBuilder().buildFinOperRequest("102", "20", "credit"));
		Emu.waitFor(MainMenu2.class);
		Emu.down(2);

		// all agents, today: the three payments and the totals row
		search(0);
		MainMenu5 list = Emu.waitFor(MainMenu5.class);
		assertEquals(4, list.contentItem.getSize());
		assertTrue(list.contentItem.getItem(3) instanceof SummaryItem2);
		Emu.fire(23);
		Emu.fire(23);
		// stored agent i sits at choice i + 1, after "All agents": 102, the middle one, at 2
		search(2);
		assertEquals(3, Emu.waitFor(MainMenu5.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		// 103 made no payment that day: message 11
		search(((String[]) AgentStore.load(false).get(0))[1].equals("103") ? 1 : 3);
		assertEquals(Strings.get(11), Emu.alertText());
	}

	private static void post(String request) {
		new HttpClient("http://gate.paysite.example/JavaManager.php", request).post();
	}

	/** From the main menu on its Search entry: Search, the agent at the given choice, Find. */
	private static void search(int choice) throws InterruptedException {
		Emu.waitFor(MainMenu2.class);
		Emu.select();
		Emu.waitFor(TransferMenu.class);
		if (choice > 0) {
			Emu.select();
			Emu.down(choice);
			Emu.select();
		}
		Emu.down(2);
		Emu.select();
	}
}
