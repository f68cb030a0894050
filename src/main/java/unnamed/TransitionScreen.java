/*
 * Animates a switch from one screen to another by rendering both into off-screen images and
 * painting frames until a subclass decides to stop. start renders the two views, optionally copies
 * their pixels and calls onStart. While nextImage is set, each paint schedules run through the
 * controller, and run either repaints or, once shouldContinue returns false or the view is gone,
 * frees the images and hands the controller the destination screen. Input during the animation
 * goes to the destination view, which is painted again into nextImage so frames show its change;
 * abort ends the animation without that switch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract class handling state and event dispatching for generic
 * transition screens.
 */
public abstract class TransitionScreen extends BaseScreen2 implements Runnable {

    /**
     * Set by start and cleared by run when the animation ends; paint schedules frames through it
     * and run shows the destination with it.
     */
    protected GameDisplay controller;
    /**
     * The destination view cast to BaseScreen2, so toView must be one; input goes to it, and run
     * ends the animation once it is null.
     */
    protected BaseScreen2 currentView;
    protected Image frameImage;
    /**
     * Filled only when captureFramePixels is set, with one int per pixel of frameImage, row by
     * row.
     */
    protected int[] framePixels;
    protected boolean captureFramePixels;
    protected Image nextImage;
    protected int[] nextPixels;
    protected boolean captureNextPixels;
    /**
     * Screen size given to start; drawTo renders the destination again at this size.
     */
    protected int width;
    protected int height;
    protected SizeListener fromView;
    protected SizeListener toView;
    protected boolean forward;
    /**
     * Negated translation used when a cropped view was painted, and zero for an uncropped one;
     * renderView sets them.
     */
    protected int fromOffsetX;
    protected int fromOffsetY;
    protected int toOffsetX;
    protected int toOffsetY;
    /**
     * Turns on the flag-116 handling in start, renderView and drawTo; while false, both images are
     * screen-sized plain paints.
     */
    protected boolean animated;
    /**
     * Reset by start; once set, run ends the animation without showing toView.
     */
    protected boolean aborted = false;
    /**
     * Total length in milliseconds, handed to shouldContinue with the time elapsed since
     * startTime.
     */
    protected long duration = 400L;
    protected long startTime;
    /**
     * fastSteps is used when forward is true, slowSteps otherwise.
     */
    protected int fastSteps = 4;
    protected int slowSteps = 5;

    public TransitionScreen() {
        this.setFullScreen(true);
    }

    protected void start(Style transitionType, GameDisplay controller, int width, int height,
                         SizeListener fromView, SizeListener toView, boolean forward) {
        // The view fields are set before rendering because renderView compares against fromView to
        // tell the two views apart.
        this.aborted = false;
        this.width = width;
        this.height = height;
        this.controller = controller;
        this.currentView = (BaseScreen2) toView;
        this.fromView = fromView;
        this.toView = toView;
        Form2 fromForm = fromView instanceof Form2 ? (Form2) fromView : null;
        Form2 toForm = toView instanceof Form2 ? (Form2) toView : null;
        Image firstImage = this.renderView(fromView, toForm, fromForm, width, height);
        Image secondImage = this.renderView(toView, toForm, fromForm, width, height);
        // Either render running out of memory marks the transition aborted and returns before any
        // image, pixel or timing field is set.
        if (firstImage == null || secondImage == null) {
            this.aborted = true;
            return;
        }

        boolean bkgrndPainted;
        if (this.animated) {
            // With flag 116 on the destination, the source image gets the destination's background
            // and overlay painted over it.
            if (fromForm != null && toForm != null && toForm.contentItem != null && toForm.style != null) {
                bkgrndPainted = false;
                Boolean wantsBackground = toForm.style.getBoolean(116);
                if (wantsBackground != null) {
                    bkgrndPainted = wantsBackground;
                }

                Graphics g;
                if (bkgrndPainted) {
                    g = firstImage.getGraphics();
                    if (toForm.background != null) {
                        toForm.background.paint(0, 0, width, height, g);
                    }

                    toForm.paintOverlay(g);
                }
            }

            // With flag 116 on the source, the destination image gets the source's background,
            // painted down to the destination's content bottom, contentY plus contentHeight.
            if (fromForm != null && toForm != null && fromForm.contentItem != null && fromForm.style != null) {
                bkgrndPainted = false;
                Boolean wantsBackground = fromForm.style.getBoolean(116);
                if (wantsBackground != null) {
                    bkgrndPainted = wantsBackground;
                }

                if (bkgrndPainted) {
                    Graphics g = secondImage.getGraphics();
                    if (fromForm.background != null) {
                        fromForm.background.paint(0, 0, width, toForm.contentY + toForm.contentHeight, g);
                    }
                }
            }
        }

        this.frameImage = firstImage;
        if (this.captureFramePixels) {
            // The width and height arguments are reused for the image size, which differs from the
            // screen size after a crop; a 208 by 120 crop gives a 24960-int array.
            width = firstImage.getWidth();
            height = firstImage.getHeight();
            this.framePixels = new int[width * height];
            firstImage.getRGB(this.framePixels, 0, width, 0, 0, width, height);
        }

        this.nextImage = secondImage;
        if (this.captureNextPixels) {
            width = secondImage.getWidth();
            height = secondImage.getHeight();
            this.nextPixels = new int[width * height];
            secondImage.getRGB(this.nextPixels, 0, width, 0, 0, width, height);
        }

        this.forward = forward;
        // startTime is taken only after both renders, so their cost is not counted as elapsed
        // time.
        this.startTime = System.currentTimeMillis();
        this.onStart(transitionType);
        // The first shouldContinue call runs at zero elapsed time, after onStart, and its result
        // is ignored here.
        this.shouldContinue(0L, this.duration);
    }

