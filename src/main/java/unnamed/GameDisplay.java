/*
 * Singleton full-screen canvas that decides which screen is shown and forwards paint, key, pointer
 * and command events to the active panel. createInstance builds it once, registers it in AppState
 * and starts a loading phase. During loading, paint and run call each other through callSerially
 * to fade the background until it is white or 1500 ms pass. Screens requested during loading wait
 * in pendingScreen. setScreen picks a transition style from the new and previous forms, then
 * setScreenInternal either runs a TransitionScreen as the active panel or swaps panels directly.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameDisplay extends Canvas implements Runnable, CommandListener {
  /**
   * Single shared canvas, set once by createInstance; the static getters and setFullScreen read
   * it.
   */
  private static GameDisplay instance;
  /**
   * Screen last switched to, or the TransitionScreen while one plays; it may also be a plain
   * displayable that is not a panel.
   */
  protected SizeListener currentScreen;
  /**
   * Panel that receives paint and input events; it is set to null when a plain displayable is
   * shown.
   */
  protected BaseScreen2 activePanel;
  protected MIDlet midlet;
  private DisplayTarget scheduler;
  private int canvasWidth;
  private int canvasHeight;
  /**
   * When false, setScreenInternal swaps panels directly and never starts a transition.
   */
  protected boolean transitionsEnabled = true;
  private boolean loading;
  /**
   * Packed RGB background colour of the loading screen; it starts at 0 and run raises it on each
   * frame.
   */
  private int fadeLevel;
  /**
   * Screen requested while loading; only the latest request is kept.
   */
  private SizeListener pendingScreen;
  private long loadStartTime;
  private CommandListener2 commandHandler;
  protected int fullHeight;
  /**
   * Set to 1 after a key press and to 0 after a pointer press.
   */
  private int lastInputType = 0;
  /**
   * Set through setWaitingForInput; the next key or pointer press clears it and calls notifyAll on
   * this canvas to wake any thread waiting on it.
   */
  private boolean waitingForInput;
  /**
   * Return value of the active panel's most recent input handler.
   */
  protected boolean inputHandled;
  /**
   * Target of the switch in progress; every exit of setScreenInternal clears it except the loading
   * one.
   */
  private SizeListener nextScreen;
  /**
   * Becomes true on the first showNotify and is never reset; setCanvasSize forwards size changes
   * to the panel only after that.
   */
  private boolean shown;

  protected GameDisplay(MIDlet midlet, DisplayTarget scheduler) {
    this.midlet = midlet;
    this.scheduler = scheduler;
    // Height is read before full-screen mode is switched on; showNotify reads it again if it was
    // 0.
    this.fullHeight = super.getHeight();
    super.setFullScreenMode(true);
  }

  /**
   * Only the first call builds the canvas; later calls return the existing instance and ignore the
   * argument. Setting loading before the canvas goes to the scheduler makes the first paint start
   * the splash fade.
   */
  public static GameDisplay createInstance(MIDlet midlet) {
    if (instance == null) {
      DisplayManager scheduler = DisplayManager.create(midlet);
      instance = new GameDisplay(midlet, scheduler);
      AppState.midlet = midlet;
      AppState.display = instance;
      instance.loading = true;
      instance.loadStartTime = System.currentTimeMillis();
      instance.scheduler.setScreen(instance);
    }
    return instance;
  }

  public int getColor(int colorSpecifier) {
    return scheduler.getColor(colorSpecifier);
  }

  public SizeListener getCurrentScreen() {
    return currentScreen;
  }

  /**
   * Chooses the style and the animate flag, then delegates to setScreenInternal. A Form2 without a
   * style gets one created and applied first, and a styled form's attribute 62 supplies its
   * TransitionScreen. The previous screen is unwrapped from any running transition before it is
   * compared.
   */
  public void setScreen(SizeListener screen) {
    Style style = null;
    boolean animate = true;
    try {
      Form2 form = null;
      if (screen instanceof Form2) {
        form = (Form2) screen;
      }
      TransitionScreen transition = null;
      Object prevTransitionStyle = null;
      if (form != null && form.style == null) {
        form.pendingStyle = form.createStyle();
        form.applyStyle(AppState.getStyle(form));
      }
      if (form != null && form.style != null && form.styled) {
        style = form.style;
        transition = (TransitionScreen) style.getAttribute(62);
      }
      SizeListener prev = currentScreen;
      if (prev != null && prev instanceof TransitionScreen) {
        prev = ((TransitionScreen) prev).toView;
      }
      if (prev != null && prev instanceof Form2) {
        Form2 prevForm = (Form2) prev;
        Command2 defaultCmd = prevForm.defaultCommand;
        // Types 2 and 3 are the MIDP Command.BACK and Command.CANCEL values; leaving a form whose
        // default command has one of these types sets animate to false.
        boolean defaultIsBackOrCancel = defaultCmd != null
            && (defaultCmd.getCommandType() == 2 || defaultCmd.getCommandType() == 3);
        animate = !defaultIsBackOrCancel;
        // Example: moving from a styled form with no transition to one with a transition keeps the
        // new style and sets animate true. In the other cases handled here, the previous form's
        // style replaces the new one and animate is false.
        if (transition == null || !animate || prevForm instanceof AlertScreen) {
          if (prevForm.style != null && prevForm.styled) {
            TransitionScreen prevTransition = (TransitionScreen) prevForm.style.getAttribute(62);
            if (transition != null && prevTransition == null) {
              animate = true;
            } else {
              animate = false;
              style = prevForm.style;
            }
          }
        }
      }
    } catch (Exception ex) {
    }
    // This line is reached even if inspecting the styles threw, and it uses the style and animate
    // values reached so far.
    this.setScreenInternal(screen, animate, style);
  }

  /**
   * Non-BaseScreen2 screens go straight to the scheduler as displayables. For panels, a running
   * transition is aborted first. Otherwise, with transitions enabled and a style carrying a
   * TransitionScreen, the transition becomes the active panel. All other cases fall through to a
   * direct swap, in which the new panel is shown before the old one is hidden.
   */
  public void setScreenInternal(SizeListener screen, boolean useDefaultTransition, Style style) {
    this.nextScreen = screen;
    // During the splash fade the request is held back, and run replays it once loading ends.
    if (this.loading) {
      this.pendingScreen = screen;
      return;
    }
    // Selecting the screen already shown only repaints.
    if (screen == this.currentScreen) {
      this.repaint();
      this.nextScreen = null;
      return;
    }
    if (screen != null && screen instanceof BaseScreen2) {
      if (screen instanceof AlertScreen && this.currentScreen != screen) {
        AlertScreen alert = (AlertScreen) screen;
        // An alert remembers the screen beneath it, unwrapped from any running transition. This is
        // skipped when the caller has already set that screen, as setScreenWithParent does.
        if (alert.pendingScreen == null) {
          SizeListener prev = instance.currentScreen;
          if (prev instanceof TransitionScreen) {
            prev = ((TransitionScreen) prev).toView;
          }
          alert.pendingScreen = prev;
        }
      }
      boolean applyTransition = false;
      BaseScreen2 next = (BaseScreen2) screen;
      // A transition still playing is aborted and its current view hidden; this switch then goes
      // direct, without a new transition.
      if (this.activePanel instanceof TransitionScreen) {
        TransitionScreen transition = (TransitionScreen) this.activePanel;
        transition.abort();
        if (transition.currentView != null) {
          transition.currentView.hideScreen();
        }
      } else if (this.transitionsEnabled) {
        if (style != null) {
          try {
            TransitionScreen transition = (TransitionScreen) style.getAttribute(62);
            SizeListener prev = this.currentScreen;
            if (screen instanceof Form2) {
              applyTransition = true;
            }
            if (transition != null) {
              int displayWidth = this.canvasWidth;
              int displayHeight = this.canvasHeight;
              // While the size is unknown, the static getters measure the canvas and cache the
              // values.
              if (displayWidth == 0) {
                displayWidth = GameDisplay.getCanvasWidth();
                displayHeight = GameDisplay.getCanvasHeight();
              }
              // currentScreen points at the target while start runs, and the transition replaces
              // it right after.
              this.currentScreen = screen;
              transition.start(style, this, displayWidth, displayHeight, prev, screen, useDefaultTransition);
              // If start aborted, the transition is made active and the call recurses without a
              // style. That pass takes the abort branch above and swaps directly to the screen.
              if (transition.aborted) {
                this.activePanel = transition;
                this.currentScreen = transition;
                this.setScreenInternal(screen, false, null);
              } else {
                this.activePanel = transition;
                this.currentScreen = transition;
                // The incoming form is shown before the outgoing screen is hidden and before the
                // transition itself is shown.
                if (applyTransition) {
                  Form2 form = (Form2) screen;
                  form.showScreen();
                }
                if (prev instanceof BaseScreen2) {
                  ((BaseScreen2) prev).hideScreen();
                }
                transition.showScreen();
              }
              // If the canvas is not yet on display, it is handed to the scheduler, and its
              // showNotify later shows the active panel; otherwise it just repaints.
              if (!this.isShown()) {
                this.scheduler.setScreen(this);
              } else {
                this.repaint();
              }
              this.nextScreen = null;
              return;
            }
          } catch (Exception ex) {
          }
        }
      }
      // The new panel is shown here only while the canvas is visible; otherwise showNotify shows
      // it later. Each visible switch also drops a custom command handler.
      if (this.isShown()) {
        if (this.commandHandler != null) {
          this.commandHandler = null;
        }
        if (next != null) {
          next.showScreen();
        }
        // A width of 0 means the size has not been measured yet, so no size is pushed.
        if (this.canvasWidth != 0) {
          screen.sizeChanged(this.canvasWidth, this.canvasHeight);
        }
      }
      // The old panel is hidden only after the new one has become active.
      BaseScreen2 prevPanel = this.activePanel;
      this.activePanel = next;
      this.currentScreen = screen;
      if (prevPanel != null) {
        prevPanel.hideScreen();
      }
      // AppState.lastScreen is kept only when switching to that screen or to a Form2.
      if (AppState.lastScreen != screen && !(screen instanceof Form2)) {
        AppState.lastScreen = null;
      }
      if (!this.isShown()) {
        this.scheduler.setScreen(this);
      } else {
        this.repaint();
      }
      this.nextScreen = null;
    } else {
      // Plain displayables are shown through the scheduler, and the active panel is hidden and
      // cleared so canvas events stop reaching it. A null screen leaves both fields untouched but
      // is still passed on.
      if (screen != null) {
        if (this.activePanel != null) {
          this.activePanel.hideScreen();
          this.activePanel = null;
        }
        this.currentScreen = screen;
      }
      this.scheduler.setDisplayable(screen);
      this.nextScreen = null;
    }
  }

  /**
   * Sets the screen the alert returns to before showing it. A null parent keeps any earlier value,
   * and setScreenInternal fills it from the current screen if it is still null.
   */
  public void setScreenWithParent(AlertScreen alert, SizeListener parent) {
    if (parent != null) {
      alert.pendingScreen = parent;
    }
    this.setScreen(alert);
  }

  public void invokeLater(Runnable runnable) {
    this.scheduler.callSerially(runnable);
  }

  /**
   * Key types 1, 2, 5 and 6 never match; otherwise only key code -6 does. The two methods below
   * follow the same pattern with -7 and -5.
   */
  public final boolean isLeftSoftKey(int keyCode, int keyType) {
    if (keyType == 2 || keyType == 5 || keyType == 1 || keyType == 6) {
      return false;
    }
    return keyCode == -6;
  }

  public final boolean isRightSoftKey(int keyCode, int keyType) {
    if (keyType == 2 || keyType == 5 || keyType == 1 || keyType == 6) {
      return false;
    }
    return keyCode == -7;
  }

  public final boolean isFireKey(int keyCode, int keyType) {
    if (keyType == 2 || keyType == 5 || keyType == 1 || keyType == 6) {
      return false;
    }
    return keyCode == -5;
  }

  /**
   * True for key codes -6, -7 or -5, unless the key type is 1, 2, 5 or 6.
   */
  public boolean isActionKey(int keyCode, int keyType) {
    return this.isLeftSoftKey(keyCode, keyType) || this.isRightSoftKey(keyCode, keyType) || this.isFireKey(keyCode, keyType);
  }

  protected void paint(Graphics g) {
    // While loading, each paint fills the canvas with the current fade colour and draws the label.
    // Anchor 33 is HCENTER|BOTTOM, so the label is centred with its bottom 2 pixels above
    // mid-height. Each paint also queues run, which raises the colour and repaints, and this forms
    // the fade loop.
    if (this.loading) {
      g.setColor(this.fadeLevel);
      g.fillRect(0, 0, canvasWidth, canvasHeight);
      g.setColor(0);
      g.drawString("Loading...", this.canvasWidth / 2, this.canvasHeight / 2 - 2, 33);
      this.scheduler.callSerially(this);
    } else if (this.activePanel != null) {
      this.activePanel.paint(g);
    }
  }

  public static GameDisplay getInstance() {
    return instance;
  }

  public static void setFullScreen(boolean enabled) {
    if (instance != null) {
      instance.setFullScreenMode(enabled);
    }
  }

  /**
   * The handler takes priority over Form2 dispatch in commandAction, and this canvas registers
   * itself as the command listener; the next visible screen switch clears the handler.
   */
  public void setCommandHandler(CommandListener2 handler) {
    this.commandHandler = handler;
    super.setCommandListener(this);
  }

  /**
   * Losing visibility dismisses the active panel rather than hiding it.
   */
  protected void hideNotify() {
    if (this.activePanel != null) {
      this.activePanel.dismiss();
    }
  }

  /**
   * Each showing enters full-screen mode again. The two getter calls cache the canvas size so the
   * active panel gets sizeChanged below. The shared Worker is created when AppState has none, and
   * it is started only after the panel has been shown.
   */
  protected void showNotify() {
    this.shown = true;
    if (this.fullHeight == 0) {
      this.fullHeight = this.getHeight();
    }
    this.setFullScreenMode(true);
    boolean startWorker = false;
    if (AppState.worker == null) {
      AppState.worker = new Worker();
      startWorker = true;
    }
    GameDisplay.getCanvasWidth();
    GameDisplay.getCanvasHeight();
    if (this.activePanel != null) {
      this.activePanel.showScreen();
      if (this.canvasWidth != 0) {
        this.activePanel.sizeChanged(this.canvasWidth, this.canvasHeight);
      }
    }
    if (startWorker) {
      AppState.worker.start();
    }
  }

  /**
   * A key press records input type 1 and releases a thread waiting for input before the panel
   * handles the key.
   */
  protected void keyPressed(int keyCode) {
    this.setLastInputType(1);
    if (this.waitingForInput) {
      this.waitingForInput = false;
      synchronized (this) {
        this.notifyAll();
      }
    }
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.fireKeyPressed(keyCode);
    }
  }

  protected void keyRepeated(int keyCode) {
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.fireKeyRepeated(keyCode);
    }
  }

  protected void keyReleased(int keyCode) {
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.fireKeyReleased(keyCode);
    }
  }

  /**
   * Same as keyPressed, but records input type 0.
   */
  protected void pointerPressed(int x, int y) {
    this.setLastInputType(0);
    if (this.waitingForInput) {
      this.waitingForInput = false;
      synchronized (this) {
        this.notifyAll();
      }
    }
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.firePointerPressed(x, y);
    }
  }

  protected void pointerReleased(int x, int y) {
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.firePointerReleased(x, y);
    }
  }

  protected void pointerDragged(int x, int y) {
    if (this.activePanel != null) {
      this.inputHandled = this.activePanel.firePointerDragged(x, y);
    }
  }

  public void sizeChanged(int width, int height) {
    this.setCanvasSize(width, height, false);
  }

  /**
   * The size is always stored and the canvas repainted; the panel is told only after the first
   * showNotify.
   */
  public void setCanvasSize(int width, int height, boolean isDialog) {
    this.canvasWidth = width;
    this.canvasHeight = height;
    if (this.activePanel != null && this.shown) {
      this.activePanel.sizeChanged(width, height);
    }
    this.repaint();
  }

  /**
   * Returns the cached height, measuring and caching it on first use. Before any instance exists,
   * a new SplashCanvas is measured and nothing is cached.
   */
  public static int getCanvasHeight() {
    int result = 0;
    if (instance != null) {
      if ((result = instance.canvasHeight) == 0) {
        result = instance.getHeight();
        instance.canvasHeight = result;
      }
    } else {
      result = new SplashCanvas().getHeight();
    }
    return result;
  }

  /**
   * Width counterpart of getCanvasHeight, with the same caching.
   */
  public static int getCanvasWidth() {
    int result = 0;
    if (instance != null) {
      if ((result = instance.canvasWidth) == 0) {
        result = instance.getWidth();
        instance.canvasWidth = result;
      }
    } else {
      result = new SplashCanvas().getWidth();
    }
    return result;
  }

  public void repaintRegion(int x, int y, int width, int height) {
    this.repaint(x, y, width, height);
  }

  public void requestRepaint() {
    this.repaint();
  }

  /**
   * Only Command2 instances are handled. The registered handler gets them together with the
   * current screen; without one, an active Form2 dispatches them; otherwise they are dropped.
   */
  public void commandAction(Command command, Displayable displayable) {
    if (command instanceof Command2) {
      if (this.commandHandler != null) {
        this.commandHandler.handleCommand((Command2) command, this.currentScreen);
      } else if (this.activePanel instanceof Form2) {
        ((Form2) this.activePanel).dispatchCommand((Command2) command);
      }
    }
  }

  public void run() {
    // fade the splash background towards white until it is white or the time is up
    int nextLevel = this.fadeLevel + 197379;
    // Example: starting at 0, the level is 1973790 after 10 frames. The loop stops once the next
    // step would reach 16777215 or 1500 ms have passed since createInstance, whichever comes
    // first.
    if (nextLevel < 16777215 && System.currentTimeMillis() - this.loadStartTime <= 1500L) {
      this.fadeLevel = nextLevel;
      this.repaint();
    } else {
      this.loading = false;
      // The string table is loaded by now, so the shared commands get their labels.
      AppState.localizeCommands();
      // setScreen runs after loading is cleared, so the held screen is shown now instead of being
      // held back again.
      if (this.pendingScreen != null) {
        this.setScreen(this.pendingScreen);
        this.pendingScreen = null;
      }
    }
  }

  protected void setWaitingForInput(boolean waiting) {
    this.waitingForInput = waiting;
  }

  private void setLastInputType(int type) {
    this.lastInputType = type;
  }
}
