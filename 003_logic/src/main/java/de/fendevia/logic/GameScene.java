/*
 * Runs one round of the tile game. update() sizes the board and status bars from the canvas and
 * config, builds the board, the preview picture and the rule objects, and registers each one into
 * type-sorted lists. draw() and update(int) walk those lists on every frame. run() passes
 * update(int) the milliseconds since the last tick, and update(int) advances a phase timer: phase
 * 0 shows the motif title and moves to phase 1 after 3000 ms, and in phase 1 onKeyPressed moves
 * the cursor and removes selections. Phases 2, 3 and 4 show a result overlay, and leaving them
 * checks the highscore table. The paused flag keeps the round alive across a trip to the main
 * menu, because update() and onLeave() skip setup and teardown while it is set.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends BackgroundScreen implements Runnable,Updatable,InputListener,IndexPredicate  {

	public static int MAX_SCORE= 250;
	public static int timeLimit = 3000;
	public static int fieldCellCount = 1;
	
	/**
	 * Shown as a percentage in the mode 2 status overlay.
	 */
	public static int crushThreshold = 50;
	/**
	 * Every registered object once; register checks it to skip duplicates.
	 */
	public Vector objects = new Vector();
	/**
	 * Subsets of objects filled by register according to type, then drawn by draw and ticked by
	 * update(int) in registration order.
	 */
	public Vector drawables = new Vector();
	public Vector updatables = new Vector();
	/**
	 * GameScene instances whose drawCounter paints the status bar texts; update() adds this scene
	 * directly.
	 */
	public Vector panels = new Vector();
	/**
	 * Scene objects with index -1, bound to this game through setGame while registered and unbound
	 * by clearAll.
	 */
	public Vector scripts = new Vector();
	public Scene boardConfig;
	public Playfield board;
	public Image topBar;
	public Image bottomBar;
	public int score;
	
	/**
	 * Milliseconds since the last setPhase; drives the phase changes and the blinking status
	 * title.
	 */
	private int phaseTimer;
	/**
	 * Going by the labels draw shows for each value: 0 intro, 1 play, 2 finished, 3 game over, 4
	 * time out.
	 */
	private int phase;
	public Playfield preview;
	/**
	 * Latches once the phase 2 reveal has run, so the reveal runs only once per round; it also
	 * gates the continue key in phase 2.
	 */
	private boolean thresholdReached;
	/**
	 * Turns the phase overlay on in draw; setPhase sets it, and phase 2 clears it after 5000 ms.
	 */
	private boolean messageShown;
	/**
	 * Set when the player leaves for the menu mid round; while it is true, update() and onLeave()
	 * keep the round's state.
	 */
	public boolean paused;
	public String message;
	/**
	 * Points not yet counted in score; showMessage adds them, and so does each tick while timeLeft
	 * is above zero.
	 */
	public int pendingPoints;

	/**
	 * Milliseconds the current message stays on screen; when it reaches zero the message is
	 * cleared.
	 */
	public int timeLeft;
	
	/**
	 * Selected mode, used as the index into the highscore tables.
	 */
	public int levelIndex;
	public static int bonusThreshold = 70;
	/**
	 * Percentage of getHiddenCount over getTotalCount, set on entering phase 2, 3 or 4 and shown
	 * in the result overlay.
	 */
	public int progress;

	public final void addScore(int amount)
	{
		score += amount;
	}

	/**
	 * Books pending points and shows a message for the given time.
	 * @param ticks
	 * @param msg
	 */

	public final void showMessage(int ticks, String msg)
	{
		if (pendingPoints > 0)
			score += pendingPoints;
		pendingPoints = 0;
		timeLeft = ticks;
		// With ticks of zero or less, timeLeft stays 0, so update(int) never counts down or clears
		// this message; callers clear it with showMessage(0, null).
		if (timeLeft<0)
			timeLeft = 0;
		message = msg;
	}

	public GameScene()
	{
		paused = false;
	}

	private void register(Object object)
	{
		if (object == null)
			return;
		// Null and already registered objects are ignored, so an object lands in each matching
		// list at most once.
		if (!objects.contains(object))
		{
			objects.addElement(object);
			if (object instanceof Drawable)
				drawables.addElement(object);
			if (object instanceof Updatable)
				updatables.addElement(object);
			if (object instanceof GameScene)
				panels.addElement(object);
			// Only Scene objects with index -1 count as scripts and are bound to this game.
			boolean sc = (object instanceof Scene) && ((Scene)object).index==-1;
			if (sc)
			{
				scripts.addElement(object);
				((Scene)object).setGame(this);
			}
			// board must already be assigned because listeners attach to it, which is why update()
			// registers the rules after building the board.
			if (object instanceof LevelListener)
				board.addListener((LevelListener)object);
		}
	}

	private void clearAll()
	{
		objects.removeAllElements();
		drawables.removeAllElements();
		updatables.removeAllElements();
		panels.removeAllElements();
		// Scripts are unbound before the list is emptied, so none keeps pointing at this game.
		for (int i=0;i<scripts.size();i++)
		{
			((Scene)scripts.elementAt(i)).setGame(null);
		}
		scripts.removeAllElements();
		// Needs board to be non-null; onLeave calls this before dropping board.
		board.clearListeners();
	}

	private void refreshScripts()
	{
		for (int i=0;i<scripts.size();i++)
		{
			scripts.elementAt(i);
		}
	}

	public final void update()
	{
		// A paused round resumes as it is; only an entry without pause rebuilds everything.
		if (!paused)
		{
			score = 0;
			message = null;
			pendingPoints = 0;
			boardConfig = Scene.stackAt(GameSettings.getSoundEnabled());
			// This first bar uses the configured statusbarheight only to work out the space left
			// for the board.
			topBar = GameSettings.createGradientFromSpec(Scene.canvas.getWidth(), Integer.parseInt(GameSettings.config.getString("statusbarheight")), GameSettings.config.getString("statusbarcolors"), GameSettings.config.getString("statusbarranges"));
			bottomBar = topBar;
			int insetHorz = Scene.canvas.getWidth() ;
			int insetVert = Scene.canvas.getHeight()-topBar.getHeight()-bottomBar.getHeight();
			// Board size in whole tiles, for example a 240x320 canvas, statusbarheight 20 and
			// 16x16 tiles give 240/16 = 15 columns and (320-40)/16 = 17 rows.
			board = new Playfield(
					insetHorz/boardConfig.tileWidth(),
					insetVert/boardConfig.tileHeight(),
					boardConfig,
					0);
			int boardPixelHeight = board.getRows()*boardConfig.tileHeight();
			// The bars are rebuilt to split the leftover height evenly: with 17 rows of 16 px,
			// (320-272)>>1 gives 24 px each.
			int statusBarHeight = (Scene.canvas.getHeight()- boardPixelHeight)>>1;
			topBar = GameSettings.createGradientFromSpec(
					Scene.canvas.getWidth(),
					statusBarHeight,
					GameSettings.config.getString("statusbarcolors"),
					GameSettings.config.getString("statusbarranges"));
			bottomBar = topBar;
			preview = new Playfield(GameSettings.loadImage(GameSettings.getMotifFiles()[GameSettings.getLevel()]));
			// Added straight to panels so that draw paints this scene's score and key label in the
			// bars.
			panels.addElement(this);
			// Registration order sets the drawing and update order within each list.
			register(preview);
			register(board);
			levelIndex = GameSettings.getSelectedMode();
			Vector rules = GameSettings.createRules();
			for (int i=0;i<rules.size();i++)
				register(rules.elementAt(i));
			// setPhase(0) resets score and randomizes the board, so board and preview must exist
			// first.
			setPhase(0);
		}
		// Set on every entry, paused or not, so the first run() delta leaves out the time spent
		// away.
		Scene.lastTickTime = java.lang.System.currentTimeMillis();
	}

	public final void onLeave()
	{
		// Paused rounds are kept so that returning from the menu resumes them; resumeIfPaused
		// clears the flag first to force this teardown.
		if (!paused)
		{
			clearAll();
			topBar = null;
			bottomBar = null;
			board = null;
			preview = null;
			boardConfig = null;
		}
	}

	public final void draw(Graphics g)
	{
		if (Scene.getCurrent()!=this)
			return;
		int width = Scene.canvas.getWidth();
		int height = Scene.canvas.getHeight();
		paintTiled(g);
		int w = board.getColumns()*boardConfig.tileWidth();
		int h = board.getRows()*boardConfig.tileHeight();
		// Board and preview are recentred on every frame from the current canvas size.
		board.setOffset((width-w)>>1,(height-h)>>1);
		preview.setCenterCell((width-preview.getWidth())>>1,(height-preview.getHeight())>>1);
		g.drawImage(topBar,0,0,Graphics.TOP|Graphics.LEFT);
		for (int i=0;i<panels.size();i++)
			((GameScene)panels.elementAt(i)).drawCounter(g, 0, topBar.getWidth(), topBar.getHeight(), 2);
		// The bottom bar reuses the same gradient image, drawn after translating to the bottom
		// edge, and the panels draw their index 1 text there.
		g.translate(0,height-bottomBar.getHeight());
		g.drawImage(topBar,0,0,Graphics.TOP|Graphics.LEFT);
		for (int i=0;i<panels.size();i++)
			((GameScene)panels.elementAt(i)).drawCounter(g, 1, bottomBar.getWidth(), bottomBar.getHeight(), 2);
		// Subtracting the current translation returns the origin to 0,0 whatever offset was
		// applied.
		g.translate(-g.getTranslateX(),-g.getTranslateY());
		for (int i=0;i<drawables.size();i++)
		{
			Drawable drawable = (Drawable)drawables.elementAt(i);
			// Listable drawables are drawn at their own offset, which is undone after each one.
			if(drawable instanceof Listable)
				g.translate(((Listable)drawable).getOffsetX(),((Listable)drawable).getOffsetY());
			drawable.draw(g);
			g.translate(-g.getTranslateX(),-g.getTranslateY());
		}
		g.translate(-g.getTranslateX(),-g.getTranslateY());
		if (message != null || pendingPoints > 0)
			drawMessage(g, message);
		// Overlays appear only while messageShown is set; phase 1 has no case and shows none.
		if (messageShown)
		{
			switch (phase)
			{
			case 0:
				String title = GameSettings.getMotifNames()[GameSettings.getLevel()];
				g.setFont(GameSettings.fontBoldSmall);
				// The motif title sits 2 px below the board's top edge.
				GameSettings.drawStyledText(g, title, 16777215, 8421504, 0, 3, width>>1, 2+board.getOffsetY(), Graphics.TOP|Graphics.HCENTER);
				drawStatus(g, GameSettings.readyLabel, 8454143, 0, 0);
				break;
			case 2:
				drawStatus(g, GameSettings.finishedLabel, 16776960, 16777215, 1);
				break;
			case 3:
				drawStatus(g, GameSettings.gameOverLabel, 8454016, 16777215, 1);
				break;
			case 4:
				drawStatus(g, GameSettings.timeOutLabel, 8454016, 16777215, 1);
				break;
			}
		}
	}

	private void drawMessage(Graphics g, String msg)
	{
		int cx = Scene.canvas.getWidth()>>1;
		// cy is the board's top edge (half the leftover height) plus 4 px.
		int cy = ((Scene.canvas.getHeight()- board.getRows()*board.getScene().tileHeight())>>1)+4;
		// time cycles through 0..199 ms, so the message colour switches every 100 ms.
		int time = (int)(java.lang.System.currentTimeMillis()%200);

		if (msg != null)
		{
			g.setFont(GameSettings.fontSmall);
			GameSettings.drawStyledText(g, msg, time > 100 ? 16777215 : 13421568, 0, 0, 1, cx,cy, Graphics.HCENTER|Graphics.TOP);
		}
	}

	private void drawStatus(Graphics g, String title, int titleColor, int kpiColor, int mode)
	{
		g.setFont(GameSettings.fontLarge);
		int cx = Scene.canvas.getWidth()>>1;
		int cy = (Scene.canvas.getHeight()-g.getFont().getHeight())>>1;
		// Bit 9 of phaseTimer flips every 512 ms, so the title shows for 0..511 ms, hides for
		// 512..1023 ms, and so on.
		boolean blink = ((phaseTimer>>>9)&1)==0;

		if (blink)
			GameSettings.drawStyledText(g, title, titleColor, 0, 0, 1, cx,cy, Graphics.HCENTER|Graphics.TOP);
		cy += g.getFont().getHeight()+4;
		// Mode 1 adds the score and cleared-percentage lines, mode 2 adds a crush line, and mode 0
		// shows only the title.
		if (mode == 1)
		{
			g.setFont(GameSettings.fontSmall);
			GameSettings.drawStyledText(g, score+GameSettings.pointsSuffix, kpiColor, 0, 0, 1, cx,cy, Graphics.HCENTER|Graphics.TOP);
			cy += g.getFont().getHeight()+2;
			g.setFont(GameSettings.fontMedium);
			GameSettings.drawStyledText(g, progress+GameSettings.clearedSuffix, kpiColor, 0, 0, 1, cx,cy, Graphics.HCENTER|Graphics.TOP);
		}
		if (mode == 2)
		{
			g.setFont(GameSettings.fontSmall);
			GameSettings.drawStyledText(g, "CRUSH "+crushThreshold+"%", 16777215, 0, 0, 1, cx,cy, Graphics.HCENTER|Graphics.TOP);
		}
	}
	
	public final void update(int delta)
	{
		// While a message counts down, pending points go into score on every tick.
		if (timeLeft>0)
		{
			score+=pendingPoints;
			pendingPoints = 0;
			timeLeft-=delta;
			if (timeLeft<=0)
			{
				timeLeft=0;
				showMessage(0,null);
			}
		}
		// Every registered updatable ticks even while an overlay shows.
		for (int i=0;i<updatables.size();i++)
		{
			Updatable up = (Updatable)updatables.elementAt(i);
			up.update(delta);
		}
		switch (phase)
		{
		case 0:
			phaseTimer += delta;
			// The intro lasts 3000 ms before play starts.
			if (phaseTimer>=3000)
			{
				setPhase(1);
			}
			break;
		case 2:
			phaseTimer += delta;
			// Runs once, 2000 ms into phase 2: the board's percentage sets how far the preview is
			// revealed, for example 30 of 120 gives 25.
			if (phaseTimer >= 2000 && !thresholdReached)
			{
				int hidden = board.getHiddenCount()* 100 / board.getTotalCount();
				preview.setRevealed(hidden);
				thresholdReached = true;
				// Reaching the reveal threshold unlocks this motif; the unlock message also needs
				// a getRevealedCount of at least 5 and stays for timeLimit ms.
				if (preview.revealed >= Playfield.getRevealThreshold())
				{
					if (board.getRevealedCount()>=5) {
						showMessage(timeLimit,GameSettings.imageUnlockedLabel);
					}
					GameSettings.setMotifEnabled(GameSettings.getLevel(), true);
				}
			}
			// The result overlay hides after 5000 ms, once no points are pending.
			if (phaseTimer>=5000 && pendingPoints == 0 && messageShown)
			{
				messageShown = false;
			}
			break;
		case 4:
		case 3:
			phaseTimer += delta;
			break;
		}
	}

	public final void onKeyPressed(int key) 
	{
		// The right soft key or this literal key code pauses the round in phases 0 and 1 and opens
		// the main menu.
		if (key == GameSettings.softKeyRight || key == -412052)
		{
			if (phase!=4 && phase != 3 && phase != 2)
			{
				paused = true;
				Scene.switchToById("main_menu");
				return;
			}
			else
			if (phase==4 || phase == 3)
			{
				// In phases 3 and 4 it ends the round: paused is cleared so onLeave tears the
				// round down, and a qualifying score goes to highscore input for this mode.
				paused = false;
				showMessage(0,null);
				Highscores table = GameSettings.getHighscoreTables()[levelIndex];
				if (table.qualifies(score))
				{
					ScreenView hsi = (ScreenView)Scene.lookup("highscore_input");
					hsi.selectEntry(score, levelIndex);
				
					Scene.switchTo(hsi);
					return;
				}
				else
				{
					Scene.switchToById("main_menu");
					return;
				}
			}
		}
		// Phase 2 also reaches this switch, because the block above returns only for the other
		// phases.
		switch (phase)
		{
		case 1: 
		{
			int x = board.getPivotX();
			int y = board.getPivotY();
			int columns = board.getColumns();
			int rows = board.getRows();
	        // Moves wrap around the board edges. Diagonal keys 1, 3, 7 and 9 match two of these
	        // tests and move on both axes: key 1 at (0,0) on a 15x17 board goes to x 14, then y
	        // 16.
	        if ((key == GameSettings.keyLeft) || (key == GameSettings.key4) || (key == GameSettings.key1) || (key == GameSettings.key7)) {
				x--;if (x<0) x=columns-1;
				board.recenter(x,y);
	        }
	        if ((key == GameSettings.keyRight) || (key == GameSettings.key6) || (key == GameSettings.key3) || (key == GameSettings.key9)) {
	        	x++;if(x>=columns) x=0;
				board.recenter(x,y);
	        }
	        if ((key == GameSettings.keyUp) || (key == GameSettings.key2) || (key == GameSettings.key3) || (key == GameSettings.key1)) {
	        	y--;if(y<0) y=rows-1;
				board.recenter(x,y);
	        }
	        if ((key == GameSettings.keyDown) || (key == GameSettings.key8) || (key == GameSettings.key7) || (key == GameSettings.key9)) {
	        	y++;if(y>=rows) y=0;
				board.recenter(x,y);
	        }
			// The selection is removed only when it holds more than one cell.
			if ((key == GameSettings.keyFire) || (key == GameSettings.key5) || key == GameSettings.softKeyLeft) {
				board.selectAt();
				if (board.getSelection().size()>1)
					board.removeSelection();
			}
		}	break;
		case 0:
			break;
		case 2:
			    if (key == GameSettings.softKeyRight || key == -412052)
				{
					// Ignored until the phase 2 reveal has run; after that the first motif not yet
					// enabled becomes the level.
					if (thresholdReached)
					{
						GameSettings.setLevel(GameScene.findNextFreeLevel(GameSettings.getLevel()));
						showMessage(0,null);
						Highscores table = GameSettings.getHighscoreTables()[levelIndex];
						if (table.qualifies(score))
						{
							ScreenView hsi = (ScreenView)Scene.lookup("highscore_input");
							// The highscore screen gets this scene as its callback, and score is
							// zeroed after switching.
							hsi.setCallback(this);
							hsi.selectEntry(score, levelIndex);
						
							Scene.switchTo(hsi);
							score = 0;
						}
						else
							Scene.switchTo(this);
					}
				}
			break;
		case 4:
		case 3:
			break;
			
		}
	}
	
	

	public final void onKeyRepeated(int key) 
    {
		// Held fire keys do not repeat, so one press never selects twice; movement keys do repeat.
		if ((key == GameSettings.keyFire) || (key == GameSettings.key5)
				|| key == GameSettings.softKeyLeft) 
			return;
		onKeyPressed(key);
    }

	public final void onUpdate() {}
	public final void run() 
	{
		if (Scene.getCurrent()!=this)
			return;
		long ctime = java.lang.System.currentTimeMillis();
		
		// The delta runs from the end of the previous run() or from update().
		long time = ctime - Scene.lastTickTime;
		update((int)time);
	    Scene.runCurrent();
		// Stamped after runCurrent, so the time spent in it is not counted in the next delta.
		Scene.lastTickTime = java.lang.System.currentTimeMillis();
	}

	public final void setPhase(int phase)
	{
		// Every phase starts its timer at 0 and turns the overlay on.
		phaseTimer = 0;
		this.phase = phase;
		messageShown = true;
		switch (this.phase)
		{
		case 0:
			showMessage(0,null);
			score = 0;
			preview.setRevealed(0);
			board.randomize();
			refreshScripts();
			thresholdReached = false;
			board.setLocked(false);
			if (preview.revealed >= Playfield.getRevealThreshold())
			{
				GameSettings.setLevel(GameScene.findNextFreeLevel(GameSettings.getLevel()));
				preview.setImage(null);
				System.gc();
				preview.setImage(GameSettings.loadImage(GameSettings.getMotifFiles()[GameSettings.getLevel()]));
			}
			break;
		case 1:
			board.setLocked(true);
			break;
		case 2:
		case 3:
		case 4:
			// Percentage of hidden over total cells, for example 30 of 120 gives 25.
			progress=board.getHiddenCount()*100/board.getTotalCount();
			board.setLocked(false);
			break;
		}
		refreshScripts();
	}
	
	private static int findNextFreeLevel(int start)
	{
		int count = GameSettings.getMotifFiles().length;
		int level = start;
		int next;
		// Scans forward from start+1, wrapping, for the first motif not enabled, and stops before
		// start; with 4 motifs and start 2 it checks 3, 0, 1. If all are enabled it returns
		// start+1 mod count, and with one motif it returns 0.
		while ((next = (level+1)%count) != start)
		{
			if (!GameSettings.isMotifEnabled(next))
				return next;
			level = next;
		}
		return (start+1)%count;
	}

	public final boolean accepts(int value)
	{
		// Bitwise test: value 3 accepts phases 1, 2 and 3 but not 4, and phase 0 never matches.
		if ((phase & value)!=0)
			return true;
		return false;
	}
	
	public final void resumeIfPaused()
	{
		if (paused)
		{
			// paused is cleared before onLeave so the teardown actually runs.
			paused = false;
			onLeave();
		}
	}

	public final void drawCounter(Graphics g, int index, int width, int height, int vertical)
	{
		// The right margin is min(6, vertical) plus 2, so vertical 2 puts the text 4 px from the
		// right edge.
		int h = Math.min(6,vertical);
	    String l;
	    int x,y;
		if (index == 0)
		{
			g.setFont(GameSettings.fontMedium);
		    x = (width-h-2);
		    y = ((height-g.getFont().getHeight())>>1)+1;
		    l = GameSettings.scoreLabel+(score);
		}
		else if (index == 1)
		{
			g.setFont(GameSettings.fontMedium);
			x = (width-h-2);
		    y = ((height-g.getFont().getHeight())>>1)+1;
		    // The bottom bar shows the continue label in the result phases and the back-to-menu
		    // label otherwise.
		    if (phase == 4 || phase == 3 || phase == 2)
			    l = GameSettings.continueLabel;
		    else
			    l = GameSettings.backToMenuLabel;
		}
		else
			return;
		GameSettings.drawStyledText(g, l, 0, 0, 16777215, 2, x, y, Graphics.RIGHT|Graphics.TOP);
	}
}
