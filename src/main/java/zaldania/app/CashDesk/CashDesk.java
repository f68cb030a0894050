/*
 * MIDlet entry point that, on first start, sets up Navigator, loads the localized strings chosen
 * by the stored language index and opens the first screen. startApp tells a first start from a
 * resume by the midletPaused flag that pauseApp sets, and a resume does nothing. exitMIDlet runs
 * destroyApp and then notifies the platform.
 */
package zaldania.app.CashDesk;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.Navigator;
import unnamed.ExitScreen;
import unnamed.MainMenu2;
import unnamed.Strings;
import unnamed.AppSettings;
import unnamed.SettingsStore;

public class CashDesk
    extends MIDlet {

    private boolean midletPaused = false;
    public static int langId;

    public CashDesk() {
    }

    private void initialize() {
        // Navigator is initialized before startMIDlet pushes to it or reaches the display.
        Navigator.initialize(this);

        try {
          // Reading this field first runs SettingsStore's static initializer, so the stored
          // language index is used.
          langId = SettingsStore.languageIndex;

          // Index 0 loads the ru_RU file and 1 the tj_TJ file; any other value loads neither, and
          // a load failure is only printed.
          switch (langId) {
            case 0:
              Strings.load("/ru_RU.loc");
              break;
            case 1:
              Strings.load("/tj_TJ.loc");
              break;
          }
    }
         catch (IOException e){
         e.printStackTrace();
       }
        }
      public void startMIDlet() {
        // A logged-in session with an access code set opens on the code prompt instead of the
        // main menu.
        if (!AppSettings.isLoggedIn()) {
                Navigator.push(new MainMenu2());
        }
        else {
                if (AppSettings.accessCode.length() != 0) {
                    Navigator.getDisplay().setScreen(new ExitScreen());
                }
                else {
                    Navigator.push(new MainMenu2());
                }
        }
      }

    public void resumeMIDlet() {
    }

    public void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp() {
        if (midletPaused) {
                resumeMIDlet();
        }
        else {
                initialize();
                startMIDlet();
        }
        midletPaused = false;
    }

    public void pauseApp() {
        midletPaused = true;
    }

    public void destroyApp(boolean unconditional) {
    }


}
