/*
 * Shows a list of checkable entries in one of four modes, picked by the defaultStyle argument.
 * Mode 1 keeps at most one entry checked and mode 2 lets each entry be checked on its own. Mode 3
 * also keeps one selection, but reports the focused entry and fires a select command. Mode 4 shows
 * a collapsed row (popupGroup) that expands into the full list. Key, pointer and command input end
 * in setSelectedIndex or setItemSelected, which update the CheckableItem children, relayout and
 * notify listeners. In mode 4, closePopup expands the list and openPopup collapses it again;
 * popupActive, savedIndex and the recorded popup size are shared by layout, painting and hit
 * tests.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChoiceGroup extends Item implements CommandHandler {
    /**
     * These commands are shared by every group and are rebuilt in setStyle when Strings hands
     * back a different label object.
     */
    public static Command2 checkedCommand = new Command2(Strings.get(153), 8, 9);
    public static Command2 uncheckedCommand = new Command2(Strings.get(159), 8, 9);
    /**
     * Index of the checked entry outside mode 2, or -1 after resetSelection. It starts at 0 rather
     * than -1.
     */
    private int selectedIndex;
    /**
     * True only for mode 2. getSelectedIndex then returns -1, and each entry keeps its own checked
     * state.
     */
    private boolean multiple;
    /**
     * The mode passed to the constructor, from 1 to 4. Append hands it to each new CheckableItem
     * as its type.
     */
    protected int choiceType;
    /**
     * True only for mode 3, which the constructor allows only when allowMofified is true.
     */
    private boolean implicit;
    /**
     * Set by setSelectCommand. Mode 3 fires it on selection, and uses MenuList.selectCommand when
     * it is null.
     */
    private Command2 selectCommand;
    /**
     * Shared by every group and drawn once, with the colors of whichever group first asks for it.
     */
    private static Image checkIcon;
    /**
     * True only for mode 4.
     */
    private boolean popup;
    /**
     * The check icon and the expanded list's frame and ground are drawn with 0 and 0xFFFFFF;
     * nothing in this class changes them.
     */
    private int foregroundColor = 0;
    private int backgroundColor = 16777215;
    /**
     * Row shown while collapsed. It holds the checked entry's text and the check icon, and this
     * group is its parent.
     */
    private BaseItem popupGroup;
    // true while the popup shows only the collapsed entry
    private boolean popupActive;
    /**
     * Read from style boolean 310 in setStyle. When true, an expanded list moves past its ends to
     * the first or last entry whose appearanceMode is nonzero.
     */
    private boolean wrapAround;
    /**
     * Parent scroll offset saved by closePopup and handed back to the parent by openPopup, so
     * collapsing returns the parent to where it was before expanding.
     */
    private int savedIndex;
    /**
     * These hold the expanded list size recorded in layout. Offsets and hit tests use them to
     * widen the bounds past the collapsed size.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Y at which closePopup places the expanded content. Layout computes it below the content, the
     * top padding and the top margin, and also below the label when the label is not inline.
     */
    private int popupY;
    /**
     * Receives the commands that dispatchCommand does not handle itself, unless it is this group.
     */
    private CommandHandler listener;
    /**
     * pointerPressed sets this when a press lands on the focused entry, and the next pointerReleased
     * consumes it.
     */
    private boolean needsRecheck;

    public ChoiceGroup(String label, int defaultStyle) {
        this(label, defaultStyle, new String[0], null, null, false);
    }

    public ChoiceGroup(String label, int defaultStyle, Style style) {
        this(label, defaultStyle, new String[0], null, style, false);
    }

    /**
     * Builds one CheckableItem per label, with the matching image when images is given, before the
     * main constructor appends them.
     */
    public ChoiceGroup(String label, int defaultStyle, String[] labels, Image[] images, Style style, boolean allowMofified) {
        this(label, defaultStyle, createItems(labels, images, defaultStyle, style), style, allowMofified);
    }

    public ChoiceGroup(String label, int defaultStyle, CheckableItem[] items, Style style, boolean allowMofified) {
        super(label, false, style, -1);
        // Mode 3 needs allowMofified to be true, and any value outside 1 to 4 is rejected. Mode 4
        // also builds popupGroup with layout 8 and appearance mode 2, and it starts collapsed.
        switch (defaultStyle) {
            case 1:
                break;
            case 2:
                this.multiple = true;
                break;
            case 3:
                if (!allowMofified) {
                    throw new IllegalArgumentException();
                }

                this.implicit = true;
                break;
            case 4:
                this.popup = true;
                this.popupActive = true;
                this.popupGroup = new BaseItem(null, null, style);
                this.popupGroup.setLayout(8);
                this.popupGroup.setAppearanceMode(2);
                this.popupGroup.parent = this;
                break;
            default:
                throw new IllegalArgumentException();
        }

        // This is set before any append, because append reads choiceType, multiple and popup.
        this.choiceType = defaultStyle;
        // A null items array leaves the group empty. Entries are appended in order, so in mode 1 a
        // pre-selected entry later in the array takes the selection from an earlier one.
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                this.append(items[i]);
            }
        }

    }

    /**
     * A null images array gives every entry a null image. Otherwise images must match labels in
     * length or IllegalArgumentException is thrown: two labels with one image throw, while two
     * labels and no images give two text-only entries.
     */
    protected static CheckableItem[] createItems(String[] labels, Image[] images, int defaultStyle, Style style) {
        if (images != null && images.length != labels.length) {
            throw new IllegalArgumentException();
        } else {
            CheckableItem[] items = new CheckableItem[labels.length];

            for (int i = 0; i < labels.length; ++i) {
                Image image = null;
                if (images != null) {
                    image = images[i];
                }

                items[i] = new CheckableItem(labels[i], image, defaultStyle, style);
            }

            return items;
        }
    }

    /**
     * Lazily creates a 9 by 12 mutable image, fills it with backgroundColor and draws its lines in
     * foregroundColor. Because checkIcon is static, later groups reuse the first image drawn.
     */
    protected Image getCheckIcon() {
        if (checkIcon == null) {
            checkIcon = Image.createImage(9, 12);
            Graphics g = checkIcon.getGraphics();
            g.setColor(this.backgroundColor);
            g.fillRect(0, 0, 10, 13);
            g.setColor(this.foregroundColor);
            g.drawLine(0, 0, 9, 0);
            g.drawLine(3, 3, 3, 9);
            g.drawLine(4, 3, 4, 10);
            g.drawLine(5, 3, 5, 9);
            g.drawLine(2, 8, 6, 8);
            g.drawLine(1, 7, 7, 7);
        }

        return checkIcon;
    }

    /**
     * The cast assumes that every child is a CheckableItem, as every append path here adds.
     */
    public CheckableItem getItem(int index) {
        return (CheckableItem) super.children.get(index);
    }

    public int append(String label, Image image) {
        return this.append(label, image, null);
    }

    /**
     * The new entry takes the group mode as its type. A non-null style is applied to it and stops
     * it from inheriting the group style.
     */
    public int append(String label, Image image, Style style) {
        return this.append(new CheckableItem(label, image, this.choiceType, style), style);
    }

    public int append(CheckableItem item) {
        return this.append(item, null);
    }

    public int append(CheckableItem item, Style style) {
        this.addChild(item);
        if (style != null) {
            item.style = style;
            item.inheritStyle = false;
        }

        // Index of the new entry, which is also the value returned. For example, the third append
        // returns 2.
        int index = super.children.getSize() - 1;
        // In single choice, a pre-selected item that is appended takes over the selection from the
        // old one. A new group starts at index 0 with nothing checked, so its first item keeps its
        // mark.
        if (this.choiceType == 1) {
            if (item.selected) {
                if (this.selectedIndex != -1 && this.selectedIndex != index) {
                    this.getItem(this.selectedIndex).setSelected(false);
                }

                this.selectedIndex = index;
            }
        }

        // In mode 2 the entry's checked state is applied again so that it gets the matching toggle
        // command, and the group becomes its command listener.
        if (this.multiple) {
            this.setItemSelected(item, item.selected);
            item.setListener(this);
        }

        // A collapsed popup with no selection shows the first entry appended after resetSelection
        // and treats it as selected. Because selectedIndex starts at 0, a fresh group skips this,
        // and layout fills the row from the first child instead.
        if (this.popup && this.popupActive && this.selectedIndex == -1) {
            this.popupGroup.setText(((ScrollingText) item).text);
            this.selectedIndex = 0;
        }

        return index;
    }

    /**
     * Marks that nothing is selected, then runs the base reset.
     */
    public void resetSelection() {
        this.selectedIndex = -1;
        super.resetSelection();
    }

    /**
     * Returns -1 for mode 2 and for an empty group. Mode 3 reports the focused entry while one is
     * focused, so moving focus changes the answer without checking anything. Otherwise the stored
     * selectedIndex is returned.
     */
    public int getSelectedIndex() {
        if (this.multiple || super.children.getSize() == 0) {
            return -1;
        }
        if (this.implicit && super.focusedIndex != -1) {
            return super.focusedIndex;
        } else {
            return this.selectedIndex;
        }
    }

    /**
     * Fills selectedArray and returns how many entries count as selected. An entry counts if it is
     * checked, if it is the focused one in mode 3, or if it is selectedIndex outside mode 2. With
     * three unmarked entries in mode 1 and selectedIndex 1, the result is false, true, false and
     * the return is 1. Slots past the last entry are left unchanged, and an array shorter than the
     * entry count throws IllegalArgumentException.
     */
    public int getSelectedFlags(boolean[] selectedArray) {
        if (selectedArray.length < super.children.getSize()) {
            throw new IllegalArgumentException();
        }
        CheckableItem[] items = (CheckableItem[]) super.children.toArray(new CheckableItem[super.children.getSize()]);
        int index = 0;

        for (int i = 0; i < items.length; ++i) {
            if (!items[i].selected && (!this.implicit || i != super.focusedIndex) && (this.multiple || i != this.selectedIndex)) {
                selectedArray[i] = false;
            } else {
                selectedArray[i] = true;
                ++index;
            }
        }

        return index;
    }

    /**
     * In mode 2 the entry at index is checked or unchecked. In other modes, selected false does
     * nothing and returns before notifying. Selected true unchecks the previous entry, checks the
     * new one, moves focus to it if the group has focus, and updates the collapsed row text. An
     * index of -1 only unchecks the previous entry.
     */
    public void setSelectedIndex(int index, boolean selected) {
        if (this.multiple) {
            this.setItemSelected((CheckableItem) super.children.get(index), selected);
        } else {
            if (!selected) {
                return;
            }

            if (this.selectedIndex != -1) {
                ((CheckableItem) super.children.get(this.selectedIndex)).setSelected(false);
            }

            if (index != -1) {
                CheckableItem item;
                this.selectedIndex = index;
                item = (CheckableItem) super.children.get(index);
                item.setSelected(true);
                // Before the group is laid out, focus cannot be moved directly, so the index is
                // left in autoFocusIndex with auto focus turned on.
                if (focused) {
                    if (isInitialized()) {
                        focusItem(index, item, 0, true);
                    } else {
                        setAutoFocusEnabled(true);
                        autoFocusIndex = index;
                    }
                }

                if (this.popup) {
                    this.popupGroup.setText(item.getText());
                }
            }
        }

        // A group that has already been laid out is marked uninitialized and invalidated, so the
        // next paint lays it out again.
        if (isInitialized()) {
            setInitialized(false);
            invalidate();
        }

        // Listeners are told on every call that reaches this point, even when the selection did
        // not change.
        notifyValueChanged(null);
    }

    /**
     * A null or empty array is ignored, and one shorter than the entry count throws
     * IllegalArgumentException.
     */
    public void setSelectedFlags(boolean[] selectedArray) {
        if (selectedArray != null && selectedArray.length != 0) {
            if (selectedArray.length < super.children.getSize()) {
                throw new IllegalArgumentException();
            } else {
                // Outside mode 2 only the first true flag is used. No true flag, or one beyond the
                // last entry, selects entry 0. With three entries, false, true, true selects 1,
                // and false, false, false, true selects 0.
                if (!this.multiple) {
                    int selectedIndex = 0;

                    for (int i = 0; i < selectedArray.length; ++i) {
                        if (selectedArray[i]) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    if (selectedIndex >= super.children.getSize()) {
                        selectedIndex = 0;
                    }

                    this.setSelectedIndex(selectedIndex, true);
                } else {
                    // In mode 2 every entry takes its own flag, which also swaps its toggle
                    // command.
                    CheckableItem[] items = (CheckableItem[]) super.children.toArray(new CheckableItem[super.children.getSize()]);

                    for (int i = 0; i < items.length; ++i) {
                        this.setItemSelected(items[i], selectedArray[i]);
                    }
                }

                if (isInitialized()) {
                    setInitialized(false);
                    invalidate();
                }

                notifyValueChanged(null);
            }
        }
    }

    /**
     * Collapses an expanded popup. It does nothing in other modes or when the popup is already
     * collapsed.
     */
    protected void openPopupIfNeeded() {
        if (this.popup && !this.popupActive) {
            this.openPopup();
        }

    }

    /**
     * With a scrollbar, every mode uses the base painting. A collapsed popup paints only
     * popupGroup. An expanded popup first fills and frames a box popupHeight tall; ax and ay serve
     * as its left and right x, so it is ay - ax wide.
     */
    public void paint(int ox, int oy, int ax, int ay, Graphics g) {
        if (scrollBar != null) {
            super.paint(ox, oy, ax, ay, g);
        } else if (this.popup && this.popupActive) {
            this.popupGroup.paint(ox, oy, ax, ay, g);
        } else {
            if (this.popup) {
                // The open list lies over the items below it, so it gets its own ground.
                g.setColor(this.backgroundColor);
                g.fillRect(ax, oy, ay - ax, this.popupHeight);
                g.setColor(this.foregroundColor);
                g.drawRect(ax, oy, ay - ax - 1, this.popupHeight - 1);
            }
            super.paint(ox, oy, ax, ay, g);
        }

    }

    /** A collapsed popup marks its own focus; an open list marks the focused entry. */
    protected boolean showsFocus() {
        return this.popup && this.popupActive;
    }

    protected void adjustPopupOffset(int ox, int oy, int ax) {
        super.adjustPopupOffset(ox, oy, ax);
        // Groups with a scrollbar keep the base offsets.
        if (scrollBar != null) {
            return;
        }
        if (this.popup && !this.popupActive) {
            // Shifts the expanded content by the difference between the size recorded in
            // layout and the current content size.
            this.contentPaintX += this.popupWidth - super.contentWidth;
            this.contentPaintY += this.popupHeight - this.contentHeight;
        }

    }

    /**
     * After the base layout, a popup group gets the check icon if its row has no image yet. While
     * collapsed, the row takes the first entry's text when it has none. While expanded, the full
     * list size is saved in popupWidth and popupHeight before the sizes are overwritten below.
     */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        super.layout(firstLineWidth, availWidth, availHeight);
        if (scrollBar != null) {
            return;
        }
        if (this.popup) {
            if (this.popupGroup.image == null) {
                this.popupGroup.setImage(this.getCheckIcon());
            }

            if (this.popupActive) {
                if (this.popupGroup.getText() == null && super.children.getSize() > 0) {
                    ScrollingText selected = (CheckableItem) super.children.get(0);
                    this.popupGroup.setText(selected.getText());
                }

                // Collapsed groups set internalX to -9999, the same value openPopup and
                // notifyParent assign.
                this.internalX = -9999;
            } else {
                this.popupWidth = super.contentWidth;
                this.popupHeight = this.contentHeight;
            }

            // The row is laid out against the full maximum size, and then both widths are matched
            // to the wider one. ContentHeight becomes the row's height, so the item keeps the
            // height of one row even when expanded; the list extends past it, which isPointerOver
            // allows for.
            this.popupGroup.layout(this.maxWidth, this.maxWidth, this.maxHeight);
            this.popupY = this.contentHeight + this.paddingTop + super.marginTop;
            if (!this.labelInline && this.labelItem != null) {
                this.popupY += this.labelItem.itemHeight + this.paddingVertical;
            }

            if (this.popupGroup.contentWidth > super.contentWidth) {
                super.contentWidth = this.popupGroup.contentWidth;
            } else {
                this.popupGroup.setContentWidth(super.contentWidth);
            }

            this.contentHeight = this.popupGroup.contentHeight;
        }

    }

    /**
     * While collapsed, the group passes itself to its parent instead of the activated child. If
     * the parent is not an Item, nothing is passed on.
     */
    protected void notifyParent(ActionItem activatedChild) {
        if (!this.popup || !this.popupActive) {
            super.notifyParent(activatedChild);
        } else {
            if (this.parent instanceof Item) {
                this.internalX = -9999;
                ((Item) this.parent).notifyParent(this);
            }

        }
    }

    protected String getTypeName() {
        return "choicegroup";
    }

    /**
     * Collapses the list. The screen's own commands come back, the parent returns to the scroll
     * offset saved by closePopup, and the group is marked for layout. Calling it while already
     * collapsed does nothing.
     */
    private void openPopup() {
        if (this.popupActive) {
            return;
        }

        this.getScreen().restoreCommands();
        this.popupActive = true;
        this.internalX = -9999;
        if (this.parent instanceof Item) {
            ((Item) this.parent).setScrollOffset(this.savedIndex, false);
        }

        this.setInitialized(false);
    }

    /**
     * Expands the list. The screen menu offers only ok and cancel, the parent's scroll offset is
     * saved, and focus moves to the selected entry. That entry's bounds are copied into the
     * internal area fields, and the expanded content is placed at popupY.
     */
    private void closePopup() {
        if (!this.popupActive) {
            return;
        }

        this.getScreen().setMenuCommands(new Command2[]{AppState.okCommand, AppState.cancelCommand});
        if (this.parent instanceof Item) {
            this.savedIndex = ((Item) this.parent).getScrollOffset();
        }

        this.popupActive = false;
        this.focusChild(this.selectedIndex);
        if (this.selectedIndex != -1) {
            ActionItem activeItem = (ActionItem) super.children.get(this.selectedIndex);
            this.internalY = activeItem.relativeY;
            this.internalHeight = activeItem.itemHeight;
            this.internalX = activeItem.relativeX;
            this.internalWidth = activeItem.itemWidth;
        }

        this.setInitialized(false);
        this.contentPaintY = this.popupY;
    }

    /**
     * An empty group leaves keys to the base class. Otherwise the base class gets the key first,
     * except on a collapsed popup, and this method handles only the keys it leaves.
     */
    protected boolean keyPressed(int key, int keycode) {
        if (super.children.getSize() == 0) {
            return super.keyPressed(key, keycode);
        } else {
            boolean fireKey = this.getScreen().isFireKey(key, keycode);
            boolean handled = false;
            if (!this.popup || !this.popupActive) {
                handled = super.keyPressed(key, keycode);
                // With wrapAround on an expanded popup of two or more entries, keycode 6 (unless
                // key is 56) goes to the first entry whose appearanceMode is nonzero, and keycode
                // 1 (unless key is 50) goes to the last such entry.
                if (!handled && this.wrapAround && this.popup && !this.popupActive && super.children.getSize() > 1) {
                    int newSelectedIndex = -1;
                    if (keycode == 6 && key != 56) {
                        for (int i = 0; i < super.children.getSize(); ++i) {
                            if (((ActionItem) super.children.get(i)).appearanceMode != 0) {
                                newSelectedIndex = i;
                                break;
                            }
                        }
                    } else if (keycode == 1 && key != 50) {
                        for (int i = super.children.getSize() - 1; i >= 0; --i) {
                            if (((ActionItem) super.children.get(i)).appearanceMode != 0) {
                                newSelectedIndex = i;
                                break;
                            }
                        }
                    }

                    if (newSelectedIndex != -1) {
                        this.focusChild(newSelectedIndex);
                        handled = true;
                    }
                }
            }

            if (!handled) {
                CheckableItem activeItem = (CheckableItem) this.focusedItem;
                // On a collapsed popup, fire only repaints here. keyReleased does the toggling.
                if (this.popup && this.popupActive && fireKey) {
                    this.repaint();
                    return true;
                }

                // Any other fire press only repaints the focused entry; checking waits for
                // keyReleased.
                if (fireKey && activeItem != null) {
                    activeItem.repaint();
                    return true;
                }

                // number keys 1-9 select the matching entry directly
                if (key >= 49 && key <= 57) {
                    // Key 49 maps to index 0, so key 51 picks the third entry. A key past the last
                    // entry, a collapsed popup, or an entry whose appearanceMode is 0 leaves the
                    // key unhandled.
                    int index = key - 49;
                    if (index < super.children.getSize()) {
                        ActionItem item = this.getItem(index);
                        if ((!this.popup || !this.popupActive) && item.appearanceMode != 0) {
                            this.setSelectedIndex(index, true);
                            // A popup that picks an entry this way collapses at once.
                            if (this.popup) {
                                this.openPopup();
                            }

                            // Implicit groups invoke the select command at once, falling back to
                            // MenuList.selectCommand when none is set.
                            if (this.implicit) {
                                Form2 form = this.getScreen();
                                if (form != null) {
                                    Command2 command = this.selectCommand;
                                    if (command == null) {
                                        command = MenuList.selectCommand;
                                    }

                                    form.invokeCommand(command);
                                }
                            } else {
                                this.notifyStateChanged();
                            }

                            this.repaint();
                            return true;
                        }
                    }
                }
            }

            return handled;
        }
    }

    /**
     * A collapsed popup refuses touch handling.
     */
    protected boolean handleTouch(int fromX, int fromY) {
        return !this.popup || !this.popupActive ? super.handleTouch(fromX, fromY) : false;
    }

    /**
     * In mode 2 the entry's default command becomes the opposite action: a checked entry offers
     * uncheckedCommand, and an unchecked one offers checkedCommand.
     */
    protected void setItemSelected(CheckableItem item, boolean selected) {
        item.setSelected(selected);
        if (this.multiple) {
            if (selected) {
                item.removeCommand(checkedCommand);
                item.setDefaultCommand(uncheckedCommand);
            } else {
                item.removeCommand(uncheckedCommand);
                item.setDefaultCommand(checkedCommand);
            }
        }

    }

    protected boolean keyReleased(int key, int keycode) {
        // The state is copied first because closePopup and openPopup below change the field. The
        // copy lets one release both choose an entry in an expanded list and collapse it.
        boolean popupActive = this.popupActive;
        if (this.getScreen().isFireKey(key, keycode)) {
            CheckableItem active = (CheckableItem) this.focusedItem;
            boolean handled = false;
            // Fire on an entry toggles it in mode 2, or in other modes checks it when it differs
            // from the selection; only a collapsed popup skips this. Mode 3 is not notified here.
            // Instead it runs its select command once the pressed entry is released.
            if (active != null && (!this.popup || !popupActive)) {
                if (this.multiple) {
                    this.setItemSelected(active, !active.selected);
                    handled = true;
                } else if (this.selectedIndex != super.focusedIndex) {
                    this.setSelectedIndex(super.focusedIndex, true);
                    handled = true;
                }

                if (handled && this.choiceType != 3) {
                    this.notifyStateChanged();
                }

                if (active.pressed) {
                    active.releasePress();
                    if (this.implicit) {
                        Form2 form = this.getScreen();
                        if (form != null) {
                            Command2 command = this.selectCommand;
                            if (command == null) {
                                command = MenuList.selectCommand;
                            }

                            form.invokeCommand(command);
                            handled = true;
                        }
                    }
                }
            }

            // Every fire release on a popup switches its state, so a collapsed list expands and an
            // expanded one collapses, and the key counts as handled.
            if (this.popup) {
                if (popupActive) {
                    this.releasePress();
                    this.closePopup();
                } else {
                    this.openPopup();
                }

                handled = true;
            }

            return handled;
        } else {
            return super.keyReleased(key, keycode);
        }
    }

    /**
     * A collapsed popup ignores presses outside itself. Otherwise the base class handles the press
     * first. The press point is then made relative to the content, minus the scrollbar width when
     * there is a scrollbar.
     */
    protected boolean pointerPressed(int fromX, int fromY) {
        if (this.popup && this.popupActive && !this.isPointerOver(fromX, fromY)) {
            return false;
        } else {
            int oldIndex = super.focusedIndex;
            boolean isLast = super.pointerPressed(fromX, fromY);
            int childY = fromY - this.contentY;
            int childX = fromX - this.contentX;
            Scrollbar scrollBar = this.scrollBar;
            if (scrollBar != null) {
                childX -= scrollBar.getBarWidth();
            }

            // a press on an entry fires it unless the focus moved while the scrollbar is not being dragged
            boolean outOfBox = (isLast || isInside(childX, childY, this.focusedItem)) && (oldIndex == super.focusedIndex || scrollBar == null || scrollBar.dragging);
            if (outOfBox) {
                // keycode 8 is passed as a synthetic key, the same code pointerReleased uses to
                // fire.
                this.needsRecheck = true;
                isLast |= this.keyPressed(0, 8);
            }

            return isLast;
        }
    }

    protected boolean pointerReleased(int key, int keycode) {
        // The key and keycode parameters are used as the release x and y, as the isPointerOver and
        // isInside calls show. A drag that scrolled more than 20 from the offset at press time is
        // left to the base class as a scroll: offsets of 100 at press and 125 at release skip all
        // entry handling.
        if (this.pointerDragging && Math.abs(this.getScrollOffset() - super.pressScrollOffset) > 20) {
            return super.pointerReleased(key, keycode);
        } else {
            boolean popupActive = this.popupActive;
            // On a focused, collapsed popup, a release over it expands the list, and any other
            // release is refused.
            if (this.focused && this.popup && popupActive) {
                if (this.isPointerOver(key, keycode)) {
                    this.closePopup();
                    return true;
                } else {
                    return false;
                }
            } else {
                // Only a release after a press that set needsRecheck tries to fire. It tries
                // processRelease first, then the scrollbar, and last a synthetic fire release if
                // the point, minus the scroll offset and the content origin, lies inside the
                // focused entry.
                if (this.needsRecheck) {
                    this.needsRecheck = false;
                    boolean hitsRelease = this.processRelease(key, keycode);
                    if (!hitsRelease) {
                        Scrollbar scrollBar = this.scrollBar;
                        if (scrollBar != null) {
                            hitsRelease = scrollBar.handleRelease(key, keycode - this.scrollYOffset);
                        }

                        int childX = key;
                        if (scrollBar != null) {
                            childX = key - scrollBar.getBarWidth();
                        }

                        if (!hitsRelease && isInside(childX - this.contentX, keycode - this.scrollYOffset - this.contentY, this.focusedItem)) {
                            hitsRelease = this.keyReleased(0, 8);
                        }
                    }

                    if (hitsRelease) {
                        return true;
                    }
                }

                boolean handledRelease = super.pointerReleased(key, keycode);
                // An expanded popup whose release was not handled collapses, and the release
                // counts as handled.
                if (!handledRelease && this.popup && !this.popupActive) {
                    this.openPopup();
                    handledRelease = true;
                }

                return handledRelease;
            }
        }
    }

    /**
     * An expanded popup is measured with its recorded full size from the content origin, inclusive
     * at both ends. With contentY 40 and popupHeight 120, any y from 40 to 160 is inside.
     */
    public boolean isInside(int x, int y) {
        if (this.popup && !this.popupActive) {
            if (y >= this.contentY && y <= this.contentY + this.popupHeight) {
                return x >= this.contentX && x <= this.contentX + this.popupWidth;
            } else {
                return false;
            }
        } else {
            return super.isInside(x, y);
        }
    }

    /**
     * Coordinates here are relative to the item. While collapsed, only y from 0 to itemHeight is
     * checked, and any x passes. While expanded, both limits grow by the recorded size minus the
     * current content size: with itemHeight 30, popupHeight 150 and contentHeight 20, y up to 160
     * counts.
     */
    public boolean isPointerOver(int x, int y) {
        if (this.popup) {
            if (this.popupActive) {
                if (y < 0 || y > this.itemHeight) {
                    return false;
                }
            } else if (y < 0 || y > this.itemHeight + (this.popupHeight - this.contentHeight) || x < 0 || x > this.itemWidth + (this.popupWidth - super.contentWidth)) {
                return false;
            }

            return true;
        } else {
            return super.isPointerOver(x, y);
        }
    }

    /**
     * In mode 2, checkedCommand is removed from the group first. The command becomes both
     * selectCommand and the default command, with this group as its handler.
     */
    public void setSelectCommand(Command2 command) {
        if (this.choiceType == 2) {
            this.removeCommand(checkedCommand);
        }

        this.addCommand(command);
        this.selectCommand = command;
        this.defaultCommand = command;
        this.handler = this;
    }

    public void defocus(Style style) {
        // Losing focus collapses an expanded popup. The label takes style property 3, falling
        // back to AppState.labelStyle.
        if (this.popup) {
            if (this.popupActive) {
                this.popupGroup.setStyle(style);
            } else {
                this.openPopup();
            }

            this.setStyle(style);
            Form2 form = this.getScreen();
            // The form refreshes only this item, and only when the group is on a form.
            if (form != null) {
                form.refreshItem(this);
            }

            Style menuStyle = null;
            if (style != null) {
                menuStyle = (Style) style.getAttribute(3);
            }

            if (menuStyle == null) {
                menuStyle = AppState.labelStyle;
            }

            if (this.labelItem != null && menuStyle != null && this.labelItem.style != menuStyle) {
                this.labelItem.setStyle(menuStyle);
            }

            this.focused = false;
        } else {
            super.defocus(style);
        }

    }

    /**
     * Only a collapsed popup uses its own focus handling. ClEnv falls back to the focused style,
     * the row and the group take it, and the label takes style property 3 when present, with its
     * old style kept in previousLabelStyle. The style the group had before is returned.
     */
    protected Style focus(Style clEnv, int itemIndex) {
        if (!this.popup || !this.popupActive) {
            return super.focus(clEnv, itemIndex);
        } else {
            if (clEnv == null) {
                clEnv = this.getFocusedStyle();
            }

            Style result = this.style;
            this.popupGroup.setStyle(clEnv);
            this.setStyle(clEnv);
            this.refreshStyle();
            Style menuStyle;
            if (this.labelItem != null) {
                menuStyle = (Style) clEnv.getAttribute(3);
                if (menuStyle != null) {
                    this.previousLabelStyle = this.labelItem.style;
                    this.labelItem.setStyle(menuStyle);
                }
            }

            this.focused = true;
            return result;
        }
    }

    /**
     * Setting a style also restyles the popup row. A popup row without an image loads one from
     * style property 13, and wrapAround is read from boolean 310.
     */
    public void setStyle(Style style) {
        super.setStyle(style);
        if (this.popup && this.popupGroup != null) {
            this.popupGroup.setStyle(style);
        }

        if (this.popup && this.popupGroup.image == null) {
            String url = style.getProperty(13);
            if (url != null) {
                this.popupGroup.loadImage(url);
            }

            Boolean t = style.getBoolean(310);
            if (t != null) {
                this.wrapAround = t;
            }
        }

        String label;
        if (this.choiceType == 2) {
            label = Strings.get(153);
            if (label != checkedCommand.getLabel()) {
                checkedCommand = new Command2(label, 8, 9);
            }

            label = Strings.get(159);
            if (label != uncheckedCommand.getLabel()) {
                uncheckedCommand = new Command2(label, 8, 10);
            }
        } else if (this.choiceType == 1) {
            ;
        }

        this.handler = this;
        this.setStyle(style, true);
    }

    /**
     * The popup row is restyled here only for a non-derived style, because setStyle(Style)
     * restyles it itself before calling this with isDerived true.
     */
    public void setStyle(Style style, boolean isDerived) {
        super.setStyle(style, isDerived);
        if (!isDerived && this.popup && this.popupGroup != null) {
            this.popupGroup.setStyle(style, isDerived);
        }

        if (this.popup && this.popupGroup.image == null) {
        }

    }

    /**
     * Commands from items outside this group are ignored.
     */
    public void handleCommand(Command2 command, ActionItem origin) {
        if (origin == this || super.children.contains(origin)) {
            this.dispatchCommand(command);
        }

    }

    protected boolean dispatchCommand(Command2 command) {
        // On an expanded popup, ok checks the focused entry, notifies and collapses. Cancel
        // collapses and keeps the old selection.
        if (this.popup && !this.popupActive) {
            if (command == AppState.okCommand) {
                if (this.focusedItem != null) {
                    this.setSelectedIndex(super.focusedIndex, true);
                    this.notifyStateChanged();
                }

                this.openPopup();
                return true;
            }

            if (command == AppState.cancelCommand) {
                this.openPopup();
                return true;
            }
        }

        // CheckedCommand or the select command checks the focused entry. Listeners are notified
        // except in mode 3 and, for popups, except while expanded. Popups then switch state, and
        // the method returns false only in mode 3. With no focused entry, a collapsed popup
        // expands.
        if (command == checkedCommand || command == this.selectCommand) {
            if (super.focusedIndex != -1) {
                this.setSelectedIndex(super.focusedIndex, true);
                if (this.choiceType != 3 && (!this.popup || this.popupActive)) {
                    this.notifyStateChanged();
                }

                if (this.popup) {
                    if (this.popupActive) {
                        this.closePopup();
                    } else {
                        this.openPopup();
                    }

                    this.invalidate();
                }

                return !this.implicit;
            }

            if (this.popup && this.popupActive) {
                this.closePopup();
                return true;
            }
        } else if (command == uncheckedCommand) {
            if (super.focusedIndex != -1) {
                this.setSelectedIndex(super.focusedIndex, false);
                if (this.choiceType != 3 && (!this.popup || this.popupActive)) {
                    this.notifyStateChanged();
                }

                return true;
            }
        } else if (this.listener != null && this.listener != this) {
            this.listener.handleCommand(command, this);
            return true;
        }

        return super.dispatchCommand(command);
    }

    public void setListener(CommandHandler listener) {
        this.listener = listener;
    }
}
