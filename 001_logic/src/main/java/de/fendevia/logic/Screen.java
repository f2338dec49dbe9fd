package de.fendevia.logic;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Base for all screens. The static part keeps the registry, the current screen and the screen
 * switching.
 */
public abstract class Screen {

    /** Default foreground color. */
    public int textColor = 0xffffff;

    public int borderColor = 0x808080;

    public int highlightColor = 0xffff00;

    public int accentColor = 0xff8000;

    /** Default background image. */
    public static Image backgroundImage, arrowImage, overlayImage, splashImage;

    /**
     * Reset on resume and on screen entry, so time measured from it starts afresh rather than
     * counting the pause.
     */
    public static long lastTickTime;

    /** Midlet display. */
    public static Display display = null;

    /** Root canvas. */
    public static Canvas canvas = null;

    /** Parent midlet. */
    public static BaseMIDlet midlet = null;

    /** Global screen registry. */
    private static Hashtable screenRegistry = null;

    /** Current screen displayed. */
    private static Screen current = null, pending = null;

    /**
     * True only inside switchTo, while the overlay image should be shown.
     */
    private static boolean transitioning = false;


    /** Called before entering this screen. */
    public abstract void update ();

    /** Paints the scene. */
    public abstract void render (Graphics graphics);

    /** Clean up. Called directly after leaving this screen. */
    public abstract void onLeave ();

    
    /**
     * If the gradient cannot be built, the exception is swallowed and arrowImage is not loaded
     * either. Once loaded, arrowImage is kept across calls.
     */
    public static final void loadBackground () {
        // Create gradient background image
        try {
            backgroundImage = GraphicsUtil.createGradient (canvas.getWidth() >> 3, canvas.getHeight(), Handset.config.getProperty ("backgroundcolors"), Handset.config.getProperty ("backgroundranges"));
            if (arrowImage == null) {
                arrowImage = GraphicsUtil.loadImage ("/arrows.png");
            }
        } catch (Exception exc) {
        }
    }


    /**
     * Needs init or register to have created the registry. Returns null for an unknown id.
     */
    public static Screen find (Object screenId) {
        return (Screen) screenRegistry.get (screenId);
    }


    /**
     * Initializes the stage.
     * @param midlet parent midlet
     * @param display current display
     * @param mainCanvas root canvas
     */
    public static final void init (BaseMIDlet midlet, Display display, Canvas mainCanvas) {
        Screen.midlet = midlet;
        Screen.display = display;
        Screen.canvas = mainCanvas;
        // Replaces the registry, so screens registered before init are dropped.
        Screen.screenRegistry = new Hashtable();
    }


    /**
     * Paints the current screen, or a white canvas with the splash image
     * if no screen is active.
     * @param graphics target graphics
     */
    public static void paintCurrent (Graphics graphics) {
        if (current != null) {
            current.render (graphics);

            // Draw overlay while switching screens
            if (transitioning && overlayImage != null)
                graphics.drawImage (overlayImage, canvas.getWidth() - 2, 2, Graphics.TOP | Graphics.RIGHT);
        } else {
            // Clear with white
            graphics.setColor (0xffffff);
            graphics.fillRect (0, 0, canvas.getWidth(), canvas.getHeight());
            if (splashImage != null)
                graphics.drawImage (splashImage, canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);

            // Draw overlay
            if (overlayImage != null)
                graphics.drawImage (overlayImage, canvas.getWidth() - 1, 1, Graphics.TOP | Graphics.RIGHT);
        }
    }


    /** Repaints the display. Triggers a call to render(). */
    public static void repaintCanvas () {
        canvas.repaint();      
    }


    /**
     * Refreshes the current screen. Restarts ticker if current screen 
     * implements runnable.
     */
    public static void refresh () {
        // Update ticker if available
        if (current instanceof Runnable)
            Screen.display.callSerially ((Runnable) current);

        canvas.repaint();
    }


    /** Registers a screen by its identifier. */
    public static void register (Object screenId, Screen screen) {
        // Put into hashtable
        if (Screen.screenRegistry == null)
            Screen.screenRegistry = new Hashtable();
        // A second registration under the same id replaces the first.
        Screen.screenRegistry.put (screenId, screen);
    }


    /** Returns the current scene. */
    public static final Screen getCurrent () {
        return Screen.current;
    }


    /** Pauses the application. */
    public static void pause () {
        // The paused screen moves to pending, and paintCurrent draws the splash view until resume.
        // A repeated pause changes nothing.
        if (pending == null && current != null) {
            pending = current;
            current = null;
        }
    }


    /** Resumes the application. */
    public static void resume () {
        // Only acts after a matching pause.
        if (pending != null && current == null) {
            lastTickTime = System.currentTimeMillis();
            Screen.current = pending;
            pending = null;
            if (current instanceof Runnable) {
                // Repaint canvas, then force a refresh to restart the ticker
                Screen.repaintCanvas();
                Screen.refresh();
            } else {
                Screen.repaintCanvas();
            }
        }
    }


    /** Switches to the specified screen; null exits the application. */
    public static final void switchTo (Screen screen) {
        // Show transition overlay
        transitioning = true;
        // serviceRepaints paints the overlay now, over the old screen, before the slow onLeave,
        // update and gc.
        Screen.canvas.repaint();
        Screen.canvas.serviceRepaints();

        // Hide previous screen
        Screen previous = current;
        // current is null while the old screen is torn down and the new one is prepared, so any
        // paint in between shows the splash view.
        current = null;
        if (previous != null) {
            // Failures in onLeave or update are swallowed so the switch always completes.
            try {
                previous.onLeave();
            } catch (Throwable exc) {
            }
        }

        // Quit program?
        if (screen != null) {
            try {
                screen.update();
                System.gc();
            } catch (Throwable exc) {
            }
        } else {
            // OK, exit
            try {
                // A null screen ends the midlet; current is then set to null below.
                Screen.midlet.destroyApp (true);
            } catch (MIDletStateChangeException exc) {
            }
        }

        // Show new screen
        transitioning = false;
        Screen.current = screen;
        // Runnable screens have their ticker restarted through callSerially.
        if (current instanceof Runnable) {
            Screen.refresh();
        } else {
            Screen.repaintCanvas();
        }
    }


    /** Switches to and shows the specified screen. */
    public static final void showById (Object screenId) {
        Screen screen = find (screenId);
        // An unknown id leaves the current screen in place.
        if (screen == null) {
            return;
        }
        Screen.switchTo (screen);
    }

}
