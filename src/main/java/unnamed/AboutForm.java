package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Static info screen. Back pops it, and one of two commands is offered depending on the stored
 * latest version.
 */
public class AboutForm extends BaseScreen implements CommandListener2 {
    public Command2 checkUpdateCommand;
    public Command2 versionCommand;
    public Command2 backCommand;

    public AboutForm() {
        super(Strings.get(65), AppState.screenStyle);
        this.checkUpdateCommand = new Command2(Strings.get(24), 5, 2);
        this.versionCommand = new Command2(Strings.get(35), 5, 2);
        this.backCommand = new Command2(Strings.get(23), 2, 5);
        this.setListener(this);
        this.addCommand(this.backCommand);
        this.append((new ScrollingText(Strings.get(100), AppSettings.appTitle)), AppState.textStyle);
        this.append((new ScrollingText(Strings.get(101), null)), AppState.captionStyle);
        this.append((new ScrollingText(null, AppSettings.appDescription)), AppState.textStyle);
        this.append((new ScrollingText(Strings.get(130), "3.2.2")), AppState.textStyle);
        // If the stored latest version equals the version literal, the update check is offered.
        // Otherwise the download command and the stored value are shown.
        if (SettingsStore.latestVersion.equals("3.2.2")) {
            this.addCommand(this.checkUpdateCommand);
        } else {
            this.addCommand(this.versionCommand);
            this.append((new ScrollingText(Strings.get(52), SettingsStore.latestVersion)), AppState.highlightStyle);
        }

        this.append((new ScrollingText(null, Strings.get(103))), AppState.textStyle);
        this.append((new ScrollingText(null, "+000 (00) 555-01-00")), AppState.textStyle);

        // A missing logo is only logged, and the form still opens without it.
        try {
            Image aboutLogo = Image.createImage("/logo.png");
            BaseItem image = new BaseItem(null, aboutLogo, AppState.imageStyle);
            this.append(image);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void handleCommand(Command2 command, SizeListener displayable) {
        if (command == this.backCommand) {
            Navigator.pop();
        } else if (command == this.checkUpdateCommand) {
            System.out.println("Checking update");
            // Starts ShutdownThread, which runs the update check for this form.
            ShutdownThread sd = new ShutdownThread(this);
            sd.start();
        } else if (command == this.versionCommand) {
            UpdateChecker.getInstance().openDownloadPage();
        }

    }
}
