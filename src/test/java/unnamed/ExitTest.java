package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu's Exit asks for confirmation: No returns to the menu, Yes ends the MIDlet. */
public class ExitTest {

	@Test
	public void exitAsksAndYesEndsTheMidlet() throws Exception {
		Emu.start();
		MainMenu2 menu = Emu.waitFor(MainMenu2.class);
		MIDlet midlet = Navigator.getMidlet();
		Emu.fire(30);
		Emu.waitFor(MainScreen.class);
		Emu.fire(33);
		assertSame(menu, Emu.waitFor(MainMenu2.class));
		Emu.fire(30);
		Emu.waitFor(MainScreen.class);
		Emu.fire(40);
		// the emulator goes back to its launcher once the MIDlet has called notifyDestroyed
		for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(100);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
