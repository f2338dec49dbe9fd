/*
 * Runs the MIDlet lifecycle for the game. The first startApp loads shared images, builds the
 * canvas through the subclass and loads handset settings from it. It then shows the canvas
 * full-screen, initialises Screen and calls the subclass start hook. Later startApp calls only
 * resume Screen and SoundPlayer, which pauseApp pauses. destroyApp always saves options and high
 * scores before it decides whether to close.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class BaseMIDlet
       extends MIDlet
{
    private Canvas canvas;

    /**
     * Tells a first launch apart from a resume after pauseApp; destroyApp clears it again.
     */
    private boolean started = false;

    private Display display;

    public abstract void start();

    public abstract Canvas createCanvas();

    public final void startApp()
	    throws MIDletStateChangeException
    {
	try
	{
	    if (!started)
	    {
		started = true;

		Screen.overlayImage = GraphicsUtil.loadImage("/hourglass.png");
		Screen.splashImage = GraphicsUtil.loadImage("/mef_logo.png");

	        display = Display.getDisplay(this);
	        canvas = createCanvas();
		// Runs before start(), whose implementation reads Handset.config through GameOptions.init.
		Handset.load(canvas);
	        display.setCurrent(canvas);
		canvas.setFullScreenMode(true);
	        Screen.init(this, display, canvas);
	        start();
	    }
	    else
	    {
		Screen.resume();
		SoundPlayer.resume();
	    }
	}
	catch (Exception e)
	{
	    // A failure during setup or resume is shown as an error alert instead of propagating.
	    display.setCurrent(new Alert("ERROR...", e.toString(), null, AlertType.ERROR));
	}
    }

    public abstract void stop();

    public final void destroyApp(boolean unconditional)
	    throws MIDletStateChangeException
    {
	GameOptions.saveOptions();
	GameOptions.saveHighScores();

	// While a screen is still current, it is cleared and the MIDlet stays alive; stop() and
	// notifyDestroyed run only once no screen is current.
	if (Screen.getCurrent() != null)
        {
	    Screen.switchTo(null);
    	    return;
        }

        stop();
	started = false;
	
        notifyDestroyed();
    }

    public void pauseApp()
    {
	Screen.pause();
	SoundPlayer.pause();
    }
}
