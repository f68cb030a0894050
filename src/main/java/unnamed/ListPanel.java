package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A panel that displays a list of selectable options to the user.
 */
public class ListPanel extends Form2 {
	/**
	 * Default command for {@link ListPanel} objects.
	 */
    public static  Command2 defaultCommand = new Command2(Strings.get(156), 8, 3);
    /**
     * The command currently attached by this panel.
     */
    private Command2 command = defaultCommand;

    /**
     * Selection mode (1, 2 or 3).
     */
    protected int type;
    /**
     * The list model holding the entries.
     */
    protected ChoiceGroup listModel;

    /**
     * Creates a new list panel.
     *
     * @param title the panel's title.
     * @param type the selection type (1, 2 or 3).
     */
    public ListPanel(String title, int type) {
        // There are no labels, no icons and no style, so the list starts empty.
        this(title, type, new String[0], null, null);
    }

    /**
     * Creates a new list panel.
     *
     * @param title the panel's title.
     * @param type the selection type (1, 2 or 3).
     * @param style the style to apply to the entries.
     *
     **/
    public ListPanel(String title, int type, Style style) {
        this(title, type, new String[0], new Image[0], style);
    }

    /**
     * Creates a new list panel.
     *
     * @param title the panel's title.
     * @param type the selection type (1, 2 or 3).
     * @param labels the labels of the entries.
     * @param icons the icons of the entries.
     * @param style the style to apply to the entries.
     *
     **/
    public ListPanel(String title, int type, String[] labels,
                     Image[] icons, Style style) {
        this(title, type, ChoiceGroup.createItems(labels, icons, type, style), style);
    }

    /**
     * Creates a new list panel.
     *
     * @param title the panel's title.
     * @param type the selection type (1, 2 or 3).
     * @param entries the initial entries in the widget.
     * @param style the style to apply to the entries.
     **/
    public ListPanel(String title, int type, CheckableItem[] entries, Style style) {
        super(title, style, false);
        // Only selection types 1, 2 and 3 are accepted. Any other value throws
        // IllegalArgumentException, after the superclass constructor has already run.
        switch (type) {
        case 1:
        case 2:
        case 3:
            break;
        default:
            throw new IllegalArgumentException();
        }
        this.type = type;
        String loc = Strings.get(156);
        // This is a reference comparison, not equals(). A label that is not the same String
        // instance replaces the shared static default command. Later panels pick up the new one,
        // and existing panels keep the one they already hold.
        if (loc != defaultCommand.getLabel()){
        	defaultCommand = new Command2(loc,8,3);
        	command = defaultCommand;
        }
        // The list model is this panel's only content. Its owner is set here so that it refers
        // back to this panel.
        listModel = new ChoiceGroup(null, this.type, entries, style, true);
        listModel.setScrollable(true);
        listModel.screen = this;
        listModel.listMode = true;
        contentItem = listModel;
    }

    /**
     * Adds a single text option to this list panel.
     *
     * @param text the entry text.
     * @param icon the entry icon image.
     * @return the index of the new entry.
     */
    public int append(String text, Image icon) {
        return append(text, icon, null);
    }

    /**
     * Adds a single text option to this list panel.
     *
     * @param text the entry text.
     * @param icon the entry icon image.
     * @param style the style for this entry.
     * @return the index of the new entry.
     */
    public int append(String text, Image icon, Style style) {
        return append(new CheckableItem(text, icon, type, style));
    }

    /**
     * Adds an entry to this list panel.
     *
     * @param entry the entry to add.
     * @return the index of the new entry.
     */
    public int append(CheckableItem entry) {
        int entryIndex = listModel.append(entry);
        // The owner items are attached only on the first entry, at index 0. With type 3 this
        // happens only if the command has been removed.
        if (entryIndex == 0 && (type != 3 || command == null)) {
            setItemCommand(listModel.defaultCommand, listModel);
        }
        return entryIndex;
    }

    /**
     * Gets the index of the selected entry.
     * @return the selected index
     */
    public int getSelectedIndex() {
        return listModel.getSelectedIndex();
    }

    /**
     * Counts the selected entries in the widget.
     *
     * @param selected the selection flags passed to the list model.
     * @return the number of selected entries.
     */
    public int countSelected(boolean[] selected) {
        return listModel.getSelectedFlags(selected);
    }

    /**
     * Sets the selection state of the entries.
     *
     * @param selected the selection flags of the entries.
     */
    public void setSelected(boolean[] selected) {
        listModel.setSelectedFlags(selected);
    }

    public void removeCommand(Command2 cmd) {
        // Clearing the field changes the behaviour of append(). After this, a type 3 panel
        // attaches the model's owner items on its first entry.
        if (cmd == command) {
            command = null;
        }
        super.removeCommand(cmd);
    }

    protected String getTypeName() {
        return "list";
    }
}
