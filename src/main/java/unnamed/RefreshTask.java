package unnamed;

import java.util.TimerTask;

class RefreshTask
        extends TimerTask {

    private final SetupForm owner;

    RefreshTask(SetupForm owner) {
        this.owner = owner;
    }


    /**
     * Each timer tick marks the shared Updater active.
     */
    public void run() {
        Updater.getInstance().setActive(true);
    }
}
