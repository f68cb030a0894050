/*
 * Draws one terminal row in a list: an optional icon chosen by terminal type, a bold "[number]
 * name" line and a second line with the formatted time. The constructor reads every value from a
 * ValueMapper row once and builds the time text ahead of painting. Traversal sets a selected flag
 * that switches the colours, and resetState clears it.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ReceiptItem extends BaseCustomItem
{
	private boolean selected;
	private Font normalFont;
	private Font boldFont;
	private Image icon;
	
	private String terminalNumber, terminalType, terminalName, timeText;
	
	private final TerminalListScreen owner;

	public ReceiptItem(final TerminalListScreen owner, final ValueMapper agentRow)
	{
		super(null);
		
		// Owner
		this.owner = owner; 
		
		selected = false;
		normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		// Each lookup is cast to String, so the row must hold String values under these keys, and
		// the time must be present as well.
		terminalNumber = (String)agentRow.transform("terminal_number");
		terminalType = (String)agentRow.transform("terminal_type");
		terminalName = (String)agentRow.transform("terminal_name");
		
		// Formating date
		Calendar c = Calendar.getInstance();
		// The time value is read as milliseconds since the epoch, and text that is not a number
		// throws NumberFormatException from the constructor.
		c.setTime(new Date(Long.parseLong((String)agentRow.transform("time"))));
		
		String tYear = c.get(Calendar.YEAR)+"";
		// Calendar months start at 0, so 1 is added, and any part below 10 gets a leading zero,
		// which turns month index 0 into "01".
		String tMonth = c.get(Calendar.MONTH) + 1 < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1)+"";
		String tDay = c.get(Calendar.DATE) < 10 ? "0" + c.get(Calendar.DATE) : c.get(Calendar.DATE)+"";
		String tHour = c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c.get(Calendar.HOUR_OF_DAY) : c.get(Calendar.HOUR_OF_DAY)+"";
		String tMinute = c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE) : c.get(Calendar.MINUTE)+"";
		String tSecond = c.get(Calendar.SECOND) < 10 ? "0" + c.get(Calendar.SECOND) : c.get(Calendar.SECOND)+"";
		// The result follows the pattern year.month.day hour:minute:second, with every field after
		// the year two digits wide.
		timeText = tYear + "." + tMonth + "." + tDay + " " + tHour + ":" + tMinute + ":" + tSecond; 
		
		// Correct icon by terminal's type
		try 
		{
			// Types with no case leave icon null and only IOException is caught, so a non-numeric
			// type throws NumberFormatException out of the constructor.
			switch (Integer.parseInt(terminalType)) 
			{
			case 1:
				icon = Image.createImage("/s_java.png");
				break;
			case 2:
				icon = Image.createImage("/s_web.png");
				break;
			case 3:
				icon = Image.createImage("/s_windows.png");
				break;
			case 4:
				icon = Image.createImage("/s_aso.png");
				break;
			case 9:
				icon = Image.createImage("/s_android.png");
				break;
			}
		}
		catch (IOException e) 
		{
			icon = null;
		}
	}

	protected int getContentHeight()
	{
		int fontHeight1 = boldFont.getHeight(); // Main Title
		// There are two rows sized by the bold font plus six pixels of padding, even though the
		// second row is drawn with the normal font.
		int fontHeight3 = fontHeight1*2+6;
		
		return fontHeight3;
	}

	protected int getContentHeight(int w)
	{
		return getContentHeight();
	}

	protected int getContentWidth(int h)
	{
		BaseScreen b = new BaseScreen(null);
		return b.getScreenWidth();
	}

	public String getTerminalNumber() {
		return terminalNumber;
	}

	protected void paintContent(Graphics g, int w, int h)
	{
		g.setColor(selected ? 3250943 : 16777215);
		g.fillRect(0, 0, w, h);
		// Landmarks X
		int startX = 2;

		// Landmarks Y
		int startY = 2;
		
		int icoL = 2;
		
		g.setFont(normalFont);
		int color = selected ? 16777215 : 6527702;
		
		if(icon != null) {
			// The value 16 is Graphics.TOP, so the icon is anchored at the top-left corner with no
			// inset.
			g.drawImage(icon, 0, 0, 16 | Graphics.LEFT);
			// The icon's height, not its width, becomes the horizontal offset for both text rows.
			icoL = icon.getHeight();
		}
		
		g.setFont(boldFont);
		g.setColor(color);
		g.drawString("[" + terminalNumber + "] " + terminalName, startX + icoL, startY, Graphics.TOP | Graphics.LEFT);
		
		// Second row
		startY += normalFont.getHeight()+2; 
		g.setFont(normalFont);
		g.drawString(timeText, startX + icoL, startY, Graphics.TOP | Graphics.LEFT);
	}

	protected boolean handleTraversal(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
	{
		invalidate();
		// Focus sets the highlight, and the repaint shows it before the base class handles
		// traversal.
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
