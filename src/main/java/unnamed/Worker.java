package unnamed;

/**
 * The animation thread. Every frame it lets the shown form and the registered items advance their
 * animations on the UI thread, collecting the changed area, and repaints only that area.
 */
public class Worker extends Thread {
    /** Milliseconds between two frames. */
    private static final int FRAME = 50;
    private static ObjectList items = new ObjectList();

    private final ClipRegion region = new ClipRegion();
    private volatile boolean stepQueued;

    private final Runnable step = new Runnable() {
        public void run() {
            try {
                update();
            } finally {
                stepQueued = false;
            }
        }
    };

    /**
     * Registers an item whose update is called every frame, until it is removed.
     */
    public static void add(ActionItem item) {
        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    public static void remove(ActionItem item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(FRAME);
            } catch (InterruptedException e) {
                return;
            }
            GameDisplay display = AppState.display;
            // A frame still waiting for the UI thread is not queued twice.
            if (display != null && !this.stepQueued) {
                this.stepQueued = true;
                display.invokeLater(this.step);
            }
        }
    }

    void update() {
        GameDisplay display = AppState.display;
        BaseScreen2 panel = display.activePanel;
        if (panel == null || !display.isShown()) {
            return;
        }
        long now = System.currentTimeMillis();
        this.region.reset();
        if (panel instanceof Form2) {
            ((Form2) panel).update(now, this.region);
        }
        Object[] registered;
        synchronized (items) {
            registered = new Object[items.getSize()];
            items.toArray(registered);
        }
        // The shown form has already updated its own items.
        for (int i = 0; i < registered.length; i++) {
            if (((ActionItem) registered[i]).getScreen() != panel) {
                ((ActionItem) registered[i]).update(now, this.region);
            }
        }
        // The form may have switched screens (an alert's timeout), so the panel is read again.
        if (this.region.isContainsRegion() && display.activePanel == panel) {
            panel.drawRegion(this.region);
        }
    }
}
