package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Reports menu (main menu entry 4) and its reports: cash history for a day and for a period, overdraft
 * history, reward, balance. Each test starts and ends on the main menu.
 */
public class ReportsTest {

	/** A signed-in manager, the agents loaded by the cash desk, today's payments, and 102's overdraft set. */
	@BeforeClass
	public static void manager() throws Exception {
		Emu.start();
		Emu.signIn();
		Emu.waitFor(MainMenu2.class);
		Emu.payments();
		Emu.post(new RequestBuilder().buildOverdraftSetRequest("-300", "102", "limit"));
	}

	@Test
	public void cashHistoryForADayOfAllAgentsOrOneAndForAPeriod() throws Exception {
		report(0);
		Emu.waitFor(StartMenu.class);
		Emu.select();
		// all agents: the opening balance, the three operations, the totals
		find(0, 2);
		assertEquals(5, Emu.waitFor(ReportForm2.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		Emu.select();
		find(Emu.choice("102"), 2);
		assertEquals(4, Emu.waitFor(ReportForm2.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		// from today to today: one day's sums
		Emu.down(1);
		Emu.select();
		find(0, 3);
		assertEquals(3, Emu.waitFor(ReportForm2.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		// 103 made no payment that day: message 11
		Emu.down(-1);
		Emu.select();
		find(Emu.choice("103"), 2);
		assertEquals(Strings.get(11), Emu.alertText());
		home();
	}

	@Test
	public void overdraftHistoryOfAnAgentOrNoData() throws Exception {
		report(1);
		// no "All agents" here
		Emu.waitFor(LanguageForm.class);
		pick(Emu.choice("102") - 1);
		Emu.down(1);
		Emu.select();
		assertEquals(1, Emu.waitFor(OverdraftMenu.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		choose(Emu.waitFor(MainMenu6.class), 1);
		Emu.waitFor(LanguageForm.class);
		pick(Emu.choice("101") - 1);
		Emu.down(1);
		Emu.select();
		assertEquals(Strings.get(11), Emu.alertText());
		home();
	}

	@Test
	public void rewardAndBalanceFromTheGateOrItsRefusal() throws Exception {
		report(2);
		// one month's reward and the total
		assertEquals(2, Emu.waitFor(CurrencyMenu.class).contentItem.getSize());
		Emu.fire(23);
		choose(Emu.waitFor(MainMenu6.class), 3);
		Emu.waitFor(BalanceForm.class);
		assertEquals("49830.00", UsdRateStore.balance);
		Emu.fire(23);
		// the reward handler answers any refusal with message 11
		AppSettings.password = "wrong";
		choose(Emu.waitFor(MainMenu6.class), 2);
		assertEquals(Strings.get(11), Emu.alertText());
		Emu.signIn();
		home();
	}

	/** From the main menu: Reports, then the entry of the reports menu. */
	private static void report(int entry) throws InterruptedException {
		choose(Emu.waitFor(MainMenu2.class), 4);
		choose(Emu.waitFor(MainMenu6.class), entry);
	}

	private static void choose(MenuList menu, int entry) throws InterruptedException {
		Emu.down(entry - menu.getSelectedIndex());
		Emu.select();
	}

	/** On a fresh form whose first item is the agent list: opens it and takes the given choice. */
	private static void pick(int choice) throws InterruptedException {
		Emu.select();
		Emu.down(choice);
		Emu.select();
	}

	/** On DateSelectForm: the agent choice, then down to the Find button and press it. */
	private static void find(int choice, int toButton) throws InterruptedException {
		Emu.waitFor(DateSelectForm.class);
		if (choice > 0) {
			pick(choice);
		}
		Emu.down(toButton);
		Emu.select();
	}

	/** Back (or the alert's close) until the main menu shows. */
	private static void home() throws InterruptedException {
		for (int i = 0; i < 6 && !(Emu.screen() instanceof MainMenu2); i++) {
			Emu.fire(Emu.screen() instanceof AlertScreen ? 154 : 23);
		}
		Emu.waitFor(MainMenu2.class);
	}
}
