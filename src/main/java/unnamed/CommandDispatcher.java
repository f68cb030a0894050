/*
 * Adapts the platform CommandListener callback to a CommandListener2: a Command2 is forwarded
 * along with the screen given at construction instead of the Displayable, and any other command is
 * ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CommandDispatcher implements CommandListener {
    CommandListener2 listener;
    SizeListener screen;

    public CommandDispatcher(CommandListener2 listener, SizeListener screen) {
        this.listener = listener;
        this.screen = screen;
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd instanceof Command2) {
            listener.handleCommand((Command2) cmd, screen);
        }
    }
}
