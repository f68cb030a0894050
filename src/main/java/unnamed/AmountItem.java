/*
 * Draws a one-row list entry with a localized label on the left and the stored amount
 * right-aligned beneath a filled background. Moving focus into the item sets the selected flag and
 * repaints with the highlight colours, and resetState clears the flag again. Its height follows
 * the bold small font and its width is the full screen width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class AmountItem extends BaseCustomItem
{
	private boolean selected;
	private Font font;
	private final double value;
	private final CurrencyMenu owner;

	AmountItem(final CurrencyMenu owner, final String name, final double value)
	{
		super(name);
		
		// Owner
		this.owner = owner; 
		
		// Info
		this.value = value;
		
		selected = false;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	protected int getContentHeight()
	{
		int fontHeight = font.getHeight();
		// Six extra pixels leave room for the two-pixel top inset, so a 14-pixel font gives a
		// 20-pixel row.
		int fontHeight3 = fontHeight+6;
		
		return fontHeight3;
	}

	protected int getContentHeight(int w)
	{
		return getContentHeight();
	}

	protected int getContentWidth(int h)
	{
		// A temporary BaseScreen is created only to read the screen width, so the item always
		// spans the whole screen whatever height is offered.
		BaseScreen b = new BaseScreen(null);
		return b.getScreenWidth();
	}

	protected void paintContent(Graphics g, int w, int h)
	{
		
		// The background and text colours both switch on the selected flag, so the two pairs must
		// be changed together to keep the text readable.
		g.setColor(selected ? 3250943 : 15132390);
		g.fillRect(0, 0, w, h);
		// Landmarks X
		int startX = 2;

		// Landmarks Y
		int startY = 2;
		
		g.setFont(font);
		
		g.setColor(selected ? 16777215 : 6527702);
		g.drawString(Strings.get(113), startX, startY, Graphics.TOP | Graphics.LEFT);
		// The double is turned into text by string concatenation, so 12.5 shows as "12.5" with no
		// rounding or padding.
		g.drawString(value + "", w - startX, startY, Graphics.TOP | Graphics.RIGHT);
	}

	protected boolean handleTraversal(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
	{
		// The flag is set before delegating, so the repaint requested here already uses the
		// highlight.
		invalidate();
		selected = true;
		repaint();
		return super.handleTraversal(dir, viewportWidth, viewportHeight, visRect_inout);
	}

	protected void resetState()
	{
		invalidate();
		selected = false;
		repaint();
		super.resetState();
	}

}
