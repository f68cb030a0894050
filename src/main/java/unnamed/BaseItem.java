/*
 * Paints an optional image at the left of the content with the inherited text to its right. layout
 * shrinks the text's widths by the image width plus paddingHorizontal and centres the shorter of
 * image and text vertically in the taller row; paint applies the same gap and offsets, so both
 * must keep that gap in step.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item showing an optional image with its text to the right of it.
 */
public class BaseItem extends ScrollingText {
	protected Image image;
	/** Vertical offsets that centre the shorter of image and text on the row. */
	private int imageOffsetY;
	private int textOffsetY;

	public BaseItem(String text, Image image, Style style) {
		this(null, text, image, style);
	}

	public BaseItem(String label, String text, Image image, Style style) {
		super(label, text, style);
		this.image = image;
	}

	public void setImage(Image image) {
		// Setting the same image again skips invalidate and its layout pass.
		if (image != this.image) {
			this.image = image;
			invalidate();
		}
	}

	/** Loads the image from a resource; an unreadable resource leaves the image unchanged. */
	public void loadImage(String url) {
		try {
			setImage(AppState.loadImage(url, this, true));
		} catch (IOException e) {
		}
	}

	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		if (image == null) {
			super.layout(firstLineWidth, availWidth, availHeight);
			imageOffsetY = textOffsetY = 0;
			return;
		}
		int iw = image.getWidth();
		int ih = image.getHeight();
		int textWidth = 0;
		int textHeight = 0;
		if (text != null) {
			int gap = iw + paddingHorizontal;
			// A 16-pixel-wide image with paddingHorizontal 2 leaves the text 18 pixels less on
			// each line.
			super.layout(firstLineWidth - gap, availWidth - gap, availHeight);
			textWidth = gap + contentWidth;
			textHeight = contentHeight;
		}
		contentWidth = Math.max(iw, textWidth);
		contentHeight = Math.max(ih, textHeight);
		// Image 16 high with text 30 high: imageOffsetY is 7 and textOffsetY is 0.
		imageOffsetY = (contentHeight - ih) / 2;
		textOffsetY = (contentHeight - textHeight) / 2;
	}

	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (image == null) {
			super.paint(x, y, leftBorder, rightBorder, g);
			return;
		}
		int ix = x;
		// Only an image without text is centred between the borders when the layout bits are 3.
		if (text == null && (layoutFlags & 3) == 3) {
			ix = leftBorder + (rightBorder - leftBorder - image.getWidth()) / 2;
		}
		g.drawImage(image, ix, y + imageOffsetY, Graphics.TOP | Graphics.LEFT);
		if (text != null) {
			int gap = image.getWidth() + paddingHorizontal;
			super.paint(x + gap, y + textOffsetY, leftBorder + gap, rightBorder, g);
		}
	}

	protected String getTypeName() {
		return "icon";
	}
}
