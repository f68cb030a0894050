/*
 * Adapts a plain command listener to CommandListener2: each Command2 goes to target together with
 * the SizeListener given at construction, and any other command is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CommandForwarder implements CommandListener {
    CommandListener2 target;
    SizeListener forwardTo;

    public CommandForwarder(CommandListener2 target, SizeListener forwardTo) {
        super();
        this.target = target;
        this.forwardTo = forwardTo;
    }

    public void commandAction(Command c, Displayable d) {
        if (c instanceof Command2)
            target.handleCommand((Command2) c, forwardTo);
    }
}
