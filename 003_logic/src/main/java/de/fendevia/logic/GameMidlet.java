/*
 * Bridges the MIDP lifecycle to the static Scene manager. The first startApp builds the subclass's
 * canvas, initialises Scene and calls start(). pauseApp parks the current scene, and later
 * startApp calls resume it. destroyApp saves options and highscores first.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GameMidlet extends MIDlet {

  private Display display;
  private Canvas  canvas;
  private boolean started = false;

	public abstract void start();
	public abstract Canvas createCanvas();


  public final void startApp() throws MIDletStateChangeException {
    try {
      if (!started) {
        started = true;
				// Loaded before anything is shown so that Scene.paint can draw the hourglass while
				// no scene is current.
				Scene.hourglassImage = GameSettings.loadImage("/hourglass.png");
        display = Display.getDisplay(this);
        canvas  = createCanvas();
				GameSettings.loadHandset(canvas);
        display.setCurrent(canvas);
        Scene.init(this, display, canvas);
        start();
      } else {
        Scene.resume();
      }
    } catch (Exception ex) {
      display.setCurrent(new Alert("ERROR...", ex.toString(), null, AlertType.ERROR));
    }
  }

  public final void destroyApp(boolean b) throws MIDletStateChangeException {
		GameSettings.saveOptions();
		GameSettings.saveHighscores();
    // switchTo(null) clears current and calls destroyApp again, and that second call takes the
    // else branch.
    if (Scene.getCurrent() != null) Scene.switchTo(null);
    else { started = false; notifyDestroyed(); }
  }

  public void pauseApp() { 
		Scene.pause();
	}

}
