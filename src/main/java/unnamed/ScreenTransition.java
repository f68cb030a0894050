package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A transition between two screens.
 * <p>
 * ScreenTransition is a widget that handles the transition between the source
 * screen and the target screen in a scene change. This widget therefore
 * undertakes two responsibilities:
 * <ul>
 * <li>It monitors the screen change transition.</li>
 * <li>It routes events to the current target screen.</li>
 * </ul>
 * .
 * <p>
 * Each concrete class defines the effects and how to paint them.
 * </p>
 */
public abstract class ScreenTransition extends Widget implements Runnable {
    /**
     * The navigator used for this transition.
     */
    protected History navigator;

    /**
     * The target widget of this transition. Events are routed to
     * this widget.
     */
    protected Widget targetWidget;

    /**
     * The source screen pixels.
     */
    protected Image frontImage;
    /**
     * These are filled only if keepFrontPixels is set before init(). They hold one ARGB int per
     * pixel of frontImage.
     */
    protected int[] frontPixels;
    protected boolean keepFrontPixels;

    /**
     * The target screen pixels.
     */
    protected Image backImage;
    protected int[] backPixels;
    protected boolean keepBackPixels;

    /**
     * The screen size in pixels.
     */
    protected int width, height;

    /**
     * Both source screen and target screen.
     */
    protected SizeListener fromScreen, toScreen;

    /**
     * True if the screen transition is forward.
     */
    protected boolean forward;

    /**
     * The offset of the source screen.
     */
    protected int fromOffsetX;
    protected int fromOffsetY;

    /**
     * The offset of the target screen.
     */
    protected int toOffsetX;
    protected int toOffsetY;

    /**
     * Whether scrollable panels are rendered with their full content
     * during the transition.
     */
    protected boolean animated;

    /**
     * True if the animation stops.
     */
    protected boolean aborted = false;

    /**
     * Duration of the animation in milliseconds.
     */
    protected long duration = 400;

    /**
     * The start animation time in system milliseconds.
     */
    protected long startTime;

    /**
     * Steps of the effect when moving forward.
     */
    protected int fastSteps = 4;

    /**
     * Steps of the effect when moving back.
     */
    protected int slowSteps = 5;

    public ScreenTransition() {
        // The transition is active from construction. activate() only sets it active again.
        setActive(true);
    }

