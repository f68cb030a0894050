/*
 * Singleton that compares the server's version text with the version string held in this code and
 * offers a download when they differ. checkVersion fetches on the calling thread and shows a wait
 * form first unless inBackground is set. On a mismatch it shows an AlertScreen with update and
 * close commands handled here, then saves the fetched version and the sync time in SettingsStore.
 * Update opens the download descriptor through the platform, and close returns to the top screen.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;

public class UpdateChecker implements CommandListener2 {

	public Command2 updateCommand = new Command2(Strings.get(35), 5, 2);
	public Command2 closeCommand = new Command2(Strings.get(33), 3, 2);
	private static UpdateChecker instance;
	
	public static synchronized UpdateChecker getInstance() {

		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	public String fetchVersion() {
		return new HttpClient("http://wap.paysite.example/products/mobile-cash-desk/version.txt", "").post();
	}

	public void checkVersion(boolean inBackground) {
		if (!inBackground) {
			Navigator.getDisplay().setScreen(new MessageForm( Strings.get(132),  Strings.get(131), null));
		}

		String version = fetchVersion();
		System.out.println("Got version from server -> " + version);

		// Only an exact string match counts as current; any other reply is treated as an update.
		if (version.equals("3.2.2")) {
			if (!inBackground) {
				Navigator.showAlert( Strings.get(6),  Strings.get(12), Alert.FOREVER, AlertType.GENERAL);
			}
		} else {
			// The alert is built before latestVersion is overwritten, so it shows the previously
			// stored version beside the fetched one.
			var item = new AlertScreen( Strings.get(6));

			item.setText( Strings.get(9) + "\n"
						  +  Strings.get(51) +" "+ SettingsStore.latestVersion + "\n"
						  +  Strings.get(52) +" "+ version);

			// With this listener set, update and close reach handleCommand. Adding two commands
			// also removes the alert's OK command and turns off its timeout.
			item.setListener(this);
			item.addCommand(updateCommand);
			item.addCommand(closeCommand);
			
			Navigator.getDisplay().setScreen(item);
			
			SettingsStore.latestVersion = version;
			SettingsStore.lastSyncTime = System.currentTimeMillis();
			SettingsStore.save();
		}

	}

	public void openDownloadPage() {
		// The descriptor name is fixed in code and is not read from the device.
		String idMask = "Cash-" + "Nokia-";
		String modelName = idMask + "5800";

		System.out.println("Checking update for -> "+ modelName);
		modelName += ".jad";

		try {
			// platformRequest hands the address to the device. If it cannot be opened, the generic
			// error alert is shown.
			Navigator.getMidlet().platformRequest("http://wap.paysite.example/products/mobile-cash-desk/" + modelName);
		} catch (ConnectionNotFoundException ex) {
			System.out.println( ex.getMessage());
			Navigator.showAlert( Strings.get(4),  Strings.get(198), Alert.FOREVER, AlertType.GENERAL);
		}

	}

	public void handleCommand(Command2 command, SizeListener alert) {

		if (command == updateCommand) {
			openDownloadPage();
			
		} else if (command == closeCommand) {
			Navigator.getDisplay().setScreen(Navigator.peek());
		}

	}

}
