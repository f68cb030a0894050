package unnamed;

public class ProfileForm
    extends BaseForm
    implements ActionListener {

    public TextField phoneField;
    public TextField nameField;
    public TextField passwordField;
    public TextItem titleItem;

    public ActionMenu actionMenu;

    private String lastName;
    private String firstName;
    private String patronymic;
    private String phone;
    private String email;

    public Command2 refreshCommand = new Command2(Strings.get(36),
                                            5,
                                            2);
    private Command2 backCommand = new Command2(Strings.get(23), 2,
                                      5);
    public Command2 confirmCommand = new Command2(Strings.get(30), 7,
                                            5);

    /**
     * The fields are appended before the save button, so the button appears last.
     */
    public ProfileForm() {
        super(Strings.get(22), Layout.formStyle);
        createFields();
        setCommandListener((ActionListener) this);
        addItems();
    }

    protected void addItems() {
        addCommand(refreshCommand);
        addCommand(backCommand);

        ContentLayout saveItem = new TextItem(null, Strings.get(37), 2, Layout.buttonStyle);
        saveItem.setDefaultCommand(new Command2(Strings.get(37), 4, 1));
        // Saving goes through SaveAction with this form, not through onCommand. onCommand handles
        // only refresh and back.
        saveItem.setItemListener(new SaveAction(this));

        append(saveItem);
    }

    protected void createFields() {

        // Shows the time when the form was built. The refresh command replaces it with the current
        // time.
        titleItem = new TextItem(Strings.get(122), new TimestampProvider().currentTime(),
                                 Layout.infoStyle);

        phoneField = new TextField(Strings.get(125), "", 10, 2);
        nameField = new TextField(Strings.get(115), "", 20, 0);
        passwordField = new TextField(Strings.get(120), "", 20, 65536);

        append(titleItem);
        append(phoneField);
        append(nameField);
        append(passwordField);
    }

    public void onCommand(Command2 command, SizeListener parent) {
        if (command == refreshCommand) {
            titleItem.setText(new TimestampProvider().currentTime());
        }
        if (command == backCommand) {
           Navigator.pop();
        }
    }

     /**
      * Package-level static accessors for the private profile fields. Each setter returns the
      * value it stored.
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
