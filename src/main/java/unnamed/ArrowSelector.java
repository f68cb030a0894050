/*
 * Shows a ChoiceGroup one entry at a time, between a left and a right arrow, and changes the
 * selection by key or pointer taps. layoutItem picks the selected entry, hides its check icon and
 * sizes the box from that entry and the arrows. paintItem draws the entry and only the arrows that
 * have an entry beyond them. nextItem and pointerPressed always change selectedIndex and
 * selectedItem together and write the new index back to the ChoiceGroup, so that pair is the
 * shared current position. Arrow images come from style properties 57 and 56, and a filled
 * triangle is drawn when an image is absent.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArrowSelector extends ItemView
{

    private Image leftArrowImage;
    private Image rightArrowImage;
    /**
     * The entry being shown, kept in step with selectedIndex by layoutItem, nextItem and
     * pointerPressed.
     */
    private transient CheckableItem selectedItem;
    private int leftArrowY;
    private int rightArrowY;
    private int leftArrowX;
    private int rightArrowX;
    private int rightLimit;
    /**
     * Default arrow column width, used for triangles when no image is loaded; layoutItem may widen
     * it.
     */
    private int arrowWidth = 10;
    private int selectedIndex;
    private int totalWidth;
    private boolean cyclic;
    private int color;

    public ArrowSelector()
    {
        autoLayout = false;
    }

    /**
     * The left argument is used as the available width, not as a position.
     */
    protected void layoutItem(ActionItem item, int x, int left, int right)
    {
        Item asItem = (Item)item;
        ChoiceGroup list = (ChoiceGroup)asItem;
        int selected = list.getSelectedIndex();
        // With no selection (-1), the first entry is shown.
        if(selected == -1)
        {
            selected = 0;
        }
        asItem.focusedIndex = selected;
        int aw = 0;
        int ah = 0;
        if(leftArrowImage != null)
        {
            aw = leftArrowImage.getWidth();
            ah = leftArrowImage.getHeight();
        }
        if(rightArrowImage != null && rightArrowImage.getWidth() > aw)
        {
            aw = rightArrowImage.getWidth();
        }
        if(rightArrowImage != null && rightArrowImage.getHeight() > ah)
        {
            ah = rightArrowImage.getHeight();
        }
        // With both images, the column is exactly as wide as the wider image. With one image or
        // none, an image can only widen the default column, never shrink it.
        if(rightArrowImage != null && leftArrowImage != null)
        {
            arrowWidth = aw;
        } else
        if(aw > arrowWidth)
        {
            arrowWidth = aw;
        }
        // Shift binds more loosely than addition, so this is twice the sum of arrow width and
        // padding: one arrow column plus padding on each side. For example, arrowWidth 10 and
        // padding 2 give 24, and a width of 100 then leaves availWidth 76 and rightLimit 90.
        int inset = arrowWidth + ((LayoutBox) (this)).padding << 1;
        leftArrowX = 0;
        rightArrowX = arrowWidth;
        rightLimit = left - arrowWidth;
        totalWidth = left;
        int availWidth = left - inset;
        int h = 0;
        // An empty ChoiceGroup fails this test, because 0 is not below a size of 0, and takes the
        // else branch with no entry to show.
        if(selected < asItem.size())
        {
            CheckableItem plug = (CheckableItem)asItem.getItem(selected);
            // The entry is drawn here without its radio or check icon.
            plug.checkable = false;
            h = plug.computeHeight(availWidth, availWidth, right);
            ((LayoutBox) (this)).x = plug.computeWidth(availWidth, availWidth, right) + inset;
            mode = 3;
            selectedItem = plug;
            selectedIndex = selected;
        } else
        {
            mode = 0;
            // With no entry, the box takes the full available width when it fills the row, and
            // otherwise only padding plus the arrow insets.
            if(fillsWidth())
            {
                ((LayoutBox) (this)).x = availWidth + inset;
            } else
            {
                ((LayoutBox) (this)).x = ((LayoutBox) (this)).padding + inset;
            }
        }
        // The box height is the taller of the entry content and the arrow images.
        if(h > ah)
        {
            ((LayoutBox) (this)).y = h;
        } else
        {
            ((LayoutBox) (this)).y = ah;
        }
        // Arrows are centred vertically: a 20 px box with an 8 px image gives an offset of 6.
        if(leftArrowImage != null)
        {
            leftArrowY = (((LayoutBox) (this)).y - leftArrowImage.getHeight()) / 2;
        }
        if(rightArrowImage != null)
        {
            rightArrowY = (((LayoutBox) (this)).y - rightArrowImage.getHeight()) / 2;
        }
    }

    protected void loadImages(Style style)
    {
        super.loadImages(style);
        // An IOException leaves the arrow image null, so paintItem falls back to a triangle.
        String imageFile = style.getProperty(57);
        if(imageFile != null)
        {
            try
            {
                leftArrowImage = Theme.loadImage(imageFile, this, true);
            }
            catch(IOException ignored) { }
        }
        imageFile = style.getProperty(56);
        if(imageFile != null)
        {
            try
            {
                rightArrowImage = Theme.loadImage(imageFile, this, true);
            }
            catch(IOException ignored) { }
        }
    }

    protected void paintItem(ActionItem item, int x, int y, int left, int right, Graphics g)
    {
        // The entry is drawn inside the arrow columns, so x, left and right all move in by one
        // arrow width plus padding.
        int itemX = x + (arrowWidth + ((LayoutBox) (this)).padding);
        left += arrowWidth + ((LayoutBox) (this)).padding;
        right -= arrowWidth + ((LayoutBox) (this)).padding;
        if(selectedItem != null)
        {
            selectedItem.drawContent(itemX, y, left, right, g);
        }
        g.setColor(color);
        // The left arrow appears only when an earlier entry exists. If it would start at or past
        // the right edge, it is pulled back by two arrow widths.
        if(selectedIndex > 0)
        {
            int lx = x + leftArrowX;
            if(lx >= right)
            {
                lx = right - (arrowWidth << 1);
            }
            Image img = leftArrowImage;
            if(img != null)
            {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(img, lx, y + leftArrowY, 20);
            } else
            {
                // Without an image, the arrow is a triangle with its tip at the left at mid-height
                // and its base one arrow width to the right, spanning the full box height.
                g.fillTriangle(lx, y + ((LayoutBox) (this)).y / 2, lx + arrowWidth, y, lx + arrowWidth, y + ((LayoutBox) (this)).y);
            }
        }
        // The right arrow appears only when a later entry exists. It sits at rightLimit, clamped
        // to the right edge.
        if(selectedIndex < super.item.size() - 1)
        {
            int lx = x + rightLimit;
            if(lx >= right)
            {
                lx = right;
            }
            Image img = rightArrowImage;
            if(img != null)
            {
                g.drawImage(img, lx, y + rightArrowY, 20);
            } else
            {
                g.fillTriangle(lx + arrowWidth, y + ((LayoutBox) (this)).y / 2, lx, y, lx, y + ((LayoutBox) (this)).y);
            }
        }
    }

    protected ActionItem nextItem(int x, int direction)
    {
        ChoiceGroup list = (ChoiceGroup)super.item;
        ActionItem items[] = super.item.getItems();
        // If layout has not yet set the current entry, it is taken from the ChoiceGroup's
        // selection.
        if(selectedItem == null)
        {
            selectedIndex = list.getSelectedIndex();
            selectedItem = (CheckableItem)items[selectedIndex];
        }
        CheckableItem old = selectedItem;
        // Direction 2 steps back and 5 steps forward, and neither wraps. The method returns null
        // at either end and for any other direction.
        if(direction == 2 && selectedIndex > 0)
        {
            selectedItem.setSelected(false);
            selectedIndex--;
            selectedItem = (CheckableItem)items[selectedIndex];
            // The new entry copies the old entry's state, and only then is the ChoiceGroup given
            // the new index and marked for repaint.
            selectedItem.copyFrom(old);
            list.setSelectedIndex(selectedIndex, true);
            list.invalidate();
            return selectedItem;
        }
        if(direction == 5 && selectedIndex < items.length - 1)
        {
            selectedItem.setSelected(false);
            selectedIndex++;
            selectedItem = (CheckableItem)items[selectedIndex];
            selectedItem.copyFrom(old);
            list.setSelectedIndex(selectedIndex, true);
            list.invalidate();
            return selectedItem;
        } else
        {
            return null;
        }
    }

    public boolean pointerInside(int x, int y)
    {
        if(!super.item.isInside(x, y))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public boolean pointerPressed(int x, int y)
    {
        if(!super.item.isInside(x, y))
        {
            return false;
        }
        // x becomes relative to the content, so it can be compared with half the box width.
        x -= super.item.getContentX();
        ActionItem items[] = super.item.getItems();
        selectedItem.setSelected(false);
        int n = selectedIndex;
        // The left half steps back, unless already at the first entry of a non-cyclic list
        if(n <= 0 && !cyclic || x >= ((LayoutBox) (this)).x / 2)
        {
            // Stepping forward wraps around the entry count even when the list is not cyclic: with
            // 3 entries, a right-half tap on index 2 gives 0.
            n = (n + 1) % items.length;
        } else
        if(--n < 0)
        {
            // Stepping back below 0 wraps to the last entry.
            n = items.length - 1;
        }
        selectedIndex = n;
        // The new entry is written back to the ChoiceGroup, focused and repainted.
        selectedItem = (CheckableItem)items[n];
        ((ChoiceGroup) (super.item)).setSelectedIndex(selectedIndex, true);
        super.item.focusItem(selectedIndex, selectedItem, 0, true);
        super.item.invalidate();
        return true;
    }

    protected void loadAttributes(Style style)
    {
        super.loadAttributes(style);
    }

    protected boolean acceptsItem(ActionItem item, Style style)
    {
        // This view shows only ChoiceGroup items.
        if(item instanceof ChoiceGroup)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
