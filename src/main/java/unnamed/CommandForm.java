package unnamed;

import javax.microedition.lcdui.Form;

/**
 * LCDUI Form adapted to the app's Command2 and CommandListener2 types; the twin of TextBoxForm.
 */
public class CommandForm extends Form implements SizeListener {
    public CommandForm(String title) {
        super(title);
    }

    public void addCommandItem(Command2 command) {
        super.addCommand(command);
    }

    public void setListener(CommandListener2 listener) {
        super.setCommandListener(new CommandForwarder(listener, this));
    }

    public void sizeChanged(int width, int height) {
    }
}
