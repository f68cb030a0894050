/*
 * Base for full-canvas screens that run on the shared GameDisplay instead of a platform screen.
 * showScreen pushes this screen's title, commands and command listener onto the display and sets
 * the shown flag, and hideScreen takes the commands back off. While shown is true, addCommand,
 * removeCommand and setTitle write straight through to the display. Input arrives through the fire
 * methods, which call overridable on hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen2 implements SizeListener
{
	/**
	 * True between showScreen and hideScreen, and it decides whether command and title changes
	 * reach the display at once.
	 */
	boolean shown;
	
	public ObjectList commands;
	String title;
	
	private CommandListener2 listener;

	protected  BaseScreen2()
	{
	}
	
	public int getGameKey(int keyCode) {
		try {			
			return GameDisplay.getInstance().getGameAction(keyCode);
		} catch (Exception ex) {
			// Any failure, for example no display instance yet, is reported as 0 rather than
			// thrown.
			return 0;
		}
	}
	
	public void setFullScreen(final boolean state) {
		try {
			GameDisplay.setFullScreen(state);
		} catch (Exception ex) {
		}
	}
	
	protected void onKeyPressed(final int keyCode) {}
	protected void onKeyReleased(final int keyCode) {}
	protected void onKeyRepeated(final int keyCode) {}
	protected void onPointerPressed(final int x, final int y) {}
	protected void onPointerReleased(final int x, final int y) {}
	protected void onPointerDragged(final int x, final int y) {}

	
	/**
	 * The fire methods always return true whatever the hook does, so callers cannot tell whether a
	 * subclass handled the event.
	 */
	protected boolean fireKeyPressed(final int keyCode)	{
		onKeyPressed(keyCode); // Imagines non-consumption
		return true;
	}
	protected boolean fireKeyReleased(final int keyCode) {
		onKeyReleased(keyCode); // Imagines non-consumption
		return true;
	}
	protected boolean fireKeyRepeated(final int keyCode) {
		onKeyRepeated(keyCode); // Imagines non-consumption
		return true;
	}
	
	protected boolean firePointerPressed(final int x, final int y) {
		onPointerPressed(x, y); // Imagines non-consumption
		return true;
	}
	
	protected boolean firePointerReleased(final int x, final int y) {
		onPointerReleased(x, y); // Imagines non-consumption
		return true;
	}
	
	protected boolean firePointerDragged(final int x, final int y) {
		onPointerDragged(x, y); // Imagines non-consumption
		return true;
	}
	
	public void drawRegion(final ClipRegion region) {
		GameDisplay display = GameDisplay.getInstance();
		
		if(display != null) {
			display.repaintRegion(region.getMinX(), region.getMinY(), region.getWidth(), region.getHeight());
		}
	}
	
	public final void repaint() {
		GameDisplay display = GameDisplay.getInstance();
		
		if(display != null) { 
			display.requestRepaint();
		}
	}
	
	public final void flushRepaints() {
		// Unlike repaint, there is no null check here, so this needs GameDisplay to exist already.
		GameDisplay.getInstance().serviceRepaints();
	}
	
	protected void showScreen() {
		GameDisplay display = GameDisplay.getInstance();
		
		// Full-screen mode is used only when the screen has neither commands nor a title, so
		// adding either one brings the display's command or title area back.
		display.setFullScreenMode(commands == null && title == null);
		
		if(commands != null) {
			Object[] cmdsarr = commands.getElements();
			
			for(int i=0; i < cmdsarr.length; i++) {
				Command2 current = (Command2) cmdsarr[i];
				
				if(current == null) {
					// Scanning stops at the first null element, so anything after a null slot is
					// never registered.
					break;
				}
				display.addCommand(current);	
			}
			
			// The listener is passed on only when commands exist, so a screen with no commands
			// leaves the display's previous handler in place.
			display.setCommandHandler(listener);
		}
		
		display.setTitle(title);	
		
		// The flag is set before onShown runs, so the hook sees isShown() as true.
		shown = true;
		onShown(); 
	}
	
	protected void hideScreen() {
		
		if(commands != null) {
			Object[] cmdsarr = commands.getElements();
			GameDisplay display = GameDisplay.getInstance();
			// The active panel is read before anything is removed, so a command shared with it
			// stays on the display, for example a back command used by both screens.
			BaseScreen2 currpanel = display.activePanel;
			
			for(int i=0; i < cmdsarr.length; i++) {
				Command2 current = (Command2) cmdsarr[i];
				
				if(current == null) {
					break;
				}
				
				// Keep commands the active panel still uses
				if(currpanel != null && currpanel.commands != null && currpanel.commands.contains(current)) {
					continue;
				}
				
				display.removeCommand(current);
			}
		}
		
		shown = false;
		onHidden();
	}
	
	protected void dismiss() {
		// Hiding comes first, so onDismissed runs after the commands are off the display and shown
		// is false.
		hideScreen();
		onDismissed();
	}
	
	protected void onShown() {}
	protected void onHidden() {}
	protected void onDismissed() {}
	
	protected abstract void paint(final Graphics gx);
	
	public void sizeChanged(int w, int h) {}
	
	public boolean isShown() { return shown; }
	public int getScreenWidth()	{ return GameDisplay.getCanvasWidth(); }
	
	public void setListener(final CommandListener2 listener) {
		this.listener = listener;
	}
	
	public CommandListener2 getListener() 
	{
		return listener;
	}
	
	public void addCommand(final Command2 cmd)
	{
		if (commands == null) 
			commands = new ObjectList();
		
		// ObjectList may hold the same command more than once. It is put on the display only the
		// first time it is added.
		boolean add = !commands.contains(cmd);
		
		// The command is stored even when it is a duplicate, and removeCommand relies on this
		// count.
		commands.add(cmd);
		
		if(add && shown) {	
			GameDisplay.getInstance().addCommand(cmd);
		}
	}

	public void removeCommand(final Command2 cmd)
	{
		if (commands == null) {
			return;
		}
		commands.remove(cmd);
		
		// Because duplicates are kept, a command leaves the display only after every added copy
		// has been removed.
		if(shown && !commands.contains(cmd)) {	
			GameDisplay.getInstance().removeCommand(cmd);
		} 
	}

	public Object[] getCommands()
	{
		// Returns null, not an empty array, when no command was ever added.
		if (commands == null)
			return null;
		return commands.getElements();
	}

	public void setTitle(final String title)
	{
		this.title = title;
		if (shown) {
			GameDisplay.getInstance().setTitle(title);
		}
	}
	public String getTitle() {
		return title;
	}
}
