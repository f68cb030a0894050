package unnamed;

import javax.microedition.lcdui.Command;

/**
 * LCDUI Command that can carry its own style and a list of sub-commands (shown by SubMenu).
 */
public class Command2 extends Command {
    Style style;
    ObjectList subCommands;

    public Command2(String label, int type, int priority) {
        super(label, type, priority);
    }

    public Style getStyle() {
        return this.style;
    }

    public boolean hasSubCommands() {
        return this.subCommands != null && this.subCommands.getSize() > 0;
    }

    /**
     * The backing array of the sub-command list: slots from the count on are null.
     */
    public Object[] getSubCommands() {
        return this.subCommands.getElements();
    }

    /**
     * A plain command has no action of its own, so it never dispatches itself and the caller
     * handles it.
     */
    public boolean dispatch(ActionItem item, SizeListener screen) {
        return false;
    }
}