    /**
     * Prepares the transition between the two screens.
     *
     * @param style the style used during the transition.
     * @param nav the current History.
     * @param width the width, in pixels, of the widget.
     * @param height the height, in pixels, of the widget.
     * @param fromScreen The source screen.
     * @param toScreen The target screen.
     * @param forward True for forward movement.
     */
    protected void init(Style style, History nav, int width, int height,
                        SizeListener fromScreen, SizeListener toScreen,
                        boolean forward) {
        // Cleared here so that an instance cancelled earlier can be started again.
        aborted = false;
        this.width = width;
        this.height = height;
        this.navigator = nav;
        // toScreen must be a Widget, or this cast throws ClassCastException. Routed events go to
        // this widget.
        this.targetWidget = (Widget) toScreen;
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;

        // This is null when the screen is not a Panel. All the scroll-specific painting below then
        // requires both panels.
        Panel oldPanel = fromScreen instanceof Panel ? (Panel) fromScreen : null;
        Panel newPanel = toScreen instanceof Panel ? (Panel) toScreen : null;

        /* Allocate the images where to paint the screens */
        Image fromImage = renderScreen(fromScreen, newPanel, oldPanel, width,
                                       height);
        Image toImage = renderScreen(toScreen, newPanel, oldPanel, width,
                                     height);

        // renderScreen returns null on OutOfMemoryError. The transition is then aborted before any
        // pixel buffers are allocated, and startTime is not set.
        if (fromImage == null || toImage == null) {
            aborted = true;
            return;
        }

        // Style entry 116 is read as a Boolean. Only TRUE enables the extra background painting.
        if (animated) {
            /* Draw the contents background and border */
            Graphics g;
            if (oldPanel != null && newPanel != null &&
              newPanel.content != null && newPanel.style != null) {
                Boolean scroll =
                  newPanel.style.get(116);
                if (scroll != null && scroll.booleanValue()) {
                    g = fromImage.getGraphics();
                    if (newPanel.background != null) {
                        newPanel.background.paint(0, 0, width, height, g);
                    }
                    newPanel.paintBorder(g);
                }
            }
            if (oldPanel != null && newPanel != null &&
                oldPanel.content != null && oldPanel.style != null) {
                Boolean scroll =
                  oldPanel.style.get(116);
                if (scroll != null && scroll.booleanValue()) {
                    g = toImage.getGraphics();
                    if (oldPanel.background != null) {
                        // newPanel cannot be null here because the condition checks it. The
                        // painted height is newPanel's title plus content height, not the image
                        // height.
                        oldPanel.background.paint(0, 0, width,
                          newPanel.titleHeight + newPanel.contentHeight,
                          g);
                    }
                }
            }
        }

        this.frontImage = fromImage;
        // The pixels are copied after the background painting above, so they match the final
        // image. The buffer size comes from the image, which can differ from width x height in
        // animated mode.
        if (keepFrontPixels) {
            int w = fromImage.getWidth();
            int h = fromImage.getHeight();
            this.frontPixels = new int[w * h];
            fromImage.getRGB(frontPixels, 0, w, 0, 0, w, h);
        }
        this.backImage = toImage;
        if (keepBackPixels) {
            int w = toImage.getWidth();
            int h = toImage.getHeight();
            this.backPixels = new int[w * h];
            toImage.getRGB(backPixels, 0, w, 0, 0, w, h);
        }
        this.forward = forward;

        // Elapsed time in run() is measured from here.
        startTime = System.currentTimeMillis();
        // onStart runs before the first isFinished(0, duration) evaluation, so a subclass can
        // prepare the state that the first step uses.
        onStart(style);

        /* Evaluate the first animation step. */
        isFinished(0, duration);
    }

    /**
     * Renders the specified screen onto an image.
     * 
     * @param screen The screen to render.
     * @param toPanel The new panel.
     * @param fromPanel The old panel.
     * @param width The width of the rendered image.
     * @param height The height of the rendered image.
     * @return The rendered image, or null if out of memory.
     */
    protected Image renderScreen (SizeListener screen, Panel toPanel,
                                  Panel fromPanel, int width, int height) {
        try {
            /* Determine if the screen can be animated: setup the rendering area */
            boolean from = screen == fromScreen;
            // from is true only when screen is the screen the transition starts from. Otherwise
            // aPanel is toPanel, and the screen is activated before it is painted.
            Panel aPanel = from ? fromPanel : toPanel;
            Object oldWidget = null;

            if (!from && screen instanceof Widget) {
                ((Widget) screen).activate();
            }
   
            boolean animate = false;
            int xTranslate = 0, yTranslate = 0;
            if (animated && aPanel != null && aPanel.content != null &&
                aPanel.style != null) {
                Boolean scroll =
                  aPanel.style.get(116);
                if (scroll == null)
                    animate = false;
                else {
                    animate = scroll.booleanValue();
                }
                  if (animate) {
                    // Example: contentWidth 200 and a content height of 300 against a panel
                    // contentHeight of 250 gives 200 x 250. Margins of 4 on each side give 208 x
                    // 258. A layout contentHeight of 20 gives a height of 278 and a yTranslate of
                    // 24.
                    width = ((ContentLayout) aPanel.content).contentWidth;
                    height = Math.min(aPanel.contentHeight,
                        ((ContentLayout) aPanel.content).contentHeight);
    
                    Margins margins = aPanel.margins;
                    if (margins != null) {
                        width += margins.left + margins.right;
                        height += margins.top + margins.bottom;
                        xTranslate = margins.left;
                        yTranslate = margins.top;
                    }
                    ContentLayout content = aPanel.getContentLayout();
                    if (content != null) {
                        height += content.contentHeight;
                        yTranslate += content.contentHeight;
                        /* If the content is wider, then use its
                         * width to render the screen.
                         */
                        if (content.contentWidth > width) {
                            width = content.contentWidth;
                        }
                    }
                }
            }
    
            // Only the local width and height were changed; the caller's values are unaffected. If
            // allocation fails, OutOfMemoryError is caught below.
            Image im = Image.createImage(width, height);
            Graphics g = im.getGraphics();
            g.setClip(0, 0, width, height);
    
            if (screen instanceof Widget) {
                if (animate) {
                    /* Paint the background and contents */
                    /* Use a negative translate so that the content
                     * appears at top-left of the image
                     */
                    g.translate(-(((ContentLayout) aPanel.content).offsetX - xTranslate),
                                -(((ContentLayout) aPanel.content).offsetY - yTranslate));
                    // The translate above moves the content's scroll offset so that the visible
                    // part lands at (xTranslate, yTranslate).
                    aPanel.paintBackground(g);
                    aPanel.paintContents(g);
                    // The offsets are stored crosswise. Rendering the source panel writes
                    // toOffsetX/Y, and any other screen writes fromOffsetX/Y.
                    if (from) {
                        toOffsetX = -g.getTranslateX();
                        toOffsetY = -g.getTranslateY();
                    }
                    else {
                        fromOffsetX = -g.getTranslateX();
                        fromOffsetY = -g.getTranslateY();
                    }
                    // The translation is reset to the origin before setViewport paints through the
                    // same Graphics.
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                    aPanel.content.setViewport(xTranslate, yTranslate,
                                               xTranslate, width, g);
                }
                else {
                    // In non-animated mode the screen is painted untranslated, so its recorded
                    // offset is zero.
                    if (from) {
                        toOffsetX = toOffsetY = 0;
                    }
                    else {
                        fromOffsetX = fromOffsetY = 0;
                    }
                    ((Widget) screen).paint(g);
                }
            }
            return im;
        } catch (OutOfMemoryError ex) {
            // A null return makes init() abort the transition, and it makes renderTo() clear
            // backImage.
            return null;
        }
    }

