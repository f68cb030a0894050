/*
 * Callback contract for being told that an action item's value has changed.
 */
package unnamed;

public interface FieldListener {
    void onFieldChanged(ActionItem item);
}
