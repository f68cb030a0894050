/*
 * Callback contract receiving an item, its action item and an integer command code.
 */
package unnamed;

public interface ActionHandler {
  void handle(Item item, ActionItem actionItem, int command);
}
