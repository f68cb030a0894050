package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Gauge can be used to display a quantity in a bounded range.
 */
public class GaugeItem extends ActionItem {

    private static int DEFAULT_MAX = 1;

    /**
     * The value currently being displayed by the gauge.
     */
    private int value;

    /**
     * This is the text that is displayed for the actual value.
     */
    private String valueText;

    /**
     * The maximum value that the gauge accepts.
     */
    private int maxValue;

    /**
     * Whether the user can change the value.
     */
    private boolean interactive;

    /**
     * The color of the track.
     */
    private MappedInt trackColor = new MappedInt(0XFF);

    /**
     * The style of the track; 1 selects the gradient fill.
     */
    private int trackStyle = 1;

    /**
     * The first gradient stop of the track.
     */
    private RelativeValue trackStartPaint = new RelativeValue(6);

    /**
     * The second gradient stop of the track.
     */
    private RelativeValue trackEndPaint = new RelativeValue(3);

    private MappedInt fillColor = new MappedInt(0XFFFFFF);

    /**
     * If an image is given the gauge bar is drawn from it instead of the fill widgets.
     */
    private Image image;

    private int imageY; // The vertical image offset.

    /**
     * A gauge can be indeterminate and show that some process is still working without necessarily
     * indicating how much progress has been made.
     */
    private boolean continuous;

    /**
     * When the gauge progress is continuous this variable stores the current offset by which the
     * gauge bars need to be translated.
     */
    private int offset;

    /**
     * Whether the label showing the value is displayed.
     */
    private boolean showLabel = true;

    /**
     * The color which is applied to the {@link #labelFont}.*/
    private int labelColor;

    /**
     * The font that is used for the label.
     * <p>
     * Also used to calculate the minimum item height.
     */
    private Font labelFont;

    /**
     * The minimum width of the label.
     * <p>
     * Used to calculate the minimum width of the item.
     */
    private int labelWidth;

    /**
     * Specifies where the label is positioned.
     * <dl>
     * <dt>0</dt>
     * <dd>The value will be shown to the left.</dd>
     * <dt>1</dt>
     * <dd>The value is shown to the right.</dd>
     * <dt>2</dt>
     * <dd>The value is shown centered.</dd>
     * </dl>
     */
    private int labelAlign = 0;

    /**
     * The widget painted below the filled part, if any.
     */
    private Widget leftSide;

    /**
     * The widget that represents the filled part of the painting area.
     */
    private Widget fillDrawable;

    /**
     * The width of the filled track.
     */
    private int fillWidth;

    /**
     * A gradient fill has distinctive starting and ending colors that are used.
     */
    private boolean gradientFill;

    public GaugeItem(String label, boolean interactive, int max, int initialValue) {
        this(label, interactive, max, initialValue, null);
    }

    /**
     * Validation: max must be at least 0 and initialValue must lie in 0..max. The exception is a
     * non-interactive gauge with max -1, which is continuous and needs an initialValue from 0 to
     * 3.
     */
    public GaugeItem(String label, boolean interactive, int max, int initialValue, Style style) {
        super(label, 0, 0, style);

        if(interactive) {
            if(max < 0) {
                throw new IllegalArgumentException();
            }
            else if((initialValue < 0) || (initialValue > max)) {
                throw new IllegalArgumentException();
            }
        }
        else if(max == -1) { // Non-interactive but continuous.
            continuous = true;
            maxValue = 20;

            if((initialValue != 0) && (initialValue != 2)
                    && (initialValue != 1) && (initialValue != 3)) {
                throw new IllegalArgumentException();
            }
        }
        else {
            if(max < 0) {
                throw new IllegalArgumentException();
            }
            else if((initialValue < 0) || (initialValue > max)) {
                throw new IllegalArgumentException();
            }
        }

        this.interactive = interactive;

        if(interactive) { // Handle interactive items.
            appearanceMode = 3;
        }

        // For a continuous gauge this stores -1 over the 20 set above. layout sets maxValue again
        // before it is used for drawing.
        this.maxValue = max;
        this.continuous = max == -1;
        setValue(initialValue);
    }

