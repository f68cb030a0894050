/*
 * Builds a report form with text fields for last name, name, terminal name, login and password, a
 * type choice group with five entries, a separator line and a send item. Sending goes through the
 * send item's listener, a SendReportAction given this form. handleCommand reacts only to back, by
 * popping the screen. Package-level static accessors give code holding the form access to each
 * field and to the submit item.
 */
package unnamed;

/**
 * Форма с полями ввода и выбором типа,
 * отправляемая отдельной кнопкой.
 */
public class ReportForm extends BaseScreen implements CommandListener2 {

    /**
     * Back is the only command added to the screen itself, so it is the only one handleCommand
     * compares.
     */
    private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

    private InputTextField lastnameField;
    private InputTextField nameField;
    private InputTextField terminalNameField;
    private InputTextField loginField;
    private InputTextField passwordField;
    private ChoiceGroup typeChoice;
    /**
     * Null until setSubmitItem stores a value; the constructor never assigns it.
     */
    private ValueMapper submitItem;

    /**
     * Item order: lastname, name, terminal name, type, login, password, separator, send.
     */
    public ReportForm() {
        super(Strings.get(67), AppState.screenStyle);

        setListener(this);
        addCommand(backCommand);

        lastnameField = new InputTextField(Strings.get(114),
                                      "",
                                      20,
                                      0,
                                      AppState.inputStyle);
        append(lastnameField);

        nameField = new InputTextField(Strings.get(110),
                                      "",
                                      20,
                                      0,
                                      AppState.inputStyle);
        append(nameField);

        terminalNameField = new InputTextField(Strings.get(124),
                                      "",
                                      20,
                                      0,
                                      AppState.inputStyle);
        append(terminalNameField);

        // Entries are appended in a fixed order that sets their indexes from 0 to 4, so any code
        // that reads the selected index depends on this order.
        typeChoice = new ChoiceGroup(Strings.get(126), 1, AppState.choiceStyle);
        typeChoice.append(Strings.get(45), null);
        typeChoice.append(Strings.get(46), null);
        typeChoice.append(Strings.get(47), null);
        typeChoice.append(Strings.get(42), null);
        typeChoice.append(Strings.get(44), null);
        append(typeChoice);

        loginField = new InputTextField(Strings.get(115),
                                      "",
                                      15,
                                      0,
                                      AppState.inputStyle);
        append(loginField);

        passwordField = new InputTextField(Strings.get(120),
                                      "",
                                      15,
                                      0,
                                      AppState.inputStyle);
        append(passwordField);

        append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);

        ActionItem sendAction = new ScrollingText(null, Strings.get(27), 2, AppState.actionStyle);
        // The send command is created inline and kept in no field, so handleCommand cannot match
        // it; the item's listener is set on the next line.
        sendAction.setDefaultCommand(new Command2(Strings.get(27), 4, 1));
        sendAction.setListener(new SendReportAction(this));
        append(sendAction);
    }

    /**
     * Any command other than backCommand is ignored.
     */
    public void handleCommand(Command2 command, SizeListener source) {
        if (command == backCommand) {
            Navigator.pop();
        }
    }

    /**
     * These accessors are static and take the form as an argument, and each returns the item the
     * constructor assigned.
     */
    static InputTextField getLastnameField(ReportForm form) {
        return form.lastnameField;
    }

    static InputTextField getNameField(ReportForm form) {
        return form.nameField;
    }

    static InputTextField getTerminalNameField(ReportForm form) {
        return form.terminalNameField;
    }

    static InputTextField getLoginField(ReportForm form) {
        return form.loginField;
    }

    static InputTextField getPasswordField(ReportForm form) {
        return form.passwordField;
    }

    static ChoiceGroup getTypeChoice(ReportForm form) {
        return form.typeChoice;
    }

    /**
     * Returns its argument, so a caller can store the value and use it in one expression.
     */
    static ValueMapper setSubmitItem(ReportForm form, ValueMapper submitItem) {
        form.submitItem = submitItem;
        return submitItem;
    }

    /**
     * Returns null until setSubmitItem has been called on this form.
     */
    static ValueMapper getSubmitItem(ReportForm form) {
        return form.submitItem;
    }
}
