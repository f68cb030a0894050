package unnamed;

import javax.microedition.lcdui.Alert;

public class OrderListScreen extends BaseScreen implements FieldChangeListener, CommandListener2
{
	private Command2 operationsCommand = new Command2(Strings.get(39), 4, 1);
	private Command2 infoCommand = new Command2(Strings.get(32), 4, 2);
	private Command2 refreshCommand = new Command2(Strings.get(35), 4, 3);
	private Command2 searchCommand = new Command2(Strings.get(38), 4, 5);
	private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

	public ObjectList items;
	private String agentId, agentName, balance, overdraft, reserve;
	private boolean editable;
	
	public OrderListScreen(final boolean editable)
	{
		super("", AppState.screenStyle);
		if(editable)
		{
			setTitle(Strings.get(95));
		}
		else
		{
			setTitle(Strings.get(58));
		}
		
		this.editable = editable;
		setFieldListener(this);
		addCommand(backCommand);
		setListener(this);
		
		// When there is nothing to load, open() does not show the screen: an alert shows instead of
		// opening empty.
		items = AgentStore.load(editable);
		
		if(items != null)
		{
			loadItems(items);
			
			// Receipt
			addCommand(infoCommand);
			addCommand(refreshCommand);
			addCommand(searchCommand);
		}
		else
		{
			Navigator.showAlert(Strings.get(6), Strings.get(10), Alert.FOREVER, AlertType.ERROR);
		}
	}

	public void loadItems(ObjectList objs)
	{
		ActionItem ap = null;
		String[] temp;
		for(int i = 0; i < objs.getSize(); i++)
		{
			temp = (String[])objs.get(i);

        	// Columns 1 to 5 fill the item, and column 0 is not displayed.
        	ap = new OrderItem(temp[1], temp[2], temp[3], temp[4], temp[5]);

        	if(editable) {
        		// The operations command is attached only in editable mode.
        		ap.setDefaultCommand(operationsCommand);       		
        	}

        	append(ap);
        	// Takes the first row as the current one, so info and operations work before the focus
        	// moves.
        	if(i == 0)
        		onFieldChanged(ap);
		}
	}

	public void onFieldChanged(ActionItem f)
	{
		if(f instanceof OrderItem)
		{
			OrderItem item = (OrderItem) f;
			agentId = item.getAgentId();
			agentName = item.getAgentName();
			balance = item.getBalance();
			overdraft = item.getOverdraft();
			reserve = item.getReserve();
			
		}
	}

	@Override
	public void handleCommand(Command2 cmd, SizeListener source) 
	{
		if(cmd == backCommand)
		{
			Navigator.pop();
		}
		else if(cmd == searchCommand) {
			Navigator.push(new AgentMenu(items));
		}
		else if(cmd == refreshCommand) {
			Navigator.pop();
			Navigator.getDisplay().setScreen(new MainMenu3(editable ? 0 : 1));
		}
		else if(cmd == operationsCommand)
		{
			Navigator.getDisplay().setScreen(new AccountMenu(agentId,agentName));
		}
		else if(cmd == infoCommand)
		{
			// Available is balance minus reserve minus overdraft, for example 100 - 10 - 5 = 85. Each
			// value must parse as a number.
			double available = Double.parseDouble(balance) - Double.parseDouble(reserve) - Double.parseDouble(overdraft);
			Navigator.showAlert("[" + agentId + "]",
					agentName+"\n"+Strings.get(102)+" "+balance+"\n"+
					Strings.get(121)+" "+reserve+"\n"+
					Strings.get(118)+" "+overdraft+"\n"+
					Strings.get(104)+" "+available
					,Alert.FOREVER, AlertType.ERROR);
		}
	}

	static boolean isEditable(OrderListScreen screen)
	{
		return screen.editable;
	}

	/**
	 * Shows the agent list, unless it has nothing to show (the constructor then shows the alert
	 * over the current screen).
	 */
	static void open(boolean editable)
	{
		OrderListScreen screen = new OrderListScreen(editable);
		if(screen.items != null)
			Navigator.push(screen);
	}
	
}
