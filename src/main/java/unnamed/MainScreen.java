/*
 * Shows a scrolling text body with two commands: exit, which casts the running midlet to CashDesk
 * and calls its exit method, and back, which pops the navigation stack.
 */
package unnamed;

import zaldania.app.CashDesk.CashDesk;

public class MainScreen extends BaseScreen implements CommandListener2{

	public MainScreen() {
		super(Strings.get(6),AppState.screenStyle);
		append(new ScrollingText("", Strings.get(3)), AppState.textStyle);
		setListener(this);
		addCommand(exitCommand);
		addCommand(backCommand);
	}
	/**
	 * Field initializers run before the constructor body, so both commands already exist when the
	 * constructor adds them.
	 */
	public Command2 exitCommand = new Command2(Strings.get(40), 4, 1);
	public Command2 backCommand = new Command2(Strings.get(33), 7, 5);
	@Override
	public void handleCommand(Command2 command, SizeListener l) {
		if(command == this.exitCommand){
			CashDesk m = (CashDesk) Navigator.getMidlet();
			m.exitMIDlet();
		}else if(command == this.backCommand){
			Navigator.pop();
		}
	}
}
