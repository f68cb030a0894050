package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Settings → Language: the other table is loaded, saved, and the main menu comes back in it. */
public class LanguageTest {

	@Test
	public void switchingToTajikReturnsToTheMainMenuInTajik() throws Exception {
		Emu.start();
		Emu.waitFor(MainMenu2.class);
		Emu.down(6);
		Emu.select();
		Emu.waitFor(MainMenu4.class);
		Emu.down(2);
		Emu.select();
		Emu.waitFor(LanguageSelectForm.class);
		Emu.down(1);
		Emu.select();
		Emu.fire(37);
		MainMenu2 menu = Emu.waitFor(MainMenu2.class);
		assertSame(menu, Navigator.peek());
		assertEquals("Менюи асосӣ", menu.getTitle());
		assertEquals(1, SettingsStore.languageIndex);
	}
}
