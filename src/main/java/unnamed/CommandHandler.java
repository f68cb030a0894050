/*
 * Callback interface that receives a chosen command together with the ActionItem it came from.
 */
package unnamed;

public interface CommandHandler {
    void handleCommand(Command2 cmd, ActionItem item);
}
