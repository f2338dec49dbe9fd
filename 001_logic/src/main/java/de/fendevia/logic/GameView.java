package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game canvas; forwards painting, key events and visibility changes to the
 * current screen.
 */
public final class GameView extends GameCanvas {
    public GameView() {
        // Do not suppress key events.
        super(false);
    }

    /*
     * Callbacks
     */
    public final void hideNotify() {
        // Timers and sound stop while the canvas is hidden, and resume in showNotify.
        Screen.pause();
        SoundPlayer.pause();
    }

    public final void showNotify() {
        Screen.resume();
        SoundPlayer.resume();
    }

    public final void paint(final Graphics g) {
        try {
            // Any Throwable from painting is dropped, so that frame simply stays unpainted.
            Screen.paintCurrent(g);
        } catch (final Throwable t) {
            return;
        }
    }

    public final void keyPressed(final int keyCode) {
        try {
            // This key exits.
            if (keyCode == -11) {
                Screen.switchTo(null);
                return;
            }

            // Process the interfacing keys.
            final Screen s;
            // Screens that are not a KeyHandler ignore keys.
            if ((s = Screen.getCurrent()) instanceof KeyHandler) {
                ((KeyHandler) s).handleKey(keyCode);
            }
        } catch (final Throwable t) {
            return;
        }
    }
    
    /**
     * Platform key repeats become holds; keyReleased below ends them.
     */
    public final void keyRepeated(final int keyCode) {
        try {
            // Process the interfacing keys.
            final Screen s;
            if ((s = Screen.getCurrent()) instanceof KeyHandler) {
                ((KeyHandler) s).startHold(keyCode);
            }
        } catch (final Throwable t) {
            return;
        }
    }
    
    public final void keyReleased(final int keyCode) {
        try {
            // Process the interfacing keys.
            final Screen s;
            if ((s = Screen.getCurrent()) instanceof KeyHandler) {
                ((KeyHandler) s).stopHold();
            }
        } catch (final Throwable t) {
            return;
        }
    }

    public final void sizeChanged(final int width, final int height) {
        // Reload the background for the new size.
        Screen.loadBackground();
        // The background must be reloaded for the new size before it is handed to BaseScreen.
        BaseScreen.setBackground(Screen.backgroundImage);
    }
}
