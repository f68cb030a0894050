package unnamed;

import javax.microedition.lcdui.Command;

/**
 * LCDUI Command as the app's screens and items use it.
 */
public class Command2 extends Command {

    public Command2(String label, int type, int priority) {
        super(label, type, priority);
    }

    /**
     * A plain command has no action of its own, so it never dispatches itself and the caller
     * handles it.
     */
    public boolean dispatch(ActionItem item, SizeListener screen) {
        return false;
    }
}
