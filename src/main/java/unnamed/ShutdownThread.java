/*
 * Thread whose run asks the UpdateChecker instance to check the version, passing false.
 */
package unnamed;

class ShutdownThread
        extends Thread {
    private final AboutForm target;

    ShutdownThread(AboutForm target) {
        this.target = target;
    }

    public void run() {
        UpdateChecker.getInstance().checkVersion(false);
    }
}
