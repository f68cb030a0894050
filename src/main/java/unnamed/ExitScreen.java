package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The access-code prompt that opens the program when a code is set: the code field and an OK
 * button whose handler, ConfirmListener, opens the main menu on the right code.
 */
public class ExitScreen extends BaseScreen {

    public InputTextField passwordField;

    public ExitScreen() {
        super(Strings.get(91), AppState.screenStyle);
        passwordField = new InputTextField(Strings.get(5), "", 4, TextField.NUMERIC | TextField.PASSWORD);
        append(passwordField);
        ActionItem okButton = new ScrollingText(null, Strings.get(154), 2, AppState.actionStyle);
        okButton.setDefaultCommand(new Command2(Strings.get(154), Command2.OK, 1));
        okButton.setListener(new ConfirmListener(this));
        append(okButton);
    }

    /**
     * Makes the form the screen on the stack, so the alert shown next over Navigator.peek()
     * returns to it.
     */
    static void register(ExitScreen form) {
        Navigator.replace(form);
    }
}
