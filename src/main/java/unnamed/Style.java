package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Look of a screen or item: font, colour, layout bits, background and border, plus a table of
 * further attributes keyed by integer id.
 */
public class Style {
    public Font font;
    public int color;
    /** Layout bits as in lcdui Item: 1 left, 2 right, 3 centre, 16/32/48 top/bottom/vcentre. */
    public int align;
    public Widget background;
    public Border border;
    private SimpleHashMap attributes;

    public Style(Font font, int color, int align) {
        this.font = font;
        this.color = color;
        this.align = align;
    }

    public Font getFont() {
        return this.font;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Sets attribute id to value and returns this style, so styles can be built in one expression.
     */
    public Style set(int id, Object value) {
        if (this.attributes == null) {
            this.attributes = new SimpleHashMap();
        }
        this.attributes.combine(new Integer(id), value);
        return this;
    }

    public Object getAttribute(int id) {
        return this.attributes == null ? null : this.attributes.transform(new Integer(id));
    }

    public Integer getInteger(int id) {
        return (Integer) getAttribute(id);
    }

    public Boolean getBoolean(int id) {
        return (Boolean) getAttribute(id);
    }

    public MappedInt getMapped(int id) {
        return (MappedInt) getAttribute(id);
    }

    public String getProperty(int id) {
        return (String) getAttribute(id);
    }
}