    /*======================================================================
     * EVENT ROUTING
     *====================================================================*/

    /**
     * Called after init.
     * We let subclasses perform whatever init code they want.
     */
    protected void onStart(Style screenStyle) {
    }

    /**
     * Computes the value for a particular animation step.
     */
    protected int computeStep(int start, int end, long elapsedTime,
                              long animationTime) {
        // Forward transitions interpolate in fastSteps (4), and backward ones in slowSteps (5).
        int steps = forward ? fastSteps : slowSteps;
        return Interpolator.interpolate(start, end, elapsedTime,
                                        animationTime, steps);
    }

    /**
     * Updates the animation for the elapsed time; the transition
     * goes on while this returns true.
     */
    protected abstract boolean isFinished(long elapsedTime,
                                          long animationTime);

    /**
     * Draws one frame of the animation.
     */
    protected abstract void paintFrame(Graphics g);

    /**
     * Draws one frame of the animation.
     */
    public final void paint(Graphics g) {
        try {
            // Nothing is painted until init() sets backImage, or after run() clears it. Each
            // painted frame posts this Runnable, so run() is scheduled once per frame.
            if (backImage != null) {
                paintFrame(g);
                navigator.post(this);
            }
        } 
        catch (Throwable ex) {
        }
    }

    public boolean pointerPressed(int x, int y) {
        boolean result = false;
        // The fields are read once into locals. The target and image then stay the same for the
        // whole call even if run() clears them.
        Widget target = targetWidget;
        Image backImage = this.backImage;
        if (target != null) {
            result = target.pointerPressed(x, y);
            // The target is repainted into the back image, so the next frame shows the effect of
            // the event.
            renderTo(target, backImage, backPixels);
        }
        return result;
    }

    public boolean pointerReleased(int x, int y) {
        boolean result = false;
        Widget target = targetWidget;
        Image backImage = this.backImage;
        if (target != null) {
            result = target.pointerReleased(x, y);
            renderTo(target, backImage, backPixels);
        }
        return result;
    }

