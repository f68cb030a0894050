package unnamed;

/**
 * Lines of wrapped text, each with its width in pixels.
 */
public class LineBuffer {
	private final ObjectList lines = new ObjectList();
	private int[] widths = new int[8];

	public void add(String line, int width) {
		int n = lines.getSize();
		if (n == widths.length) {
			int[] w = new int[n * 2];
			System.arraycopy(widths, 0, w, 0, n);
			widths = w;
		}
		lines.add(line);
		widths[n] = width;
	}

	public void clear() {
		lines.clear();
	}

	public int getLineCount() {
		return lines.getSize();
	}

	/** The backing array: slots from size() on may be null. */
	public Object[] getLines() {
		return lines.getElements();
	}

	public String getLine(int index) {
		if (index < 0 || index >= lines.getSize()) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return (String) lines.get(index);
	}

	public int getLineWidth(int index) {
		return widths[index];
	}

	/** The widest line. */
	public int getWidth() {
		int max = 0;
		for (int i = lines.getSize() - 1; i >= 0; i--) {
			if (widths[i] > max) {
				max = widths[i];
			}
		}
		return max;
	}

	/** Replaces a line, keeping its width. */
	public void setLine(int index, String line) {
		lines.removeAt(index);
		lines.insert(index, line);
	}

	public void setLine(int index, String line, int width) {
		setLine(index, line);
		widths[index] = width;
	}

	public void removeLine(int index) {
		int n = lines.getSize();
		lines.removeAt(index);
		System.arraycopy(widths, index + 1, widths, index, n - index - 1);
	}
}
