/*
 * Animated widget that renders its owner once, at layout, into an enlarged pixel buffer. On each
 * tick it passes a rising and falling percentage to ImageFx.blur, which writes from the untouched
 * source copy into the output copy. layout measures the item and allocates a buffer scalePercent
 * of its size in each dimension, with the item centred in it. paint draws the output centred over
 * the item, or draws the plain item before layout has run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PulseWidget extends BaseWidget {
	private int scalePercent = 260;
	private int frameCount = 10;
	private int frame;
    private int[] sourcePixels;
	private int[] blurredPixels;
    private boolean animating;
	private int bufferWidth;
	private int bufferHeight;

	protected void layout(ActionItem item, int l2, int availableWidth, int availableHeight) {
		measure(item, l2, availableWidth, availableHeight);

		// heightScaled holds the scaled width and widthScaled the scaled height. For example,
		// 20x10 content gives a 52x26 buffer with the item drawn at offset 16,8.
		int heightScaled = x * scalePercent / 100;
		int widthScaled = y * scalePercent / 100;
		int offsetX = (heightScaled - x) >> 1;
		int offsetY = (widthScaled - y) >> 1;

		var srcPixels = new int[heightScaled * widthScaled];
		ImageScaler.renderItem(item, srcPixels, offsetX, offsetY, heightScaled);

		final int[] destPixels = new int[srcPixels.length];
		System.arraycopy(srcPixels, 0, destPixels, 0, srcPixels.length);

		bufferWidth = heightScaled;
		bufferHeight = widthScaled;

		animating = true;
		
		sourcePixels = srcPixels;
		blurredPixels = destPixels;
	}

	public void tick(long time, ClipRegion clipRegion) {
		if (blurredPixels == null) {
			return;
		}
		
		super.tick(time, clipRegion);

        int frame2 = frame;
		
        // frame climbs to frameCount-1 and falls back to 0 in a loop. With 10 frames it runs 1..9,
        // then 8..0, then 1 again.
        if (animating) {
			frame2++;

			// the last frame, frameCount - 1, is the peak: the scale reaches scalePercent there
			if (frame2 >= frameCount - 1) {
				animating = false;
			}
		} else {
			frame2--;

			if (frame2 <= 0) {
				frame2 = 0;
				animating = true;
			}
		}

		frame = frame2;
		// The percentage grows with the square of the frame. It is 100 at frame 0, 100 + 160*16/81
		// = 131 at frame 4 (integer division), and 260 at frame 9.
		ImageFx.blur(100 + (scalePercent - 100) * (frame2 * frame2) / ((frameCount - 1) * (frameCount - 1)),
                        bufferWidth, bufferHeight, sourcePixels, blurredPixels);

		final var item = owner;

		// The buffer overhangs the item equally on each side, so the repaint area starts half the
		// extra size left of and above the item.
		clipRegion.include(item.getAbsoluteX() - (bufferWidth - item.width >> 1),
                           item.getAbsoluteY() - (bufferHeight - item.height >> 1),
                           bufferWidth, bufferHeight);
	}

	protected void paint(ActionItem item, int availableWidth, int availableHeight, int l2, int l3, Graphics g) {
		if (blurredPixels == null) {
			super.paintItem(item, availableWidth, availableHeight, l2, l3, g);
		} else {
			ColorUtils.drawPixels(blurredPixels, availableWidth - (bufferWidth - x >> 1),
								  availableHeight - (bufferHeight - y >> 1), bufferWidth, bufferHeight,
								  true, g);
		}
	}

}
