package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills a rectangle with a repeating row of vertical stripes: stripe i is stops[i] wide (resolved
 * against the width) in colors[i], and the pattern repeats along x.
 */
public class GradientFill extends Widget {
	private final MappedInt[] colors;
	private final RelativeValue[] stops;

	public GradientFill(MappedInt[] colors, RelativeValue[] stops) {
		this.colors = colors;
		this.stops = stops;
	}

	public void paint(int x, int y, int width, int height, Graphics g) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int end = x + width;
		int px = x;
		int i = 0;
		int empty = 0;
		// A pattern whose stripes all resolve to 0 px paints nothing.
		while (px < end && empty < stops.length) {
			int w = stops[i].resolve(width);
			if (w > 0) {
				empty = 0;
				g.setColor(colors[i].getResolvedValue());
				g.fillRect(px, y, Math.min(w, end - px), height);
				px += w;
			} else {
				empty++;
			}
			i = (i + 1) % stops.length;
		}
	}
}
