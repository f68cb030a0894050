/*
 * Shows a generated identifier with phone, name and password inputs and a save item. It also keeps
 * five profile strings that only the static accessors read and write. The constructor calls
 * createFields before addItems so the inputs sit above the save item; both methods are protected
 * and can be overridden. Refresh replaces the identifier with a new IdGenerator value, and back
 * pops the navigator.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class ProfileForm
    extends BaseScreen
    implements CommandListener2 {

    public InputTextField phoneField;
    public InputTextField nameField;
    public InputTextField passwordField;
    public ScrollingText titleItem;

    public BaseItem actionMenu;

    /**
     * Name parts, phone and email live only in these fields; no code here copies them into or out
     * of the input fields.
     */
    private String lastName;
    private String firstName;
    private String patronymic;
    private String phone;
    private String email;

    /**
     * refreshCommand and confirmCommand are public so other code can compare against them;
     * confirmCommand is never added to this form.
     */
    public Command2 refreshCommand = new Command2(Strings.get(36),
                                            5,
                                            2);
    private Command2 backCommand = new Command2(Strings.get(23), 2,
                                      5);
    public Command2 confirmCommand = new Command2(Strings.get(30), 7,
                                            5);

    public ProfileForm() {
        super(Strings.get(22), AppState.screenStyle);
        createFields();
        setListener(this);
        addItems();
    }

    protected void addItems() {
        addCommand(refreshCommand);
        addCommand(backCommand);

        ActionItem saveItem = new ScrollingText(null, Strings.get(37), 2, AppState.actionStyle);
        saveItem.setDefaultCommand(new Command2(Strings.get(37), 4, 1));
        // This copy's save handler (SaveAction) is not in the program: authorization saves through
        // TransferForm and LoginAction. handleCommand handles only refresh and back.

        append(saveItem);
    }

    protected void createFields() {

        // The text shown is whatever the latest IdGenerator.generate call returned: one call here
        // and one per refresh.
        titleItem = new ScrollingText(Strings.get(122), new IdGenerator().generate(),
                                 AppState.infoStyle);

        // The phone input takes up to 10 digits, and the password field masks its up to 20
        // characters.
        phoneField = new InputTextField(Strings.get(125), "", 10, TextField.NUMERIC);
        nameField = new InputTextField(Strings.get(115), "", 20, TextField.ANY);
        passwordField = new InputTextField(Strings.get(120), "", 20, TextField.PASSWORD);

        append(titleItem);
        append(phoneField);
        append(nameField);
        append(passwordField);
    }

    public void handleCommand(Command2 command, SizeListener parent) {
        if (command == refreshCommand) {
            titleItem.setText(new IdGenerator().generate());
        }
        if (command == backCommand) {
           Navigator.pop();
        }
    }

     /**
      * Each setter returns the assigned value, like a Java assignment expression.
      */
     static String setEmail(ProfileForm form, String value) {
          return form.email = value;
     }

    static String setLastName(ProfileForm form, String value) {
        return form.lastName = value;
    }

    static String setFirstName(ProfileForm form, String value) {
        return form.firstName = value;
    }

    static String setPatronymic(ProfileForm form, String value) {
        return form.patronymic = value;
    }

    static String setPhone(ProfileForm form, String value) {
        return form.phone = value;
    }

    static String getFirstName(ProfileForm form) {
        return form.firstName;
    }

    static String getPatronymic(ProfileForm form) {
        return form.patronymic;
    }

    static String getEmail(ProfileForm form) {
        return form.email;
    }

    static String getLastName(ProfileForm form) {
        return form.lastName;
    }

    static String getPhone(ProfileForm form) {
        return form.phone;
    }

}
