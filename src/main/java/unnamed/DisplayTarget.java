/*
 * Display operations the app needs: serial runs, colors, showing screens.
 */
package unnamed;

public interface DisplayTarget {
   void callSerially(Runnable r);

   int getColor(int idx);

   void setScreen(GameDisplay screen);

   void setDisplayable(SizeListener screen);
}
