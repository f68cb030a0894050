package unnamed;

/**
 * A length in pixels or in percent of a total.
 */
public class RelativeValue {
	private final int value;
	private final boolean percent;

	public RelativeValue(int value) {
		this(value, false);
	}

	public RelativeValue(int value, boolean percent) {
		this.value = value;
		this.percent = percent;
	}

	public int resolve(int total) {
		return percent ? value * total / 100 : value;
	}
}
