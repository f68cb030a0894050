/*
 * Draws a two-row summary entry: a label with a count on the first row, then two labelled sums in
 * fixed colours on the second. Traversal sets a selected flag that switches the background and
 * first-row colours, and resetState clears it. The height fits two bold rows, and the width is the
 * screen width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class SummaryItem2 extends BaseCustomItem
{
	private boolean selected;
	private Font font;
	private final int count;
	private final double sumA, sumB;
	private final MainMenu5 owner;

	SummaryItem2(final MainMenu5 owner, final String name, final int count, final double sumA, final double sumB)
	{
		super(name);
		
		// Owner
		this.owner = owner; 
		
		// Info
		this.count = count;
		this.sumA = sumA;
		this.sumB = sumB;
		
		selected = false;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	protected int getContentHeight()
	{
		int fontHeight = font.getHeight();
		// Two rows plus six pixels of padding, so a 14-pixel font gives 34 pixels.
		int fontHeight3 = fontHeight*2+6;
		
		return fontHeight3;
	}

	protected int getContentHeight(int w)
	{
		return getContentHeight();
	}

	protected int getContentWidth(int h)
	{
		BaseScreen b = new BaseScreen(null);
		// A temporary BaseScreen is created only to read the screen width, so the item spans the
		// full width.
		return b.getScreenWidth();
	}

	protected void paintContent(Graphics g, int w, int h)
	{
		
		g.setColor(selected ? 3250943 : 15132390);
		g.fillRect(0, 0, w, h);

		// Landmarks X
		int startX = 2;

		// Landmarks Y
		int startY = 2;
		
		g.setFont(font);
		
		g.setColor(selected ? 16777215 : 6527702);
		// Row 1
		g.drawString(Strings.get(113), startX, startY, Graphics.TOP | Graphics.LEFT);
		// The count is appended right after the localized prefix, with no space added between
		// them.
		g.drawString(Strings.get(116)+count, w - startX, startY, Graphics.TOP | Graphics.RIGHT);
		
		// Row 2
		int stepY = startY + (font.getHeight()+2);
		// The sum colours are fixed and ignore selection, so only the first row changes colour
		// when focused.
		g.setColor(0x339900);
		// The sums are printed by String.valueOf(double), with no rounding to two decimals.
		g.drawString(Strings.get(109) + " " + String.valueOf(sumA), startX, stepY, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x990033);
		g.drawString(Strings.get(106) + " " + String.valueOf(sumB), w - startX, stepY, Graphics.TOP | Graphics.RIGHT);
	}

	protected boolean handleTraversal(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
	{
		invalidate();
		// The flag is set before the repaint, so the highlight is visible before the base class
		// handles traversal.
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
