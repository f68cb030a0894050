package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Search sends a date and an agent to the gate and lists that day's payments with their totals. */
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
		Emu.waitFor(MainMenu2.class);
		Emu.down(-2);
		Emu.payments();
		Emu.down(2);

		// all agents, today: the three payments and the totals row
		search(0);
		MainMenu5 list = Emu.waitFor(MainMenu5.class);
		assertEquals(4, list.contentItem.getSize());
		assertTrue(list.contentItem.getItem(3) instanceof SummaryItem2);
		Emu.fire(23);
		Emu.fire(23);
		search(Emu.choice("102"));
		assertEquals(3, Emu.waitFor(MainMenu5.class).contentItem.getSize());
		Emu.fire(23);
		Emu.fire(23);
		// 103 made no payment that day: message 11
		search(Emu.choice("103"));
		assertEquals(Strings.get(11), Emu.alertText());
		Emu.fire(154);
		// a refused sign: the gate's message
		Emu.waitFor(TransferMenu.class);
		AppSettings.password = "wrong";
		Emu.select();
		assertEquals(Strings.get(194), Emu.alertText());
		Emu.fire(154);

		// a day typed past the month's end and the field left by a touch on Find: it shows the day as stored
		TransferMenu form = Emu.waitFor(TransferMenu.class);
		Emu.down(-1);
		Emu.digits("9");
		DateEditor date = (DateEditor) form.contentItem.getItem(1);
		Emu.touch((ActionItem) form.contentItem.getItem(3));
		assertEquals(Strings.get(194), Emu.alertText());
		Emu.fire(154);
		Emu.waitFor(TransferMenu.class);
		Calendar stored = Calendar.getInstance();
		stored.setTime(date.getDate());
		assertEquals(Strings.format(stored, Strings.getDatePattern()), date.lineBuffer.getLine(0));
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
