/*
 * Settings screen holding a four-digit masked numeric code field, a separator, a text item and one
 * action item whose command is handled by a ResultListener. The screen's own handler reacts only
 * to the back command, which pops this screen.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class SettingsMenu extends BaseScreen implements CommandListener2
{
	private Command2 backCommand = new Command2(Strings.get(23), 2, 5);
	public Command2 exitCommand = new Command2(Strings.get(30), 2, 5);

	public InputTextField codeInput;
	
	public SettingsMenu()
	{
		super(Strings.get(91), AppState.screenStyle);
		
		setListener(this);
		
		// Accepts up to 4 numeric characters. A stored code is filled in only when it is
		// non-empty.
		codeInput = new InputTextField(Strings.get(119), "", 4, TextField.NUMERIC | TextField.PASSWORD);
		append(codeInput);
		// An empty stored code leaves the field at its empty initial text.
		if(AppSettings.accessCode.length() > 0) {
			codeInput.setText2(AppSettings.accessCode);
		}
		
		// The back command is added inside buildItems, so this call is what makes the screen
		// closable.
		buildItems();
	}

	protected void buildItems()
	{
		// The dashed text is drawn with the separator style as a visual divider.
		append(new ScrollingText(null, "---------------------"), AppState.separatorStyle);
		
		append(new ScrollingText(null, Strings.get(98)), AppState.itemStyle);

		addCommand(backCommand);
		ActionItem item6 = new ScrollingText(null, Strings.get(37), 2, AppState.actionStyle);
		item6.setDefaultCommand(new Command2(Strings.get(37), 4, 1));
		// The item's default command goes to ResultListener, not to handleCommand, so it is
		// answered there.
		item6.setListener(new ResultListener(this));
		append(item6);
		
	}

	@Override
	public void handleCommand(Command2 cmd, SizeListener source)
	{
		if(cmd == backCommand)
		{
			Navigator.pop();
			return;
		}
	}

}
