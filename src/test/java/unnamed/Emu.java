package unnamed;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import gate.GateStub;

/**
 * Test harness: the gate stand-in on a loopback port and CashDesk inside MicroEmulator (headless, RMS in
 * memory, so every test class starts on a fresh install), in the test's own JVM. The program reaches the
 * stand-in through the proxy setting, as the README start does. Input goes through the emulator's display
 * (keys, soft commands), as a user gives it.
 */
public final class Emu {
	public static GateStub gate;
	private static boolean started;

	private Emu() {
	}

	/** Starts the gate stand-in and the MIDlet once per test JVM and waits for the first screen. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		gate = new GateStub(Paths.get("stubs/gate/seed.properties"), 100, "3.2.2");
		int port = gate.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
				"zaldania.app.CashDesk.CashDesk" });
		waitFor(BaseScreen2.class);
	}

	private static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** The screen the GameDisplay shows now. */
	public static SizeListener screen() {
		GameDisplay display = Navigator.getDisplay();
		return display == null ? null : display.getCurrentScreen();
	}

	/** Waits up to twenty seconds until the shown screen is of the given type and returns it. */
	public static <T> T waitFor(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			SizeListener s = screen();
			if (type.isInstance(s)) {
				Thread.sleep(100);
				if (screen() == s) {
					return type.cast(s);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("expected a " + type.getSimpleName() + " on the display, found " + screen());
	}

	/** Runs the code on the MIDlet's event thread and waits for it. */
	public static void ui(Runnable code) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		javax.microedition.lcdui.Display.getDisplay(AppState.midlet).callSerially(() -> {
			try {
				code.run();
			} finally {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("the event thread did not run the code");
		}
	}

	/** Fires the shown screen's soft command labelled with string-table entry n, as the emulator's soft key does. */
	public static void fire(int n) throws InterruptedException {
		String label = Strings.get(n);
		SizeListener s = screen();
		Object[] commands = ((BaseScreen2) s).commands.getElements();
		for (int i = 0; i < commands.length && commands[i] != null; i++) {
			Command2 c = (Command2) commands[i];
			if (c.getLabel().equals(label)) {
				ui(() -> access().commandAction(c, (Displayable) Navigator.getDisplay()));
				return;
			}
		}
		throw new AssertionError("no command '" + label + "' on " + s);
	}

	/**
	 * Stores the settings a successful authorization of the stand-in's seeded manager (terminal 12345, login
	 * manager, password pass, key 1234567890) leaves, for the jobs that need a signed-in manager.
	 */
	public static void signIn() {
		TextParser md5 = new TextParser();
		md5.digest("pass");
		AppSettings.terminalNum = "12345";
		AppSettings.login = "manager";
		AppSettings.password = md5.getResult();
		AppSettings.clientKey = "1234567890";
		AppSettings.save();
	}

	/**
	 * From the main menu on Cash desk: the cash desk loads the agents (101, 102, 103) from the gate, then
	 * today's payments go to the gate: 101 +200, 102 -50 and +20.
	 */
	public static void payments() throws InterruptedException {
		select();
		waitFor(OrderListScreen.class);
		fire(23);
		waitFor(MainMenu2.class);
		post(new RequestBuilder().buildFinOperRequest("101", "200", "credit"));
		post(new RequestBuilder().buildFinOperRequest("102", "50", "debit"));
		post(new RequestBuilder().buildFinOperRequest("102", "20", "credit"));
	}

	/** Sends a request of the signed-in manager to the gate, as the program does. */
	public static void post(String request) {
		new HttpClient("http://gate.paysite.example/JavaManager.php", request).post();
	}

	/**
	 * The stored agents (String[]: shown flag, id, name, balance, overdraft, reserve), read on the event thread:
	 * AgentStore reads through static fields, so a read beside the program's own would mix the records.
	 */
	public static ObjectList agents() throws InterruptedException {
		ObjectList[] all = new ObjectList[1];
		ui(() -> all[0] = AgentStore.load(false));
		return all[0];
	}

	/** The place of the stored agent with the given id in an agent choice that opens with "All agents". */
	public static int choice(String id) throws InterruptedException {
		ObjectList all = agents();
		for (int i = 0; i < all.getSize(); i++) {
			if (((String[]) all.get(i))[1].equals(id)) {
				return i + 1;
			}
		}
		throw new AssertionError("agent " + id + " is not stored");
	}

	/** Presses and releases a key (a key code or a Canvas game-action key). */
	private static void key(int keyCode) throws InterruptedException {
		ui(() -> access().keyPressed(keyCode));
		ui(() -> access().keyReleased(keyCode));
	}

	/** Types digits on the phone keypad. */
	public static void digits(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) {
			key(Canvas.KEY_NUM0 + text.charAt(i) - '0');
		}
	}

	/** Moves the focus n entries down (up when n is negative). */
	public static void down(int n) throws InterruptedException {
		int code = Navigator.getDisplay().getKeyCode(n < 0 ? Canvas.UP : Canvas.DOWN);
		for (int i = 0; i < Math.abs(n); i++) {
			key(code);
		}
	}

	/** Presses FIRE. */
	public static void select() throws InterruptedException {
		key(Navigator.getDisplay().getKeyCode(Canvas.FIRE));
	}

	/**
	 * Starts the program again as the phone does after an exit: this run's screen stack is gone, the stored
	 * settings stay (RMS in memory lives as long as the test JVM).
	 */
	public static void restart() throws InterruptedException {
		ui(() -> {
			Navigator.clearStack();
			((zaldania.app.CashDesk.CashDesk) AppState.midlet).startApp();
		});
	}

	/** Waits for an alert and returns its text. */
	public static String alertText() throws InterruptedException {
		AlertScreen alert = waitFor(AlertScreen.class);
		return ((ScrollingText) ((Form2) alert).contentItem.getItem(0)).getText();
	}

	/** Types the text into the phone's native text editor now shown and presses its OK. */
	public static void type(String text) throws InterruptedException {
		TextBoxForm box = waitFor(TextBoxForm.class);
		ui(() -> box.setString(text));
		ui(() -> access().commandAction(AppState.okCommand, box));
	}

	/** Presses and releases the pointer in the middle of the item, as a touch does. */
	public static void touch(ActionItem item) throws InterruptedException {
		int x = item.getAbsoluteX() + item.itemWidth / 2;
		int y = item.getAbsoluteY() + item.itemHeight / 2;
		ui(() -> access().pointerPressed(x, y));
		ui(() -> access().pointerReleased(x, y));
	}
}
