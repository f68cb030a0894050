package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Settings → Authorization → MANAGER_AUTH; success stores the settings, a refused sign shows 191. */
public class AuthorizationTest {

	@Test
	public void aRefusedSignShowsTheMessageAndTheRightOneStoresTheSettings() throws Exception {
		Emu.start();
		Emu.waitFor(MainMenu2.class);
		Emu.down(6);
		Emu.select();
		Emu.waitFor(MainMenu4.class);
		Emu.select();
		TransferForm form = Emu.waitFor(TransferForm.class);
		String first = form.clientKeyItem.getText();
		Thread.sleep(2);
		Emu.fire(36);
		String key = form.clientKeyItem.getText();
		assertNotEquals(first, key);
		Emu.gate.register("12345", "manager", key);
		Emu.ui(() -> {
			form.terminalNumField.setText2("12345");
			form.loginField.setText2("manager");
			form.passwordField.setText2("wrong");
		});
		Emu.down(3);
		Emu.select();
		assertEquals(Strings.get(191), Emu.alertText());
		assertFalse(AppSettings.isLoggedIn());
		Emu.fire(154);
		Emu.waitFor(TransferForm.class);

		// a Cyrillic login is signed and sent: the gate knows no such manager
		Emu.ui(() -> form.loginField.setText2("менеджер"));
		Emu.select();
		assertEquals(Strings.get(191), Emu.alertText());
		Emu.fire(154);
		Emu.waitFor(TransferForm.class);
		Emu.ui(() -> form.loginField.setText2("manager"));

		Emu.ui(() -> form.passwordField.setText2("pass"));
		Emu.select();
		Emu.waitFor(MainMenu4.class);
		assertTrue(AppSettings.isLoggedIn());
		assertEquals("12345", AppSettings.terminalNum);
		assertEquals("manager", AppSettings.login);
		assertEquals("1a1dc91c907325c69271ddf0c944bc72", AppSettings.password);
		assertEquals(key, AppSettings.clientKey);
		assertEquals("100", AppSettings.agentId);

		// stored settings and no access code: the next start opens on the main menu
		Emu.restart();
		assertSame(Emu.waitFor(MainMenu2.class), Navigator.peek());
	}
}
