/*
 * Builds the top-level menu of eight entries with icons and turns a choice into the next screen,
 * either pushed through Navigator or set on the display directly. Building the menu also checks
 * when data was last synced. If more than seven days have passed, it schedules a refresh task ten
 * seconds later. The exit command leads back to MainScreen, and every other command acts on the
 * selected entry index.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Image;

/**
 * Главное меню
 */

public class MainMenu2 extends MenuList implements CommandListener2 {
    /**
     * handleCommand compares commands by reference against this instance, so the exit path fires
     * only for this very object.
     */
    public Command2 exitCommand = new Command2(Strings.get(30), Command2.BACK, 5);

    public MainMenu2() {
        super(Strings.get(66), 3);
        Image cashDesk = null;
        Image balance = null;
        Image search = null;
        Image agent = null;
        Image reports = null;
        Image createTerminal = null;
        Image settings = null;
        Image info = null;
        // All icons load in one try block. If one file fails to load, it and every later image
        // stay null, and those entries are appended without an icon.
        try {
            cashDesk = Image.createImage("/m_cashDesk.png");
            balance = Image.createImage("/m_balance.png");
            search = Image.createImage("/m_search.png");
            agent = Image.createImage("/m_agent.png");
            reports = Image.createImage("/m_reports.png");
            createTerminal = Image.createImage("/m_createTerminal.png");
            settings = Image.createImage("/m_settings.png");
            info = Image.createImage("/m_info.png");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // The order of these appends fixes the indices 0 to 7 that handleCommand switches on;
        // moving an entry means renumbering its case.
        append(Strings.get(58), cashDesk);
        append(Strings.get(59), balance);
        append(Strings.get(60), search);
        append(Strings.get(61), agent);
        append(Strings.get(62), reports);
        append(Strings.get(63), createTerminal);
        append(Strings.get(64), settings);
        append(Strings.get(65), info);
        setListener(this);
        addCommand(exitCommand);
        checkDataExpiry();
    }

    private void checkDataExpiry() {
        long bday = SettingsStore.lastSyncTime;
        // Seven days in milliseconds, which is 604,800,000.
        long refreshInterval = 7 * 24 * 60 * 60 * 1000l; /* 7 дней */
        // Example: for a lastSyncTime eight days old, adding the interval still falls below the
        // current time, so the else branch schedules one RefreshTask on a new Timer to run after
        // 10,000 ms.
        if (bday + refreshInterval > System.currentTimeMillis()) {
            /* все ок */
        } else {
            new Timer().schedule(new RefreshTask(this), 10000);
        }
    }


    public void handleCommand(Command2 command, SizeListener sizeListener) {
        if (command == exitCommand) {
            Navigator.push(new MainScreen());
        } else {
            switch (getSelectedIndex()) {
                case 0:
                    // Entry 0 opens the order list when AgentStore has records and otherwise goes
                    // to MainMenu3 with argument 0. Entry 3 also uses MainMenu3, but with argument
                    // 2.
                    if (AgentStore.hasRecords()) {
                        OrderListScreen.open(true);
                    } else {
                        Navigator.getDisplay().setScreen(new MainMenu3(0));
                    }
                    break;
                case 1:
                    /* Баланс */
                    RequestBuilder request = new RequestBuilder();
                    // The balance request is built and signed here, from the current AppSettings,
                    // and handed to the fetcher together with this menu; the MessageForm shown
                    // next receives that task.
                    BalanceFetcher task = new BalanceFetcher(this,
                            request.buildBalanceRequest());
                    Navigator.getDisplay().setScreen(new MessageForm(Strings.get(132), Strings.get(131), task));

                    break;
                case 2:
                    if (AgentStore.hasRecords()) {
                        Navigator.push(new TransferMenu());
                    } else {
                        // Without agent records, entry 2 shows a warning alert for 3000 ms instead
                        // of opening TransferMenu.
                        Navigator.showAlert(Strings.get(6), Strings.get(10), 3000, AlertType.WARNING);
                    }
                    break;
                case 3:
                    Navigator.getDisplay().setScreen(new MainMenu3(2));
                    break;
                case 4:
                    Navigator.push(new MainMenu6());
                    break;
                case 5:
                    Navigator.push(new ReportForm());
                    break;
                case 6:
                    Navigator.push(new MainMenu4());
                    break;
                case 7:
                    Navigator.push(new AboutForm());
                    break;
            }// end switch

        }
    } /* ----------- end handleCommand method ---------- */

} /* ======== end MainMenu2 class ======== */