    /**
     * Returns null on OutOfMemoryError. With flag 116 set on an animated form, the image is
     * cropped to the content item plus border and title. For example, itemWidth 200 with b.left 4 and
     * b.right 4 gives a width of 208.
     */
    protected Image renderView(SizeListener view, Form2 toForm, Form2 fromForm, int createWidth, int createHeight) {
        try {
            BaseScreen2 box = view instanceof BaseScreen2 ? (BaseScreen2) view : null;
            boolean isFrom = view == this.fromView;
            Form2 baseForm = isFrom ? fromForm : toForm;
            Image result = null;
            // Only the destination view is told it is shown, and before it is painted.
            if (!isFrom && box != null) {
                box.onShown();
            }

            int offsetX = 0;
            int offsetY = 0;
            boolean crop = false;
            if (this.animated && baseForm != null && baseForm.contentItem != null && baseForm.style != null) {
                Boolean wantsBackground = baseForm.style.getBoolean(116);
                if (wantsBackground != null) {
                    crop = wantsBackground;
                    if (crop) {
                        createWidth = baseForm.contentItem.itemWidth;
                        createHeight = Math.min(baseForm.contentHeight, baseForm.contentItem.itemHeight);
                        Border b = baseForm.border;
                        if (b != null) {
                            createWidth += b.left + b.right;
                            createHeight += b.top + b.bottom;
                            offsetX = b.left;
                            offsetY = b.top;
                        }

                        ActionItem t = baseForm.getTitleItem();
                        if (t != null) {
                            createHeight += t.itemHeight;
                            offsetY += t.itemHeight;
                            if (t.itemWidth > createWidth) {
                                createWidth = t.itemWidth;
                            }
                        }
                    }
                }
            }

            result = Image.createImage(createWidth, createHeight);
            Graphics g = result.getGraphics();
            g.setClip(0, 0, createWidth, createHeight);
            if (view instanceof BaseScreen2) {
                if (crop) {
                    // Shifts drawing so the content item lands at offsetX, offsetY in the image:
                    // relativeX 10 with offsetX 4 translates by -6, and the stored offset is 6.
                    g.translate(-(baseForm.contentItem.relativeX - offsetX), -(baseForm.contentItem.relativeY - offsetY));
                    baseForm.paintBackground(g);
                    baseForm.paintBorder(g);
                    if (isFrom) {
                        this.toOffsetX = -g.getTranslateX();
                        this.toOffsetY = -g.getTranslateY();
                    } else {
                        this.fromOffsetX = -g.getTranslateX();
                        this.fromOffsetY = -g.getTranslateY();
                    }

                    // The translation is undone before the item itself is rendered, since render
                    // takes its position as arguments.
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                    baseForm.contentItem.render(offsetX, offsetY, offsetX, createWidth, g);
                } else {
                    if (isFrom) {
                        this.toOffsetX = 0;
                        this.toOffsetY = 0;
                    } else {
                        this.fromOffsetX = 0;
                        this.fromOffsetY = 0;
                    }

                    ((BaseScreen2) view).paint(g);
                }
            }

            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    protected void onStart(Style transitionType) {
    }

    protected int frameStep(int from, int to, long time, long duration) {
        // Forward transitions ease with fastSteps and backward ones with slowSteps.
        int steps = this.forward ? this.fastSteps : this.slowSteps;
        return Easing.interpolate(from, to, time, duration, steps);
    }

    protected abstract boolean shouldContinue(long elapsed, long total);

    protected abstract void paintFrame(Graphics g);

    /**
     * Each painted frame schedules run through invokeLater, which drives the animation. Once
     * nextImage is cleared, no further run is scheduled. run is scheduled before the frame is
     * painted, and errors are swallowed, so one bad frame neither escapes paint nor stops the
     * animation.
     */
    public final void paint(Graphics g) {
        try {
            if (this.nextImage != null) {
                this.controller.invokeLater(this);
                this.paintFrame(g);
            }
        } catch (Throwable e) {
        }

    }

    public boolean firePointerPressed(int x, int y) {
        // The view and image are read once into locals so the event and the redraw use the same
        // pair; the redraw also refreshes nextPixels, so later frames show what the view changed.
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean handled = false;
        if (currentView != null) {
            handled = currentView.firePointerPressed(x, y);
            this.drawTo(currentView, currentImage, this.nextPixels);
        }

        return handled;
    }

    public boolean firePointerReleased(int x, int y) {
        // Same forwarding and redraw as firePointerPressed.
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean handled = false;
        if (currentView != null) {
            handled = currentView.firePointerReleased(x, y);
            this.drawTo(currentView, currentImage, this.nextPixels);
        }

        return handled;
    }

    public boolean firePointerDragged(int x, int y) {
        // Same forwarding and redraw as firePointerPressed.
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean handled = false;
        if (currentView != null) {
            handled = currentView.firePointerDragged(x, y);
            this.drawTo(currentView, currentImage, this.nextPixels);
        }

        return handled;
    }

    public void onShown() {
        this.setFullScreen(true);
    }

    public void onHidden() {
    }

    public void sizeChanged(int w, int h) {
    }

    public boolean fireKeyReleased(int keyCode) {
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean processed = false;

        // A failure in the view returns false; one in the redraw keeps the view's result; neither
        // escapes.
        try {
            if (currentView != null) {
                processed = currentView.fireKeyReleased(keyCode);
                this.drawTo(currentView, currentImage, this.nextPixels);
            }
        } catch (Exception e) {
        }

        return processed;
    }

    public boolean fireKeyRepeated(int keyCode) {
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean processed = false;

        // Same handling as fireKeyReleased.
        try {
            if (currentView != null) {
                processed = currentView.fireKeyRepeated(keyCode);
                this.drawTo(currentView, currentImage, this.nextPixels);
            }
        } catch (Exception e) {
        }

        return processed;
    }

    public boolean fireKeyPressed(int keyCode) {
        BaseScreen2 currentView = this.currentView;
        Image currentImage = this.nextImage;
        boolean processed = false;

        // Same handling as fireKeyReleased.
        try {
            if (currentView != null) {
                processed = currentView.fireKeyPressed(keyCode);
                this.drawTo(currentView, currentImage, this.nextPixels);
            }
        } catch (Exception e) {
        }

        return processed;
    }

    /**
     * An animated form with flag 116 is re-rendered into a new nextImage; other views paint
     * straight into img. pixels are then read from the image painted, and must hold one int for
     * each of its pixels.
     */
    protected void drawTo(BaseScreen2 v, Image img, int[] pixels) {
        boolean defaultPaint = true;
        if (this.animated) {
            Form2 frm = v instanceof Form2 ? (Form2) v : null;
            Boolean b;
            if (frm != null && frm.style != null) {
                b = frm.style.getBoolean(116);
                if (b != null && b) {
                    // The destination is not fromView, so renderView takes frm as its form and the
                    // null source form is unused.
                    img = this.nextImage = this.renderView(v, frm, null, this.width, this.height);
                    defaultPaint = false;
                }
            }
        }

        if (defaultPaint) {
            v.paint(img.getGraphics());
        }

        if (pixels != null) {
            img.getRGB(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        }

    }


    public void abort() {
        // Only sets the flag; the next run frees the images and skips the switch to toView.
        this.aborted = true;
    }

    public void run() {
        try {
            // Each call measures time from startTime; while the subclass continues, repaint leads
            // to paint, which schedules run again.
            long time = System.currentTimeMillis() - this.startTime;
            if (this.currentView == null || !this.shouldContinue(time, this.duration) || this.aborted) {
                // Clearing nextImage makes a late paint stop scheduling, and dropping the images
                // before gc lets their memory be reclaimed before the next screen is shown.
                this.frameImage = null;
                this.framePixels = null;
                this.nextImage = null;
                this.nextPixels = null;
                this.currentView = null;
                GameDisplay ctrl = this.controller;
                this.controller = null;
                SizeListener dst = this.toView;
                this.toView = null;
                System.gc();
                // The destination is shown only when the transition was not aborted and the
                // controller and toView were still set.
                if (ctrl != null && !this.aborted && dst != null) {
                    ctrl.setScreenInternal(dst, false, null);
                }
                return;
            }

            this.repaint();
        } catch (Exception e) {
            // On a failure the animation is cut short and the destination shown at once, when
            // controller and toView are still set, even if aborted.
            GameDisplay ctrl = this.controller;
            SizeListener dst = this.toView;
            if (ctrl != null && dst != null) {
                ctrl.setScreenInternal(dst, false, null);
            }
        }

    }
}
