package de.fendevia.logic;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Base for all scenes; the static part manages the one current scene, a paused one and a registry
 * by id.
 */
public abstract class Scene {
	
	/**
	 * Set to -1 by the GameScene constructor.
	 */
	public int index;

	/**
	 * Master reference for the game logic.
	 */
	public GameScene game;

	/**
	 * Scenes added with push(); each scene is held only once.
	 */
	public static Vector stack;
	
	public Scene() {
	}

	/**
	 * Configure Scene with game mechanics.
	 */
	public Scene(GameScene g) {
		index = -1;
		game = g;
	}    

	public Scene(int index) {
		this.index = index;
	}

	public void setGame(GameScene game) {
		this.game = game;
	}

	// =================================================
	// PURE VIRTUALS ... ESSENTIAL INTERFACE
	// =================================================

	public abstract String getTitle();

	/**
	 * Returns the number of piece types this scene can create.
	 */
	public abstract int getPieceTypeCount();

	/**
	 * Defines the width of the tile (cell) in the Playfield.
	 */
	public abstract int tileWidth();

	/**
	 * Defines the height of the tile (cell) in the Playfield.
	 */
	public abstract int tileHeight();

	/**
	 * Creates a tile (cell) for the Playfield.
	 */
	public abstract Cell createTile(int type, int col, int row, int state);

	public abstract void  drawEffect(Graphics g, int x, int y, int accTime);
	
	/**
	 * onLeave()
	 *
	 * Called when this Scene stops being the current one.
	 */
	public abstract void onLeave();
	
	public abstract void update();

	// =================================================
	// ... VIRTUALS
	// =================================================

	public abstract void draw(Graphics g);
	

	// =================================================
	// .. ACCESSORS
	// =================================================

	// Background gradient — built by initBackground().
	public static Image background = null;

	// Arrow image — loaded once from arrows.png.
	public static Image arrowsImage = null;

	// Hourglass icon — loaded once at startup from hourglass.png.
	public static Image hourglassImage = null;

	public static final void initBackground() {
		// Gradient width is an eighth of the canvas (240 gives 30); needs canvas set by init.
		background = GameSettings.createGradientFromSpec(
				canvas.getWidth()>>3, canvas.getHeight(),
				GameSettings.config.getString("backgroundcolors"),
				GameSettings.config.getString("backgroundranges"));
		if (arrowsImage == null)
			arrowsImage = GameSettings.loadImage("/arrows.png");
	}


	// Global singletons
	public static Display    display;
	public static   Canvas     canvas;
	public static   GameMidlet midlet;
	private static   Hashtable  registry;
	private static   Scene       current;
	private static   Scene     suspended;
	private static boolean transitioning = false;

	static {
		int[] colorScheme = { 0xffffff, 0xffff00, 0xff0000  };
	}

	public static long   lastTickTime = 0;

	/**
	 * Lookup the Scene registered by ID.
	 */
	public static Scene lookup(Object id) { return (Scene)registry.get(id); }

	// =================================================
	// .. GLOBALS
	// =================================================


	// Initialize the very globals of a Scene.
	// All the drawing apparatus.
	public static final void init(GameMidlet m, Display d, Canvas c) {
		midlet   = m;
		display  = d;
		canvas   = c;
		// Replaces the registry, dropping entries made earlier through register.
		registry = new Hashtable();
	}


	/**
	 * Paint the currently set Scene to the MIDP specific Graphics drawing target.
	 */
	public static void   paint(Graphics g) {
		// During a switch the hourglass is drawn top-right. While nothing is current (startup,
		// pause, mid-switch), the screen is black with the hourglass centered.
		if (current != null) {
			current.draw(g);
			if (transitioning && hourglassImage != null)
				g.drawImage(hourglassImage, canvas.getWidth()-2, 2, g.TOP | g.RIGHT);
		} else {
			g.setColor(0x000000); g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			if (hourglassImage != null)
				g.drawImage(hourglassImage, canvas.getWidth() >> 1, canvas.getHeight() >> 1, g.HCENTER | g.VCENTER);
		}
	}

	public static void repaintCanvas() { canvas.repaint(); }
	public static void runCurrent() { 
		// callSerially runs the scene on the event thread after pending events.
		if (current instanceof Runnable) display.callSerially((Runnable) current);
		canvas.repaint();
	}
	public static void register(Object id, Scene v) {
		// Created here as well, so registration works before init.
		if (registry == null) registry = new Hashtable();
		registry.put(id, v);
	}

	public static final Scene getCurrent() { return current; }

	public static void pause() {
		// Only the first pause suspends; a second one keeps the already suspended scene.
		if (suspended == null && current != null) {
			suspended = current;
			current = null;
		}
	}

	public static void resume() {
		if (suspended != null && current == null) {
			// Restarts the tick clock at resume, so the paused time is not measured from the last
			// tick.
			lastTickTime = System.currentTimeMillis();
			current   = suspended;
			suspended = null;
			if (current instanceof Runnable) {
				repaintCanvas();
				runCurrent();	
			}else repaintCanvas();
		}
	}

	/**
	 * Leaves the current Scene and makes the given one current;
	 * null destroys the MIDlet.
	 */
	public static final void switchTo(Scene v) {
		// Show hourglass before the heavy GC/layout work starts.
		transitioning = true;
		canvas.repaint();
		// Blocks until the hourglass frame is painted, before the slow work starts.
		canvas.serviceRepaints();

		Scene prev = current;
		// current stays null until the switch ends, so paint shows the black hourglass screen
		// meanwhile.
		current    = null;
		if (prev != null) {
			// Errors from onLeave and update are swallowed so the switch always completes.
			try { prev.onLeave(); } catch (Throwable t) {}
		}
		if (v != null) {
			try { v.update(); System.gc(); } catch (Throwable t) {}
		} else {
			// current is already null, so destroyApp goes straight to notifyDestroyed.
			try { midlet.destroyApp(true); } catch (MIDletStateChangeException x) {}
		}
		transitioning = false;
		current = v;
		if (current instanceof Runnable) {
			runCurrent();
		} else repaintCanvas();
	}

	public static final void switchToById(Object id) {
		Scene v = lookup(id);
		if (v == null) return;
		switchTo(v);
	}
	
	public static void push(Scene v) {
		if (stack == null) stack = new Vector();
		// Each scene is added only once.
		if (!stack.contains(v)) stack.addElement(v);
	}
	
	public static int stackSize() {
		if (stack != null) return stack.size();
		else return 0;
	}

	public static Scene stackAt(int i) {
		Scene s = null;
		// Vector.elementAt throws for an index outside 0..size-1.
		if (stack != null) s = (Scene)stack.elementAt(i);
		return s;
	}
	
}
