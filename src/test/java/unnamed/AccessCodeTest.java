/*
 * Saves code 1234 through the settings menu and restarts. It checks that the start prompt rejects
 * a first try and a wrong code with different alerts before the right code reaches the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Settings → Access code: a 4-digit code is saved and asked for at the next start. */
public class AccessCodeTest {

	@Test
	public void theSavedCodeIsAskedAtTheNextStart() throws Exception {
		Emu.start();
		Emu.waitFor(MainMenu2.class);
		Emu.down(6);
		Emu.select();
		Emu.waitFor(MainMenu4.class);
		Emu.down(1);
		Emu.select();
		Emu.waitFor(SettingsMenu.class);
		Emu.digits("1234");
		Emu.down(3);
		Emu.select();
		Emu.waitFor(MainMenu4.class);
		assertEquals("1234", AppSettings.accessCode);

		Emu.restart();
		ExitScreen prompt = Emu.waitFor(ExitScreen.class);
		// The first try is made with no code typed and gets message 5; 4321 then gets message 16.
		Emu.down(1);
		Emu.select();
		assertEquals(Strings.get(5), Emu.alertText());
		Emu.waitFor(ExitScreen.class);
		Emu.ui(() -> prompt.passwordField.setText2("4321"));
		Emu.select();
		assertEquals(Strings.get(16), Emu.alertText());
		Emu.waitFor(ExitScreen.class);
		Emu.ui(() -> prompt.passwordField.setText2("1234"));
		Emu.select();
		Emu.waitFor(MainMenu2.class);
	}
}