    public boolean pointerDragged(int x, int y) {
        boolean result = false;
        Widget target = targetWidget;
        Image backImage = this.backImage;
        if (target != null) {
            result = target.pointerDragged(x, y);
            renderTo(target, backImage, backPixels);
        }
        return result;
    }

    public void activate() {
        setActive(true);
    }

    public void deactivate() {
    }

    public void sizeChanged(int width, int height) {
    }

    public boolean keyPressed(int keyCode) {
        boolean result = false;
        /* Route the events to the final screen. This allows the user
         * to interact with the items in the final screen during the
         * transition.
         */
        Widget target = targetWidget;
        Image backImage = this.backImage;
        // Exceptions from key routing are swallowed. Pointer routing does not catch them.
        try {
            if (target != null) {
                result = target.keyPressed(keyCode);
                renderTo(target, backImage, backPixels);
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    public boolean keyReleased(int keyCode) {
        boolean result = false;
        /* Route the events to the final screen. This allows the user
         * to interact with the items in the final screen during the
         * transition.
         */
        Widget target = targetWidget;
        Image backImage = this.backImage;
        try {
            if (target != null) {
                result = target.keyReleased(keyCode);
                renderTo(target, backImage, backPixels);
            }
        } 
        catch (Exception e) {
        }
        return result;
    }

    public boolean keyRepeated(int keyCode) {
        boolean result = false;
        /* Route the events to the final screen. This allows the user
         * to interact with the items in the final screen during the
         * transition.
         */
        Widget target = targetWidget;
        Image backImage = this.backImage;
        try {
            if (target != null) {
                result = target.keyRepeated(keyCode);
                renderTo(target, backImage, backPixels);
            }
        } 
        catch (Exception e) {
        }
        return result;
    }

    /**
     * A scrollable Panel target is fully re-rendered into a new backImage, whose pixels are then
     * read, instead of being painted into the image argument. That re-render passes a null
     * fromPanel, so it activates the target again and overwrites fromOffsetX/Y.
     */
    protected void renderTo(Widget target, Image image, int[] pixels) {
        boolean simple = true;
        if (animated) {
            /* If the target is a scrollable Panel ... */
                Panel panel = target instanceof Panel ?
                  (Panel) target : null;
                Style panelStyle;
                if (panel != null && (panelStyle = panel.style) != null) {
                    Boolean scroll = panelStyle.get(116);
                    if (scroll != null && scroll.booleanValue()) {
                        /* ... render the screen again */
                        image = backImage =
                          renderScreen(target, panel, null, width, height);
                        simple = false;
                    }
                }
        }
	    if (simple) {
	        target.paint(image.getGraphics());
	    }
        if (pixels != null) {
            // This reads the whole image painted above, re-rendered or not, so pixels must hold one
            // entry for each of its pixels.
            image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
    }

    public void cancel() {
        aborted = true;
    }

    public void run() {
        try {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - startTime;

            // The transition ends when there is no target, when isFinished returns false, or when
            // it has been cancelled. Otherwise finish() continues the animation.
            if (targetWidget == null || !isFinished(elapsedTime, duration) ||
                aborted) {
                /* Release resources and show the target screen */
                frontImage = null;
                frontPixels = null;
                backImage = null;
                backPixels = null;
                targetWidget = null;

                // navigator and toScreen are cleared before navigating. A later run() then finds
                // them null and does not navigate a second time.
                History nav = navigator;
                navigator = null;
                SizeListener screen = toScreen;
                toScreen = null;

                System.gc();
                
                // A cancelled transition releases its resources but never shows the target screen.
                if (nav != null && !aborted && screen != null) {
                    nav.navigate(screen, false, null);
                }
            }
            else {
                /* Keep animating */
            	finish();
            }
        } catch (Exception e) {
            // These are already null if the failure came after the release above, and then no
            // navigation happens.
            History nav = navigator;
            SizeListener screen = toScreen;
            if (nav != null && screen != null) {
                nav.navigate(screen, false, null);
            }
        }
    }
}
