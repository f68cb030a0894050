package unnamed;

/**
 * Implemented by MainMenu and DateEditor to receive Command2 events.
 */
public interface CommandListener2 {

    /**
     * Handles a command that has been executed on the given source.
     */
    void handleCommand(Command2 cmd, SizeListener source);
}
