/*
 * Callback interface whose one method receives a long value and a ClipRegion.
 */
package unnamed;

public interface ActionListener
{

    public abstract void onEvent(long l, ClipRegion clipregion);
}
