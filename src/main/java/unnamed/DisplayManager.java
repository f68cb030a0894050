/*
 * Wraps the MIDP Display of one MIDlet behind DisplayTarget; each method forwards to that Display.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class DisplayManager implements DisplayTarget {
   Display display;

   protected DisplayManager(MIDlet midlet) {
      this.display = Display.getDisplay(midlet);
   }

   public void callSerially(Runnable runnable) {
      this.display.callSerially(runnable);
   }

   public int getColor(int colorSpecifier) {
      return this.display.getColor(colorSpecifier);
   }

   public void setScreen(GameDisplay screen) {
      this.display.setCurrent(screen);
   }

   public void setDisplayable(SizeListener screen) {
      // The argument must really be a Displayable, or the cast throws ClassCastException.
      this.display.setCurrent((Displayable)screen);
   }

   public static DisplayManager create(MIDlet midlet) {
      return new DisplayManager(midlet);
   }
}
