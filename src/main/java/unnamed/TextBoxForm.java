/*
 * Adapts the LCDUI TextBox to the app's Command2 and CommandListener2 types. Commands pass
 * straight through, the listener is wrapped in a CommandForwarder, and size changes are ignored.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

public class TextBoxForm extends TextBox implements SizeListener {
    public TextBoxForm(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    public void addCommand(Command2 command) {
        super.addCommand(command);
    }

    public void setListener(CommandListener2 listener) {
        super.setCommandListener(new CommandForwarder(listener, this));
    }

    public void sizeChanged(int width, int height) {
    }
}