    /**
     * For a continuous gauge, v is a state: 0 or 1 resets the offset, 2 runs the background
     * animation, and 3 moves the offset one step and wraps it past maxValue. Any other state
     * throws. Other gauges clamp v to 0..maxValue, so with a maximum of 10, 15 becomes 10 and -3
     * becomes 0.
     */
    public void setValue(int v) {

        if(continuous) {

            if(value == 2 && v != 2) {
                // disable background animation
                Worker.remove(this);
            }

            if(v == 0) {
                offset = 0;
            }
            else if(v == 2) {
                if(shown) {
                    // The gauge is only added to the Worker when entering state 2, so repeated
                    // calls with 2 do not add it twice.
                    if(value != 2) {
                        // enable background animation
                        Worker.add(this);
                    }
                }
            }
            else if(v == 1) {
                offset = 0;
            }
            else if(v == 3) {
                ++offset;
                if(offset > maxValue) {
                    offset = 0;
                }
            }
            else {
                throw new IllegalArgumentException();
            }
        }
        else if(v < 0) {
            v = 0;
        }
        else if(v > maxValue) {
            v = maxValue;
        }

        value = v;

        // Always updated, even for a continuous gauge whose label is hidden.
        valueText = Integer.toString(v);

        if(shown) {
            invalidate();
        }

    }

