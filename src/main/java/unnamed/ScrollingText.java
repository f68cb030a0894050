/*
 * Draws text either wrapped into lines or, in marquee mode, as one line that slides back and forth
 * when it is wider than its space. layout fills lineBuffer and sets the content size, reusing the
 * last result for the same width until dirty is set by a change of text, font, marquee or line
 * limit. update moves the marquee offset on each tick, and paint draws the buffered lines,
 * clipping to the view in marquee mode and skipping rows outside the clip. Styles supply color,
 * font, alignment, marquee and the line limit.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollingText
        extends ActionItem {
    protected String text;
    protected final LineBuffer lineBuffer;
    protected int textColor;
    protected Font textFont;
    protected boolean marquee;
    /**
     * True only when layout found marquee text wider than the width it was given.
     */
    protected boolean scrolling;
    /**
     * Horizontal shift of the marquee line, running from 0 down to just past viewWidth minus
     * textWidth and back.
     */
    protected int scrollOffset;
    protected int textWidth;
    protected boolean scrollReverse;
    protected boolean scrollEnabled;
    protected int viewWidth;
    protected int maxLines;
    protected String ellipsis;
    protected int lineSpacing;
    /**
     * The low two bits select the placement: 3 centres each line and 2 aligns it right.
     */
    protected int alignment;
    /**
     * Forces layout to rebuild the lines even when the width matches the cached one.
     */
    protected boolean dirty;
    /**
     * Width of the last full layout and the content size it produced, reused while nothing is
     * dirty.
     */
    private int cachedWidth;
    private int cachedX;
    private int cachedY;


    public ScrollingText(String id, String text) {
        this(id, text, 0);
    }


    public ScrollingText(String id, String text, Style style) {
        this(id, text, 0, style);
    }


    public ScrollingText(String id, String text, int type) {
        this(id, text, type, null);
    }


    public ScrollingText(String id, String text, int type, Style style) {
        super(id, 0, type, style);
        scrollEnabled = true;
        maxLines = Integer.MAX_VALUE;
        ellipsis = "...";
        lineSpacing = 0;
        this.text = text;
        this.lineBuffer = new LineBuffer();
    }


    /**
     * Moves one pixel per call whatever delta is: with textWidth 150 and viewWidth 100 the offset
     * falls to -51, where 99 < 100 flips the direction, then rises back to 0 and flips again.
     */
    public void update(long delta, ClipRegion dirtyRegion) {
        super.update(delta, dirtyRegion);
        if (scrollEnabled && marquee && scrolling) {
            byte step = 1;
            if (scrollReverse) {
                scrollOffset += step;
                if (scrollOffset >= 0) {
                    scrollReverse = false;
                }
            } else {
                scrollOffset -= step;
                if (scrollOffset + textWidth < viewWidth) {
                    scrollReverse = true;
                }
            }

            repaint(dirtyRegion, 0, 0, contentWidth, contentHeight);
        }

    }


    /**
     * Leaving focus puts a scrolling line back at its start.
     */
    protected void defocus(Style oldStyle) {
        super.defocus(oldStyle);
        if (scrolling) {
            scrollOffset = 0;
        }

    }


    public String getText() {
        return this.text;
    }


    public void setText(String text) {
        this.setTextWithStyle(text, null);
    }


    public void setTextWithStyle(String text, Style style) {
        if (style != null) {
            setStyle(style);
        }

        // Compares references, so equal text in another String object still marks the item dirty;
        // null empties the lines at once. The value-changed notice is sent even when the text is
        // unchanged.
        if (text != this.text) {
            this.text = text;
            if (text == null) {
                lineBuffer.clear();
            }

            dirty = true;
            this.invalidate();
        }

        this.notifyValueChanged(text);
    }


    /**
     * Resolves lazily, first from the style and then the default font, and keeps the result in
     * textFont.
     */
    public Font getFont() {
        if (textFont == null) {
            if (style != null) {
                textFont = style.getFont();
            }

            if (textFont == null) {
                textFont = Font.getDefaultFont();
            }
        }

        return textFont;
    }


    public void paint(int x, int y, int contentLeft, int contentRight, Graphics g) {
        LineBuffer lines = lineBuffer;
        if (lines.getLineCount() == 0) {
            return;
        }

        int clipX = 0;
        int clipY = 0;
        int clipW = 0;
        int clipH = 0;
        // The old clip is saved here and restored at the end, because clipRect only narrows it to
        // the marquee view.
        if (marquee && scrolling) {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipW = g.getClipWidth();
            clipH = g.getClipHeight();
            g.clipRect(x, y, viewWidth, contentHeight);
        }

        // Lines are anchored at their bottom, so the first one's bottom sits one font height below
        // y.
        int baseY = y + getFontHeight();
        g.setFont(textFont);
        g.setColor(textColor);
        int lineIncrement = getRowHeight();
        int centerX = 0;
        boolean centered = (alignment & 3) == 3;
        boolean rightAlign = (alignment & 3) == 2;
        if (centered) {
            centerX = contentLeft + (contentRight - contentLeft) / 2;
        }

        int drawX = x;
        int drawY = baseY;
        int horizontalAnchor = Graphics.LEFT;
        // A scrolling line ignores alignment and starts left at x shifted by the offset.
        if (scrolling) {
            horizontalAnchor = Graphics.LEFT;
            drawX = x + scrollOffset;
            centered = false;
            rightAlign = false;
        }

        int lineAnchor = Graphics.BOTTOM | horizontalAnchor;
        int lineStart = 0;
        int lastLine = lines.getLineCount();
        // Only draw the lines that fall inside the clip area.
        if (lastLine > 2) {
            int clipTop = g.getClipY();
            int clipHeight = g.getClipHeight();
            if (drawY + lastLine * lineIncrement > clipTop + clipHeight) {
                lastLine -= (drawY + lastLine * lineIncrement - (clipTop + clipHeight)) / lineIncrement;
            }

            if (drawY < clipTop) {
                lineStart = (clipTop - drawY) / lineIncrement;
                drawY += lineStart * lineIncrement;
                if (lineStart > 0) {
                    drawX = contentLeft;
                    if (hasPrevious && previousItem != null) {
                        drawX -= previousItem.indent;
                    }
                }
            }

            // One extra row covers a row cut by the clip's lower edge, capped at the line count.
            ++lastLine;
            if (lastLine > lines.getLineCount()) {
                lastLine = lines.getLineCount();
            }
        }

        Object[] lineTexts = lines.getLines();
        for (int i = lineStart; i < lastLine; ++i) {
            String lineText = (String) lineTexts[i];
            if (centered || rightAlign) {
                int w = lines.getLineWidth(i);
                if (centered) {
                    drawX = centerX - w / 2;
                } else {
                    drawX = contentRight - w;
                }
            }

            drawLine(lineText, drawX, drawY, lineAnchor, g);
            drawY += lineIncrement;
            // Only the first line starts at x; later lines start at contentLeft, moved left by the
            // previous item's indent when there is one.
            if (i == 0) {
                if (x > contentLeft) {
                    drawX = contentLeft;
                }

                if (hasPrevious && previousItem != null) {
                    drawX -= previousItem.indent;
                }
            }
        }

        if (marquee && scrolling) {
            g.setClip(clipX, clipY, clipW, clipH);
        }

    }


    public void drawLine(String line, int x, int y, int anchor, Graphics g) {
        g.drawString(line, x, y, anchor);
    }


    /**
     * Font height plus vertical padding; computeHeight removes one padding so that there is no gap
     * after the last row, for example 3 lines of font 12 with padding 2 give 3 * 14 - 2 = 40.
     */
    public int getRowHeight() {
        return getFontHeight() + paddingVertical;
    }


    public int getStringWidth(String s) {
        return getFont().stringWidth(s);
    }


    /**
     * Uses textFont directly, so getFont or layout must have set it first.
     */
    public int getCharWidth(char s) {
        return textFont.charWidth(s);
    }


    public int getFontHeight() {
        return getFont().getHeight();
    }


    /**
     * Three cases: no text gives an empty size, a clean item at the cached width reuses the cached
     * size, and anything else rebuilds the lines. For example, marquee text 150 wide in width 100
     * starts scrolling with contentWidth 100 and textWidth 150.
     */
    protected void layout(int availWidth, int width, int height) {
        String itemText = text;
        if (itemText != null && textFont == null) {
            textFont = Font.getDefaultFont();
        }

        if (itemText == null) {
            contentWidth = 0;
            contentHeight = 0;
            lineBuffer.clear();
        } else if (!dirty && width == cachedWidth) {
            contentWidth = cachedX;
            contentHeight = cachedY;
        } else {
            dirty = false;
            cachedWidth = width;
            lineBuffer.clear();
            if (marquee) {
                viewWidth = width;
                int estimatedWidth = getStringWidth(itemText);
                lineBuffer.add(itemText, estimatedWidth);
                if (estimatedWidth > width) {
                    scrolling = true;
                    textWidth = estimatedWidth;
                    scrollReverse = false;
                    contentWidth = width;
                } else {
                    scrolling = false;
                    contentWidth = estimatedWidth;
                }

                contentHeight = getFontHeight();
            } else {
                wrapText(itemText, availWidth, width);
                LineBuffer lines = lineBuffer;
                int computedHeight = computeHeight(lines, getRowHeight());
                contentHeight = computedHeight;
                int computedWidth = lines.getWidth();
                contentWidth = computedWidth;
            }

            cachedX = contentWidth;
            cachedY = contentHeight;
        }
    }


    /**
     * TextUtil.wrap fills lineBuffer, honouring the line limit, the ellipsis suffix and the
     * spacing.
     */
    protected void wrapText(String text, int availWidth, int width) {
        int overflow = java.lang.Integer.MAX_VALUE;
        Object suffixLine = null;
        int boundaryMode = 0;
        int limit = maxLines;
        String suffix = ellipsis;
        int spacing = lineSpacing;
        TextUtil.wrap(text, textFont, availWidth, width, limit, suffix, spacing, lineBuffer);
    }


    protected int computeHeight(LineBuffer lines, int rowHeight) {
        return lines.getLineCount() * rowHeight - paddingVertical;
    }


    /**
     * Lays out again only when the parent is narrower than the current content, passing maxHeight
     * as the height.
     */
    protected void setContentWidth(int parentWidth) {
        if (parentWidth < contentWidth) {
            int itemWidth = parentWidth;
            this.layout(parentWidth, itemWidth, maxHeight);
        }

        super.setContentWidth(parentWidth);
    }


    public void setStyle(Style style) {
        // Attribute 388, when present, overrides the style's own align value.
        Integer align = style.getInteger(388);
        if (align != null) {
            alignment = align.intValue();
        } else {
            alignment = style.align;
        }

        super.setStyle(style);
    }


    public void setStyle(Style style, boolean fullyResolved) {
        super.setStyle(style, fullyResolved);
        // A fully resolved style replaces color and font, and any change of font, including from
        // none to one, marks the item dirty.
        if (fullyResolved) {
            textColor = style.getColor();
            Font oldFont = textFont;
            textFont = style.getFont();
            dirty = dirty || oldFont == null && textFont != null || oldFont != null && !oldFont.equals(textFont);
        }

        MappedInt color = style.getMapped(-17);
        if (color != null) {
            textColor = color.getResolvedValue();
        }

        Boolean marqueeAttr = style.getBoolean(150);
        if (marqueeAttr != null) {
            if (marqueeAttr.booleanValue() == marquee) {
                marquee = !marqueeAttr.booleanValue();
                dirty = true;
            }
        } else if (fullyResolved && marquee) {
            marquee = false;
            dirty = true;
        }

        Integer maxLinesAttr = style.getInteger(369);
        if (maxLinesAttr != null && maxLinesAttr.intValue() != maxLines) {
            maxLines = maxLinesAttr.intValue();
            // A limit of zero or less means no limit.
            if (maxLines <= 0) {
                maxLines = Integer.MAX_VALUE;
            }

            dirty = true;
        }

    }


    protected String getTypeName() {
        // appearanceMode 2 gives "button", 1 gives "a", and any other value gives "p".
        return appearanceMode == 2 ? "button" : (appearanceMode == 1 ? "a" : "p");
    }
}
