package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Agents chooses which agents the cash desk shows, saved in AgentStore. */
public class AgentsTest {

	private static SettingsForm openAgents() throws Exception {
		Emu.waitFor(MainMenu2.class);
		Emu.down(3);
		Emu.select();
		return Emu.waitFor(SettingsForm.class);
	}

	/** From Agents back on the main menu, up to Cash desk. */
	private static void openCashDesk() throws Exception {
		Emu.down(-3);
		Emu.select();
	}

	/** The shown flag ("1"/"0") of each stored agent, in store order. */
	private static String flags() throws InterruptedException {
		ObjectList all = Emu.agents();
		String flags = "";
		for (int i = 0; i < all.getSize(); i++) {
			flags += ((String[]) all.get(i))[0];
		}
		return flags;
	}

	@Test
	public void chosenAgentsAreSavedAndRuleTheCashDesk() throws Exception {
		Emu.start();
		Emu.signIn();

		// loaded from the gate, all shown; the first one is switched off and saved
		openAgents();
		Emu.select();
		Emu.fire(37);
		MainMenu2 menu = Emu.waitFor(MainMenu2.class);
		assertEquals("011", flags());
		openCashDesk();
		assertEquals(2, Emu.waitFor(OrderListScreen.class).contentItem.getSize());
		Emu.fire(23);

		// opened again: reloaded from the gate with the choice kept; leaving with changes asks first
		openAgents();
		assertEquals("011", flags());
		Emu.down(1);
		Emu.select();
		Emu.down(1);
		Emu.select();
		Emu.fire(23);
		Emu.waitFor(BaseScreen.class);
		Emu.fire(40);
		assertSame(menu, Emu.waitFor(MainMenu2.class));
		assertEquals("000", flags());

		// none shown: the cash desk does not open, the alert shows over the main menu
		openCashDesk();
		assertEquals(Strings.get(10), Emu.alertText());
		Emu.fire(154);
		assertSame(menu, Emu.waitFor(MainMenu2.class));
		assertSame(menu, Navigator.peek());

		// an agent upserted into an empty store is kept
		Emu.ui(() -> {
			AgentStore.clear();
			AgentStore.upsert("1", "104", "Agent Nazarov", "0", "0", "0");
		});
		assertEquals(1, Emu.choice("104"));
	}
}
