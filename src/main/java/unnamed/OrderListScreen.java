package unnamed;

import javax.microedition.lcdui.Alert;

public class OrderListScreen extends BaseScreen implements FieldChangeListener, CommandListener2
{
	private Command2 detailsCommand = new Command2(Strings.get(39), 4, 1);
	private Command2 infoCommand = new Command2(Strings.get(32), 4, 2);
	private Command2 statsCommand = new Command2(Strings.get(35), 4, 3);
	private Command2 listCommand = new Command2(Strings.get(38), 4, 5);
	private Command2 backCommand = new Command2(Strings.get(23), 2, 5);

	public ObjectList items;
	private String name, description, price, tax, discount;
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
			addCommand(statsCommand);
			addCommand(listCommand);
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
        		// The details command is attached only in editable mode.
        		ap.setDefaultCommand(detailsCommand);       		
        	}

        	append(ap);
        	// Takes the first row as the current one, so info and details work before the focus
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
			name = item.getName();
			description = item.getDescription();
			price = item.getPrice();
			tax = item.getTax();
			discount = item.getDiscount();
			
		}
	}

	@Override
	public void handleCommand(Command2 cmd, SizeListener source) 
	{
		if(cmd == backCommand)
		{
			Navigator.pop();
		}
		else if(cmd == listCommand) {
			Navigator.push(new AgentMenu(items));
		}
		else if(cmd == statsCommand) {
			Navigator.pop();
			Navigator.getDisplay().setScreen(new MainMenu3(editable ? 0 : 1));
		}
		else if(cmd == detailsCommand)
		{
			Navigator.getDisplay().setScreen(new AccountMenu(name,description));
		}
		else if(cmd == infoCommand)
		{
			// Net amount is price minus discount minus tax, for example 100 - 10 - 5 = 85. Each
			// value must parse as a number.
			double prc = (Double.parseDouble(price) - Double.parseDouble(discount) - Double.parseDouble(tax));
			Navigator.showAlert("[" + name + "]",
					description+"\n"+Strings.get(102)+" "+price+"\n"+
					Strings.get(121)+" "+discount+"\n"+
					Strings.get(118)+" "+tax+"\n"+
					Strings.get(104)+" "+prc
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
