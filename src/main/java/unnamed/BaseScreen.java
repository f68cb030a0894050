package unnamed;

/**
 * Form whose content is a vertical list of items, appended in order.
 */
public class BaseScreen extends Form2 {

	public BaseScreen(String title) {
		this(title, null);
	}

	public BaseScreen(String title, Style style) {
		super(title, style, true);
	}

	public void append(ActionItem item) {
		contentItem.addChild(item);
	}

	/** Appends the item with its own style. */
	public void append(ActionItem item, Style style) {
		if (style != null) {
			item.setStyle(style);
			item.inheritStyle = false;
		}
		contentItem.addChild(item);
	}

	public void appendText(String text, Style style) {
		append(new ScrollingText(null, text), style);
	}

	/** Screen-level listener told of every item state change. */
	public void setFieldListener(FieldChangeListener listener) {
		this.fieldListener = listener;
	}
}
