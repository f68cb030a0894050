package unnamed;

/**
 * Colour helpers.
 */
public class ColorUtil {

	/** steps colours going evenly from startColor towards endColor (RGB, alpha ignored). */
	public static int[] gradient(int startColor, int endColor, int steps) {
		if (steps <= 0) {
			return new int[0];
		}
		int[] result = new int[steps];
		int r1 = (startColor >> 16) & 0xFF, g1 = (startColor >> 8) & 0xFF, b1 = startColor & 0xFF;
		int r2 = (endColor >> 16) & 0xFF, g2 = (endColor >> 8) & 0xFF, b2 = endColor & 0xFF;
		for (int i = 0; i < steps; i++) {
			int r = r1 + (r2 - r1) * i / steps;
			int g = g1 + (g2 - g1) * i / steps;
			int b = b1 + (b2 - b1) * i / steps;
			result[i] = (r << 16) | (g << 8) | b;
		}
		return result;
	}

	/** Black on light colours, white on dark ones. */
	public static int contrastColor(int color) {
		int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
		return r * 299 + g * 587 + b * 114 > 128000 ? 0x000000 : 0xFFFFFF;
	}
}
