package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Create terminal sends the new-terminal form to the gate, stores the terminal and shows it. */
public class CreateTerminalTest {

	/** Opens Create terminal (the main menu's focused entry) and fills the form. */
	private static ReportForm fill(String login) throws Exception {
		Emu.select();
		ReportForm form = Emu.waitFor(ReportForm.class);
		Emu.ui(() -> {
			ReportForm.getLastnameField(form).setText2("Rahimov");
			ReportForm.getNameField(form).setText2("Ali");
			ReportForm.getTerminalNameField(form).setText2("Shop 1");
			ReportForm.getLoginField(form).setText2(login);
			ReportForm.getPasswordField(form).setText2("secret");
		});
		return form;
	}

	@Test
	public void createTerminalThenRefuseItsLoginAgain() throws Exception {
		Emu.start();
		Emu.signIn();
		MainMenu2 menu = Emu.waitFor(MainMenu2.class);

		// type Web (the second choice), then Create
		Emu.down(5);
		fill("shop1");
		Emu.down(4);
		Emu.select();
		Emu.down(6);
		Emu.select();
		TerminalMenu2 shown = Emu.waitFor(TerminalMenu2.class);
		assertEquals("Shop 1", shown.getTitle());
		ValueMapper stored = (ValueMapper) new TerminalStore().loadTerminals().get(0);
		assertEquals("2", stored.transform("terminal_type"));
		assertEquals("shop1", stored.transform("terminal_login"));
		String number = (String) stored.transform("terminal_number");
		assertEquals(number, ((ScrollingText) shown.contentItem.getItem(2)).getText());
		assertEquals(Strings.get(46), ((ScrollingText) shown.contentItem.getItem(5)).getText());
		Emu.fire(23);
		assertSame(menu, Emu.waitFor(MainMenu2.class));

		// the gate keeps logins unique
		ReportForm again = fill("shop1");
		Emu.down(10);
		Emu.select();
		assertEquals(Strings.get(195), Emu.alertText());
		Emu.fire(154);
		assertSame(again, Emu.waitFor(ReportForm.class));
		assertEquals(1, new TerminalStore().loadTerminals().getSize());

		// a name with a markup character reaches the gate and comes back as typed
		Emu.ui(() -> {
			ReportForm.getTerminalNameField(again).setText2("Cafe & Bar");
			ReportForm.getLoginField(again).setText2("shop2");
		});
		Emu.select();
		assertEquals("Cafe & Bar", Emu.waitFor(TerminalMenu2.class).getTitle());
	}
}
