package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Balance asks the gate for the manager's balance, keeps it and shows it; a refused sign shows the gate's message. */
public class BalanceTest {

	@Test
	public void balanceShowsTheGatesFiguresAndARefusalItsMessage() throws Exception {
		Emu.start();
		Emu.signIn();
		Emu.waitFor(MainMenu2.class);
		Emu.down(1);
		Emu.select();
		Emu.waitFor(BalanceForm.class);
		assertEquals("50000.00", UsdRateStore.balance);
		assertEquals("0", UsdRateStore.overdraft);
		assertEquals("0", UsdRateStore.reserve);
		Emu.fire(23);
		Emu.waitFor(MainMenu2.class);

		AppSettings.password = "wrong";
		Emu.select();
		assertEquals(Strings.get(194), Emu.alertText());
	}
}