    public int getValue() {
        return value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void paint(int x, int y, int lc, int rc, Graphics g) {
        // contentWidth and contentHeight hold the bar width and height from layout, while x and y are the
        // paint position.
        int barWidth = contentWidth;
        int labelX = x;
        int anchor = Graphics.BOTTOM | Graphics.LEFT;
        if(showLabel) {
            // Handle position according to labelAlign
            if(labelAlign == 0) {
                x += labelWidth;
                barWidth -= labelWidth;
            }
            else if(labelAlign == 1) {
                labelX = rc;
                anchor = Graphics.BOTTOM | Graphics.RIGHT;
                // With the label on the left or right, the bar loses labelWidth. A centered label
                // is drawn over a full-width bar.
                barWidth -= labelWidth;
            }
            else if(labelAlign == 2) {
                labelX = lc + (rc - lc) / 2;
                anchor = Graphics.BOTTOM | Graphics.HCENTER;
            }
        }

        if(continuous) { // Handle continuous gauge, i.e. running bar.
            if(image != null) {
                g.drawImage(image,
                        x + offset,
                        y + imageY,
                        Graphics.TOP | Graphics.LEFT);
            }
            else {
                // Clip region is limited to the bar's position.
                int oldClipX = g.getClipX();
                int oldClipY = g.getClipY();
                int oldClipWidht = g.getClipWidth();
                int oldClipHeight = g.getClipHeight();
                g.clipRect(x, y, contentWidth, contentHeight);

                // The fill starts fillWidth to the left and is moved by offset, so it slides in.
                // The clip hides whatever lies outside the bar, and it is restored afterwards.
                fillDrawable.paint(x + offset - fillWidth, y, contentWidth + fillWidth, contentHeight, g);
                g.setClip(oldClipX, oldClipY, oldClipWidht, oldClipHeight);
            }
        }
        else { // Handle discreet gauge.
            if(image != null) {
                if(value != 0) {
                    // Shows a share of the image in proportion to the value. For example, a 100 px
                    // image with value 3 of 10 shows 30 px.
                    int w = (image.getWidth() * value) / maxValue;
                    int oldClipX = g.getClipX();
                    int oldClipY = g.getClipY();
                    int oldClipWidht = g.getClipWidth();
                    int oldClipHeight = g.getClipHeight();
                    g.clipRect(x, oldClipY, w, oldClipHeight);
                    g.drawImage(image, x, y + imageY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(oldClipX, oldClipY, oldClipWidht, oldClipHeight);
                }
            }
            else {
                // Paint the non-filled widget if required.
                if(leftSide != null) {
                    leftSide.paint(x, y, barWidth, contentHeight, g);
                }
                // For example, a 120 px bar with value 5 of 20 fills 30 px. A maximum of 0 fills
                // nothing.
                int fw = maxValue == 0 ? 0 : (barWidth * value) / maxValue;

                fillDrawable.paint(x, y, fw, contentHeight, g);
            }
        }

        if(showLabel) {
            g.setFont(labelFont);
            g.setColor(labelColor);
            // With a BOTTOM anchor at y plus the font height, the top of the label lines up with
            // y.
            g.drawString(valueText, labelX, y + labelFont.getHeight(), anchor);
        }
    }

    protected void layout(int defaultWidth, int availableWidth, int flags) {
        labelWidth = 0;
        int labelHeight = 0;

        // A continuous gauge never shows the label.
        if(continuous) {
            showLabel = false;
        }

        if(showLabel) {
            if(labelFont == null) {
                labelFont = Font.getDefaultFont();
            }

            labelHeight = labelFont.getHeight();
            // Space is reserved for the widest value, maxValue, so the bar does not shift as the
            // value changes. A maximum of 100 reserves the width of "100" plus spacing.
            labelWidth = labelFont.stringWidth("" + maxValue) + paddingHorizontal; // Reserve the width of the maximum value.
        }

        // Handle manually set sizes before the calculations.
        if(preferredHeight > 0) {
            contentHeight = preferredHeight;

            // If the height was set and there is an image, then position it according to the layout.
            if(image != null) {
                int ih = image.getHeight();

                if((layoutFlags & 0x30) == 48) {
                    imageY = (preferredHeight - ih) / 2;
                }
                else if((layoutFlags & 0x20) == 32) {
                    imageY = preferredHeight - ih;
                }
            }
        }
        else if(image != null) {
            contentHeight = image.getHeight();
        }
        else {
            // Without an image or a preferred height the bar is 10 px high.
            contentHeight = 10;
        }

        // The height cannot be less than the height of the label if that is displayed.
        if(contentHeight < labelHeight) {
            contentHeight = labelHeight;
        }

        // Set the width from the image, the preferred width or the available width.
        if(image != null && !continuous && preferredWidth == 0) {
            contentWidth = image.getWidth() + labelWidth;
        }
        else if(preferredWidth > 0) {
            contentWidth = preferredWidth + labelWidth;
        }
        else if(widthFromParent) {
            contentWidth = availableWidth;
        }
        else if((layoutFlags & 0x400) == 1024) {
            // One third of the available width, but never less than 10 px.
            contentWidth = Math.max(availableWidth / 3, 10);
        }
        else {
            contentWidth = defaultWidth;
        }

        // Correct the maximum value if the gauge is continuous.
        if(continuous) {
            if(image != null) {
                if(value != 0 && value != 2) {
                    // With an image, maxValue becomes the number of image widths that fit. For
                    // example, 200 px with a 40 px image gives 5. tick wraps the offset at this
                    // value.
                    maxValue = contentWidth / image.getWidth();
                }
                else {
                    maxValue = contentWidth;
                }
            }
            else {
                maxValue = 20;

                // tick wraps the offset at fillWidth, so one cycle slides across one fill length.
                // With a gradient, that length is the sum of both resolved stops.
                fillWidth = contentWidth;

                // If a gradient is used, the width of both stops is taken.
                if(gradientFill) {
                    fillWidth = trackEndPaint.resolve(contentWidth) + trackStartPaint.resolve(contentWidth);
                }
            }
        }

        if(fillDrawable == null) {
            // If no fill has been applied yet then create the default.
            fillDrawable = new SolidFill(trackColor.getResolvedValue());
        }
    }

    protected String getTypeName() {
        return "gauge"; //$NON-NLS-1$
    }

    public void setStyle(Style s) {
        super.setStyle(s);

        // maxValue is -1 only for a continuous gauge that has not been laid out yet.
        if(maxValue != -1) {
            if(s.getFont() != null) {
                labelFont = s.getFont();
            }

            labelColor = s.getColor();
        }

        // The gradient is installed only once, before any other fill exists.
        if(trackStyle == 1 && fillDrawable == null) {
            gradientFill = true;
            MappedInt[] colorStops = new MappedInt[]{trackColor, fillColor};
            RelativeValue[] gradientStops = new RelativeValue[]{trackStartPaint, trackEndPaint};
            fillDrawable = new GradientFill(colorStops, gradientStops);
        }
    }

    public void setStyle(Style style, boolean flag) {
        super.setStyle(style, flag);
    }

    protected boolean keyPressed(int keyboardEvent, int keyCode) {
        if(!interactive) {
            return false;
        }
        else {
            // The second argument is compared with the game actions RIGHT and LEFT. At either
            // limit the key is still consumed.
            if(keyCode == Canvas.RIGHT) {
                if(value < maxValue) {
                    setValue(++value);
                    notifyStateChanged();
                    return true;
                }
                else {
                    return true;
                }
            }
            else if(keyCode == Canvas.LEFT) {
                if(value > 0) {
                    setValue(--value);
                    notifyStateChanged();
                    return true;
                }
                else {
                    return true;
                }
            }

            return false;
        }
    }

    protected boolean pointerPressed(int px, int py) {
        if(continuous || !interactive || !isPointerOver(px, py)) {
            return super.pointerPressed(px, py);
        }

        if(view != null && view.handlePointerDown(px, py)) {
            return true;
        }

        int lx = contentWidth; // Length with label.
        if(showLabel && labelAlign == 0) {
            // This is the real start and length for the progress (hence the label on the left side).
            px -= labelWidth;
            lx -= labelWidth;
        }

        // Half a step is added before scaling, so a press maps to the nearest value. With lx 100
        // and max 10, an offset of 14 px gives 1 and 16 px gives 2. setValue clamps any result
        // outside the range. A maximum of 0 has no steps, so every press gives 0.
        int pos = px - (contentX - (maxValue == 0 ? 0 : lx / (2 * maxValue)));
        int v = (pos * maxValue) / lx;

        if(v != value) {
            setValue(v);
            notifyStateChanged();
        }

        return true;
    }

    protected boolean pointerDragged(int px, int py, ClipRegion clip) {
        if(continuous || !interactive || !isPointerOver(px, py)) {
            return super.pointerDragged(px, py, clip);
        }

        if(view != null && view.handleTap(px, py, clip)) {
            return true;
        }

        int lx = contentWidth; // Length with label.
        if(showLabel && labelAlign == 0) {
            // This is the real start and length for the progress (hence the label on the left side).
            px -= labelWidth;
            lx -= labelWidth;
        }

        int pos = px - (contentX - (maxValue == 0 ? 0 : lx / (2 * maxValue)));
        int v = (pos * maxValue) / lx;

        if(v != value) {
            setValue(v);
            notifyStateChanged();
            // While dragging, only the given clip region is repainted.
            collectRegion(clip);
        }

        return true;
    }

    public boolean tick() {
        boolean r = super.tick();

        if(view != null) {
            // While an overlay is present, the animation does not move.
            return r;
        }

        // Advance the running animation while focused.
        if(continuous && value == 2 && isFocused()) {
            // The offset grows by one pixel per tick. Without an image it wraps to 0 past
            // fillWidth. With an image it restarts at minus the image width, so the image enters
            // again from the left.
            ++offset;
            if(image == null) {
                if(offset > fillWidth) {
                    offset = 0;
                }
            }
            else {
                if(offset > maxValue) {
                    offset = -image.getWidth();
                }
            }
            return true;
        }

        return r;
    }

    protected void onHide() {
        super.onHide();

        // Stop the running animation.
        if(continuous && value == 2) {
            Worker.remove(this);
        }
        // With shown cleared, setValue skips invalidate and does not add the gauge to the Worker.
        shown = false;
    }

    protected void onShow() {
        super.onShow();

        // Restart the running animation.
        if(continuous && value == 2) {
            Worker.add(this);
        }
        // With shown set, setValue invalidates and can start the animation again.
        shown = true;
    }
}
