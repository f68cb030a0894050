package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The MIDlet starts in the emulator, loads the saved language's table and shows its first screen. */
public class StartTest {

	@Test
	public void freshInstallOpensTheMainMenuInTheSavedLanguage() throws Exception {
		Emu.start();
		MainMenu2 menu = Emu.waitFor(MainMenu2.class);
		assertSame(menu, Navigator.peek());
		assertEquals("Главное меню", menu.getTitle());
	}
}
