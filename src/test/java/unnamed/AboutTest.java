package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.Test;

import gate.GateStub;

/**
 * J11: About → Check for updates (same version → message 12; newer → the update dialog, the version stored),
 * and the weekly check the main menu schedules at start.
 */
public class AboutTest {

	@Test
	public void checkForUpdatesAndTheWeeklyCheck() throws Exception {
		Emu.start();
		Emu.waitFor(MainMenu2.class);
		Emu.down(7);
		Emu.select();
		AboutForm about = Emu.waitFor(AboutForm.class);
		assertEquals(Strings.get(65), about.getTitle());
		Emu.fire(24);
		assertEquals(Strings.get(12), Emu.alertText());
		Emu.fire(154);
		Emu.waitFor(AboutForm.class);

		// the server now offers 3.3.0 (before the weekly check, due 10 s after the main menu was built)
		GateStub newer = new GateStub(Paths.get("stubs/gate/seed.properties"), 100, "3.3.0");
		System.setProperty("http.proxyPort", String.valueOf(newer.start(0)));
		Emu.fire(24);
		assertTrue(Emu.alertText().endsWith(Strings.get(52) + " 3.3.0"));
		assertEquals("3.3.0", SettingsStore.userName);
		Emu.fire(33);
		assertEquals(about, Emu.waitFor(AboutForm.class));

		// the weekly check comes up by itself
		assertTrue(Emu.alertText().endsWith(Strings.get(52) + " 3.3.0"));
		Emu.fire(33);
		Emu.waitFor(AboutForm.class);
	}
}
