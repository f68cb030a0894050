/*
 * Lists the terminals loaded from TerminalStore, one ReceiptItem per terminal, each with select as
 * its default command. onFieldChanged records the terminal number of the focused item. On select,
 * handleCommand searches the loaded list for that number and opens TerminalMenu2 for each match.
 */
package unnamed;

public class TerminalListScreen extends BaseScreen implements FieldChangeListener,CommandListener2{
	
	private Command2 selectCommand = new Command2(Strings.get(32),4,1);
	private Command2 backCommand = new Command2(Strings.get(23),2,5);
	public ObjectList terminals;
	private String terminalNumber;
	
	public TerminalListScreen() {
		super(Strings.get(68),AppState.screenStyle);
		setFieldListener(this);
		setListener(this);
		addCommand(backCommand);
		terminals = new TerminalStore().loadTerminals();
		loadTerminals(terminals);
	}

	public void loadTerminals(ObjectList list){
		for(int i=0;i<list.getSize();i++){
			ValueMapper terminal = (ValueMapper) list.get(i);
			ActionItem item = new ReceiptItem(this, terminal);
			append(item);
			item.setDefaultCommand(selectCommand);
			if(i==0){
				// The first item is recorded up front, so select works before the focus ever
				// moves.
				onFieldChanged(item);
			}
		}
	}
	public void onFieldChanged(ActionItem action) {
		if(action instanceof ReceiptItem){
			 terminalNumber = ((ReceiptItem) action).getTerminalNumber();
		}

	}
	public void handleCommand(Command2 command, SizeListener sizeListener) {
		if(command == backCommand){
			Navigator.pop();
		}else if(command == selectCommand){
			// The search does not stop at the first match, so duplicate terminal numbers push one
			// screen each; with an empty list terminalNumber stays null and nothing is pushed.
			for(int i=0;i<terminals.getSize();i++){
				ValueMapper terminal = (ValueMapper) terminals.get(i);
				if(((String) terminal.transform("terminal_number")).equals(terminalNumber)){
					Navigator.push(new TerminalMenu2(terminal,false));
				}
			}
		}
	}
}
