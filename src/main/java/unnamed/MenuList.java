/*
 * Presents a form whose single content item is a list-mode ChoiceGroup, and routes appending,
 * selection and the default command through it. A shared select command is relabelled from Strings
 * when a list is built. The first appended item may bind the group's own default command, and
 * removing the select command makes the list fall back to the form's default.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class MenuList extends Form2 {
    /**
     * Shared by all lists; the constructor replaces it when the localized label is a different
     * String object, so lists built later carry the new label.
     */
    public static Command2 selectCommand = new Command2(Strings.get(156), Command2.ITEM, 3);
    private Command2 listCommand;
    protected int selectionMode;
    protected ChoiceGroup listModel;

    public MenuList(String title, int mode) {
        this(title, mode, new String[0], null, null);
    }

    public MenuList(String title, int mode, Style style) {
        this(title, mode, new String[0], new Image[0], style);
    }

    public MenuList(String title, int mode, String[] labels, Image[] icons, Style style) {
        this(title, (mode), (CheckableItem[]) ChoiceGroup.createItems(labels, icons, (mode), style), style);
    }

    public MenuList(String title, int mode, CheckableItem[] items, Style style) {
        super(title, style, false);
        this.listCommand = selectCommand;
        // Only modes 1, 2 and 3 are accepted; any other throws IllegalArgumentException before the
        // list is built.
        if (mode != 1 && mode != 2 && mode != 3) {
            throw new IllegalArgumentException();
        } else {
            this.selectionMode = mode;
            String s = Strings.get(156);
            if (s != selectCommand.getLabel()) {
                selectCommand = new Command2(s, Command2.ITEM, 3);
                this.listCommand = selectCommand;
            }

            // The group is linked back to this form, set to list mode and made the form's content
            // item, so every other method here reaches the entries through listModel.
            this.listModel = new ChoiceGroup(null, this.selectionMode, items, style, true);
            this.listModel.screen = this;
            this.listModel.listMode = true;
            this.contentItem = this.listModel;
        }
    }

    public int append(String stringPart, Image imagePart) {
        return this.append(stringPart, imagePart, null);
    }

    public int append(String stringPart, Image imagePart, Style style) {
        return this.appendItem(new CheckableItem(stringPart, imagePart, this.selectionMode, style));
    }

    public int appendItem(CheckableItem item) {
        int index = this.listModel.append(item);
        // Only on the first item: unless the list is in mode 3 with its select command still
        // present, the group's default command is bound to it.
        if (index == 0 && (this.selectionMode != 3 || this.listCommand == null)) {
            this.setItemCommand(this.listModel.defaultCommand, this.listModel);
        }

        return index;
    }

    public int getSelectedIndex() {
        return this.listModel.getSelectedIndex();
    }

    public int selectFlags(boolean[] flags) {
        return this.listModel.getSelectedFlags(flags);
    }

    public void setSelectedFlags(boolean[] flags) {
        this.listModel.setSelectedFlags(flags);
    }

    public void removeCommand(Command2 cmd) {
        // Clearing listCommand makes getDefaultCommand fall back to the form's default and lets a
        // later first item receive the group's command.
        if (cmd == this.listCommand) {
            this.listCommand = null;
        }

        super.removeCommand(cmd);
    }

    protected String getTypeName() {
        return "list";
    }

    protected Command2 getDefaultCommand(ActionItem item) {
        // The select command is the default only while it is present and the group's choiceType is
        // not 2.
        return this.listModel.choiceType == 2 || this.listCommand == null ? super.getDefaultCommand(item) : this.listCommand;
    }
}
