/*
 * Start screen offering two action items that open a DateSelectForm, one with true and one with
 * false, plus a command that pops this screen. The items carry the same commands the handler
 * compares against.
 */
package unnamed;

public class StartMenu extends BaseScreen implements CommandListener2 
{
	public Command2 firstCommand = new Command2(Strings.get(48), 4, 1);
	public Command2 secondCommand = new Command2(Strings.get(49), 4, 1);
	public Command2 exitCommand = new Command2(Strings.get(23), 2, 5);
	public  StartMenu() 
	{
		super(Strings.get(83), AppState.screenStyle);
		
		ActionItem item1 = new ScrollingText(null, Strings.get(48), 2, AppState.actionStyle);
		item1.setDefaultCommand(firstCommand);
		append(item1);
		
		ActionItem item2 = new ScrollingText(null, Strings.get(49), 2, AppState.actionStyle);
		item2.setDefaultCommand(secondCommand);
		append(item2);
		
		addCommand(exitCommand);
		
		setListener(this);
	}

	@Override
	public void handleCommand(Command2 cmd, SizeListener source) 
	{
		// These are separate if statements, not else-if branches, so every test runs, and each
		// command matches only its own branch by identity.
		if(cmd == exitCommand)
			Navigator.pop();
		
		if(cmd == firstCommand)
		{
			// The first choice passes true and the second passes false, so the flag is the only
			// difference between the two forms.
			Navigator.push(new DateSelectForm(true));
		}
		
		if(cmd == secondCommand)
		{			
			Navigator.push(new DateSelectForm(false));
		}
	}

}
