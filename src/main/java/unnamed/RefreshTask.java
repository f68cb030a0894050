package unnamed;

import java.util.TimerTask;

class RefreshTask
        extends TimerTask {

    private final MainMenu2 owner;

    RefreshTask(MainMenu2 owner) {
        this.owner = owner;
    }


    /**
     * Each timer tick runs the background update check, which speaks only when a new version is found.
     */
    public void run() {
        UpdateChecker.getInstance().checkVersion(true);
    }
}
