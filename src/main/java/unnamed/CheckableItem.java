/*
 * Shows a list entry with an optional radio icon (type 1) or check icon (type 2) to the left of
 * the inherited base content. setStyle records the icon colour and, for checkboxes, any icon file
 * names. layout then creates any missing icons, reserves an icon column, aligns icon and content
 * vertically and picks the image for the current state. paint draws that image and shifts the base
 * content right and down by the offsets layout computed, while setSelected swaps the image without
 * a new layout. Generated icons are held in static fields shared by all instances.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckableItem extends BaseItem
{

    /**
     * Each generated icon is created once and shared by every instance, so it keeps the iconColor
     * of the item that first created it.
     */
    private static Image circleImage;
    private static Image emptyCircleImage;
    private static Image crossedSquareImage;
    private static Image squareImage;
    /**
     * Icons for the two states, either loaded from style files or generated. When null, nothing is
     * drawn for that state.
     */
    private Image offImage;
    private Image onImage;
    private Image currentImage;
    /**
     * Writing this directly instead of calling setSelected leaves currentImage unchanged until the
     * next layout.
     */
    public boolean selected;
    private int textOffsetY;
    private int iconWidth;
    private int iconOffsetY;
    private int itemType;
    /**
     * ArrowSelector sets this false to draw the entry without an icon.
     */
    public boolean checkable;
    private boolean noOffIcon;
    private boolean noOnIcon;
    private boolean squareStyle;
    private int iconColor;

    public CheckableItem(String text, Image image, int type, Style style)
    {
        super(text, image, style);
        itemType = type;
        // Only types 1 and 2 get an icon. Every later step in layout, paint and setStyle is
        // skipped when this is false.
        checkable = type == 1 || type == 2;
        squareStyle = type == 2;
        appearanceMode = 3;
    }

    /**
     * Any type other than 1, 2 or 3 is reported as "popup".
     */
    protected String getTypeName()
    {
        if(itemType == 1)
        {
            return "radiobox";
        } else
        if(itemType == 2)
        {
            return "checkbox";
        } else
        if(itemType == 3)
        {
            return "listitem";
        } else
        {
            return "popup";
        }
    }

    protected void layout(int width, int height, int preferred)
    {
        if(!checkable)
        {
            layoutBase(width, height, preferred);
            return;
        }
        // A slot missing after setStyle gets a generated icon, unless its style named
        // "none". onImage is filled by createOnIcon and offImage by createOffIcon.
        if(onImage == null && !noOnIcon)
        {
            onImage = createOnIcon();
        }
        if(offImage == null && !noOffIcon)
        {
            offImage = createOffIcon();
        }
        // The icon column is the wider of the two images plus horizontal padding: a 12 px icon
        // with padding 2 makes iconWidth 14.
        int w = onImage == null ? 0 : onImage.getWidth();
        if(!noOffIcon && offImage.getWidth() > w)
        {
            w = offImage.getWidth();
        }
        w += paddingHorizontal;
        iconWidth = w;
        int h = onImage == null ? 0 : onImage.getHeight();
        if(!noOffIcon && offImage.getHeight() > h)
        {
            h = offImage.getHeight();
        }
        // The base content is laid out in the space left after the icon column. contentWidth then grows
        // by that column.
        layoutBase(width - w, height - w, preferred);
        contentWidth += w;
        // The row height is the taller of icon and content, and the shorter one is aligned by
        // layout bits 0x30 (both bits centre, 0x20 alone bottom, else top). In paint, iconOffsetY
        // shifts the icon and textOffsetY shifts the content. For example, a 12 px icon with 8 px
        // centred content gives textOffsetY 2.
        if(contentHeight < h)
        {
            iconOffsetY = 0;
            if((layoutFlags & 0x30) == 48)
            {
                textOffsetY = (h - contentHeight) / 2;
            } else
            if((layoutFlags & 0x20) == 32)
            {
                textOffsetY = h - contentHeight;
            } else
            {
                textOffsetY = 0;
            }
            contentHeight = h;
        } else
        {
            if((layoutFlags & 0x30) == 48)
            {
                iconOffsetY = (contentHeight - h) / 2;
            } else
            if((layoutFlags & 0x20) == 32)
            {
                iconOffsetY = contentHeight - h;
            } else
            {
                iconOffsetY = 0;
            }
            textOffsetY = 0;
        }
        // A selected item shows onImage and an unselected one shows offImage. setSelected keeps
        // the same mapping.
        if(selected)
        {
            currentImage = onImage;
        } else
        {
            currentImage = offImage;
        }
    }

    /**
     * Runs only the inherited layout, which layout uses for the content beside the icon column.
     */
    protected void layoutBase(int width, int height, int preferred)
    {
        super.layout(width, height, preferred);
    }

    private Image createOnIcon()
    {
        // A checkbox gets a 12×12 square drawn as two nested outlines crossed by both diagonals.
        if(squareStyle)
        {
            if(crossedSquareImage == null)
            {
                crossedSquareImage = Image.createImage(12, 12);
                Graphics g = crossedSquareImage.getGraphics();
                g.setColor(iconColor);
                g.drawRect(0, 0, 11, 11);
                g.drawRect(1, 1, 9, 9);
                g.drawLine(0, 0, 11, 11);
                g.drawLine(11, 0, 0, 11);
            }
            return crossedSquareImage;
        }
        // A radio button gets an 11×11 image filled with iconColor, a white disc inset by one
        // pixel and a 5 px dot in the centre. The 12×12 fill is clipped to the image.
        if(circleImage == null)
        {
            circleImage = Image.createImage(11, 11);
            Graphics g = circleImage.getGraphics();
            g.setColor(iconColor);
            g.fillRect(0, 0, 12, 12);
            g.setColor(0xffffff);
            g.fillArc(1, 1, 9, 9, 0, 360);
            g.setColor(iconColor);
            g.fillArc(3, 3, 5, 5, 0, 360);
        }
        return circleImage;
    }

    private Image createOffIcon()
    {
        if(squareStyle)
        {
            // The off square is the same pair of outlines without the diagonals.
            if(squareImage == null)
            {
                squareImage = Image.createImage(12, 12);
                Graphics g = squareImage.getGraphics();
                g.setColor(iconColor);
                g.drawRect(0, 0, 11, 11);
                g.drawRect(1, 1, 9, 9);
            }
            return squareImage;
        }
        // The off circle is the on circle without its centre dot.
        if(emptyCircleImage == null)
        {
            emptyCircleImage = Image.createImage(11, 11);
            Graphics g = emptyCircleImage.getGraphics();
            g.setColor(iconColor);
            g.fillRect(0, 0, 12, 12);
            g.setColor(0xffffff);
            g.fillArc(1, 1, 9, 9, 0, 360);
        }
        return emptyCircleImage;
    }

    public void paint(int x, int y0, int left, int right, Graphics g)
    {
        int y = y0;
        if(checkable)
        {
            // The icon stays at the original x, while the content starts one iconWidth to the
            // right and textOffsetY lower.
            int iconX = x;
            int ty = y + iconOffsetY;
            x += iconWidth;
            left += iconWidth;
            if(currentImage != null)
            {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(currentImage, iconX, ty, 20);
            }
            y += textOffsetY;
        }
        paintBase(x, y, left, right, g);
    }

    protected void paintBase(int x, int y, int left, int right, Graphics g)
    {
        super.paint(x, y, left, right, g);
    }

    /**
     * Only checkboxes (type 2) read icon file names: property 9 for onImage and 10 for offImage,
     * each falling back to the parent item's style. "none" suppresses that icon entirely.
     */
    public void setStyle(Style style)
    {
        super.setStyle(style);
        if(!checkable)
        {
            return;
        }
        // The parent item's style supplies any icon file name this item's own style leaves unset.
        Style parentStyle = null;
        if(parent != null)
        {
            parentStyle = parent.style;
        }
        int offset;
        String name;
        if(itemType == 2)
        {
            offset = 9;
            name = style.getProperty(offset);
            if(name == null && parentStyle != null)
            {
                name = parentStyle.getProperty(offset);
            }
            if("none".equals(name))
            {
                noOnIcon = true;
            } else
            {
                loadImage(name, false);
            }
        }
        if(itemType == 2)
        {
            offset = 10;
            name = style.getProperty(offset);
            if(name == null && parentStyle != null)
            {
                name = parentStyle.getProperty(offset);
            }
            if("none".equals(name))
            {
                noOffIcon = true;
            } else
            {
                loadImage(name, true);
            }
        }
        // The colour is stored after the files are read, and generated icons pick it up during the
        // next layout.
        iconColor = style.getColor();
    }

    private void loadImage(String file, boolean stateOff)
    {
        // A null name keeps whatever image the slot already holds.
        if(file == null)
        {
            return;
        }
        try
        {
            if(stateOff)
            {
                // On an IOException the slot stays as it was, and layout generates an icon if it
                // is still null.
                offImage = AppState.loadImage(file, this, true);
            } else
            {
                onImage = AppState.loadImage(file, this, true);
            }
        }
        catch(IOException ignored) { }
    }

    public void setSelected(boolean sel)
    {
        // A repeated call with the same value does nothing.
        if(sel == selected)
        {
            return;
        }
        selected = sel;
        if(sel)
        {
            currentImage = onImage;
        } else
        {
            currentImage = offImage;
        }
    }

    public void copyFrom(ActionItem another)
    {
        // Only the state field is copied; selection and images stay as they are. ArrowSelector
        // calls this when it moves to a neighbouring entry.
        state = another.state;
    }

}
