package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.Test;

import gate.GateStub;

/**
 * The weekly check the main menu schedules at start (newer → the update dialog, the version stored and
 * shown in About), and About → Check for updates (same version → message 12).
 */
public class AboutTest {

	@Test
	public void theWeeklyCheckFindsANewerVersionAndCheckForUpdatesTheSame() throws Exception {
		Emu.start();
		Emu.waitFor(MainMenu2.class);
		Emu.down(7);
		Emu.select();
		AboutForm about = Emu.waitFor(AboutForm.class);

		// the server now offers 3.3.0: the weekly check, due 10 s after the main menu was built, finds it
		String samePort = System.getProperty("http.proxyPort");
		GateStub newer = new GateStub(Paths.get("stubs/gate/seed.properties"), 100, "3.3.0");
		System.setProperty("http.proxyPort", String.valueOf(newer.start(0)));
		assertTrue(Emu.alertText().endsWith(Strings.get(52) + " 3.3.0"));
		assertEquals("3.3.0", SettingsStore.latestVersion);
		Emu.fire(33);
		assertEquals(about, Emu.waitFor(AboutForm.class));

		System.setProperty("http.proxyPort", samePort);
		Emu.fire(24);
		assertEquals(Strings.get(12), Emu.alertText());
		Emu.fire(154);
		Emu.waitFor(AboutForm.class);

		// About opened again shows the stored version
		Emu.fire(23);
		Emu.waitFor(MainMenu2.class);
		Emu.select();
		assertEquals("3.3.0", ((ScrollingText) Emu.waitFor(AboutForm.class).contentItem.getItem(4)).getText());
	}
}
