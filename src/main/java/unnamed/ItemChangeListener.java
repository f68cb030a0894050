/*
 * Declares one callback that receives the ActionItem that changed.
 */
package unnamed;

public interface ItemChangeListener {
    public void onItemChanged(ActionItem item);
}
