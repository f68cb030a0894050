package unnamed;

/**
 * Scroll bar of a container (Item.scrollBar). Nothing installs one yet; containers check for null.
 */
public class Scrollbar {
	/** The bar's thumb is being dragged. */
	public boolean dragging;
	private int barWidth;

	public Scrollbar(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getBarWidth() {
		return barWidth;
	}

	/** A pointer release at x, y (relative to the bar's container); true when the bar used it. */
	public boolean handleRelease(int x, int y) {
		boolean was = dragging;
		dragging = false;
		return was;
	}
}
