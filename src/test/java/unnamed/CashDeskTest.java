package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The cash desk lists the active agents and runs their operations through the gate. */
public class CashDeskTest {

	/** The stored record of an agent, by id. */
	private static String[] agent(String id) throws InterruptedException {
		ObjectList all = Emu.agents();
		String[] found = null;
		for (int i = 0; i < all.getSize(); i++) {
			String[] a = (String[]) all.get(i);
			if (a[1].equals(id)) {
				assertEquals("one record per agent", null, found);
				found = a;
			}
		}
		return found;
	}

	/** Moves down to the form's button, sends the operation, and returns the gate's answer after leaving the form. */
	private static String send(int down) throws Exception {
		Emu.down(down);
		Emu.select();
		String answer = Emu.alertText();
		Emu.fire(154);
		Emu.waitFor(AccountOperationForm.class);
		Emu.fire(23);
		return answer;
	}

	private static OrderListScreen openCashDesk() throws Exception {
		Emu.start();
		Emu.signIn();
		Emu.waitFor(MainMenu2.class);
		Emu.select();
		return Emu.waitFor(OrderListScreen.class);
	}

	@Test
	public void topUpAnAgentAndReload() throws Exception {
		OrderListScreen desk = openCashDesk();
		assertEquals(3, desk.contentItem.getSize());

		Emu.down(Emu.choice("102") - 1);
		Emu.fire(32);
		String info = Emu.alertText();
		assertTrue(info, info.startsWith("Агент Саидова\n"));
		assertTrue(info, info.contains(Strings.get(104) + " 200.0"));
		Emu.fire(154);

		Emu.waitFor(OrderListScreen.class);
		Emu.select();
		AccountMenu account = Emu.waitFor(AccountMenu.class);
		assertEquals("102", account.agentId);
		Emu.select();
		AccountOperationForm form = Emu.waitFor(AccountOperationForm.class);
		assertEquals("credit", form.operation);
		Emu.digits("100");
		assertEquals(Strings.get(192), send(1));

		Emu.waitFor(OrderListScreen.class);
		Emu.fire(35);
		assertNotSame(desk, Emu.waitFor(OrderListScreen.class));
		assertEquals("400.00", agent("102")[3]);
		Emu.fire(23);
		Emu.waitFor(MainMenu2.class);
	}

	@Test
	public void findWithdrawAndSetOverdraft() throws Exception {
		openCashDesk();
		Emu.fire(38);
		AgentMenu find = Emu.waitFor(AgentMenu.class);
		// the names that start with the text, in any case
		Emu.select();
		Emu.type("karimov");
		Emu.waitFor(AgentMenu.class);
		assertEquals("the field alone", 1, find.getItemCount());
		Emu.select();
		Emu.type("a");
		Emu.waitFor(AgentMenu.class);
		assertEquals("the field and Agent Karimov", 2, find.getItemCount());
		Emu.fire(23);

		// more than the agent has: the gate refuses
		Emu.waitFor(OrderListScreen.class);
		// the rows follow the store, as the agent choices do after "All agents"
		Emu.down(Emu.choice("103") - 1);
		Emu.select();
		assertEquals("103", Emu.waitFor(AccountMenu.class).agentId);
		Emu.down(1);
		Emu.select();
		AccountOperationForm debit = Emu.waitFor(AccountOperationForm.class);
		assertEquals("debit", debit.operation);
		Emu.digits("5000");
		assertEquals(Strings.get(199), send(1));

		// the overdraft limit is typed positive and sent negative
		Emu.waitFor(OrderListScreen.class);
		Emu.select();
		Emu.waitFor(AccountMenu.class);
		Emu.down(2);
		Emu.select();
		AccountOperationForm overdraft = Emu.waitFor(AccountOperationForm.class);
		assertEquals("setOverdraft", overdraft.operation);
		Emu.digits("500");
		assertEquals("-500", overdraft.amountField.getText2());
		// a comment with a markup character still makes a well-formed request
		Emu.ui(() -> overdraft.commentField.setText2("Rent & fees"));
		assertEquals(Strings.get(192), send(2));
		Emu.waitFor(OrderListScreen.class);
		Emu.fire(35);
		Emu.waitFor(OrderListScreen.class);
		assertEquals("-500.00", agent("103")[4]);
		Emu.fire(23);
		Emu.waitFor(MainMenu2.class);
	}
}
