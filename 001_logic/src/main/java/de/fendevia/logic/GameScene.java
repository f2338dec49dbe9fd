/*
 * Runs the gameplay screen. A fresh update() builds a playfield sized to the canvas, a tile
 * revealer and the rules from GameOptions, and register() files each object into every list whose
 * interface it implements. run() measures the time since Screen.lastTickTime and passes it to
 * update(delta), which advances the message timer, every Ticker and the phase logic, then asks for
 * a repaint. render() draws the status bars with their overlays, then the drawables, then the
 * message and banner layers. The paused flag makes update() and onLeave() keep all game objects,
 * so a game left for the menu can resume.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The top-level gameplay screen.  This class is responsible for
 * running the game loop, processing input and drawing.
 */
public final class GameScene extends BaseScreen
           implements Runnable, Ticker, KeyHandler, KeyFilter, StatusBarDrawable {

    /** timing constants */
    public static int   introDuration = 250;
    /**
     * Milliseconds the level-complete message stays up in phase 2; timeLeft is counted down by the
     * same millisecond deltas.
     */
    public static int countdownLimit   = 3000;
    public static int fieldCellCount  = 1;

    /** crusher related constants */
    public static int crushPercent = 50;
    public static int crushThreshold = 50;

    /** the registered game objects */
    public Vector /* of Object */             objects   = new Vector();
    /**
     * Painted by render in registration order, each translated to its own offset when it is
     * Dimensioned.
     */
    public Vector /* of Drawable */           drawables = new Vector();
    /**
     * Advanced on every update(delta) in registration order, before the phase logic runs.
     */
    public Vector /* of Ticker */             tickers = new Vector();
    /**
     * Also holds this scene itself, which update() adds directly rather than through register, so
     * it is not in objects.
     */
    public Vector /* of StatusBarDrawable */        overlays;
    /**
     * Each behavior gets this scene as its scene while registered; clearAll sets it back to null.
     */
    public Vector /* of Behavior */         behaviors  = new Vector();

    /** tile sprites */
    public SpriteSet tileSet;

    /** gameplay objects */
    public Playfield grid;
    public Image          topBar;
    public Image        bottomBar;
    public int                                 score;
    /**
     * Reset to 0 by setPhase and summed in phases 0, 2, 3 and 4; its bit 9 also drives the banner
     * blinking.
     */
    private int      phaseTimer;
    public int                              phase;
    public TileRevealer                       revealer;
    /**
     * Set once the cleared share has been revealed in phase 2; handleKey ignores the menu key in
     * phase 2 until then.
     */
    private boolean thresholdReached;
    /**
     * Set on every setPhase; only the phase 2 logic clears it again.
     */
    private boolean showingBanner;

    /** flags */
    public boolean paused  = false;

    /** messages */
    public String       message;
    /**
     * Folded into score by showMessage and on each tick while a message is timing out.
     */
    public int                         pendingScore;
    public int                         timeLeft;
    /**
     * Index into GameOptions.getHighScores(), taken from the chosen rule index.
     */
    public int                  highScoreSlot;
    /**
     * Share of empty cells in percent, taken when a phase ends; for example 30 empty of 120 cells
     * gives 25.
     */
    public int                      progressPercent;


    // *******************************************************************************************


    public GameScene() {
        this.overlays = new Vector();
    }

    /**
     * Adds extra points.
     */
    public final void addScore(int points) {
        // Adds straight to score, bypassing pendingScore.
        score += points;
    }

    /**
     * Shows a message for the given time.
     */
    public final void showMessage(int timeLeft, String message) {
        // Only the addition is conditional; pendingScore is set to 0 on every call.
        if (pendingScore > 0) score += pendingScore; pendingScore = 0;
        // Negative times clamp to 0, and update only counts down while timeLeft is above 0, so a
        // zero time starts no countdown.
        this.timeLeft = timeLeft; if (this.timeLeft < 0) this.timeLeft = 0;
        this.message  = message;
    }

    /**
     * Registers an object with every list matching its interfaces.
     */
    private void register(Object candidate) {
        // check
        if (candidate == null) return;
        // Duplicates are ignored, so an object is never painted or ticked twice.
        if (objects.contains(candidate)) return;

        // register
        objects.addElement(candidate);

        // These checks are independent, so one object can land in several lists.
        if (candidate instanceof Drawable) drawables.addElement(candidate);
        if (candidate instanceof Ticker) tickers.addElement(candidate);
        if (candidate instanceof StatusBarDrawable)   overlays.addElement(candidate);
        // The scene reference lets a behavior read phase and call setPhase, as Bomb does when it
        // has exploded.
        if (candidate instanceof Behavior) {
            behaviors.addElement(candidate);
            ((Behavior)candidate).scene = this;
        }
        // Rules become grid listeners, so grid must already exist; update creates it before the
        // first register call.
        if (candidate instanceof Rule)
            grid.addListener((Rule)candidate);
    }

    /**
     * Unregisters all objects.
     */
    private void clearAll() {
        // Clearing overlays also drops this scene itself; a fresh update() adds it back.
        objects.removeAllElements();
        drawables.removeAllElements();
        tickers.removeAllElements();
        overlays.removeAllElements();

        // deactivate all behaviors
        for (int i=0; i<behaviors.size(); i++)
            ((Behavior)behaviors.elementAt(i)).scene = null;
        // Scenes are detached before the list is emptied, so no removed behavior keeps this scene.
        behaviors.removeAllElements();

        // clear grid
        grid.clearListeners();
    }

    /**
     * Lets every behavior reinitialize itself against the grid.
     */
    private void initBehaviors() {
        // Called from setPhase(0) right after grid.fillRandom, so every behavior sees the freshly
        // filled grid.
        for (int i=0; i<behaviors.size(); i++) {
            ((Behavior)behaviors.elementAt(i)).update(grid);
        }
    }


    // *******************************************************************************************


    /**
     * Sets up a new game, unless the screen is resumed from the pause menu.
     */
    public final void update() {
        // On resume the existing grid, score and phase are kept.
        if (!paused) {
            // reset local fields
            score = 0;
            message = null;
            pendingScore = 0;

            // The first gradient uses the configured status bar height only to work out how much
            // room the grid gets; it is rebuilt below.
            tileSet = SpriteSet.get(GameOptions.getTilesetIndex());
            topBar = GraphicsUtil.createGradient(Screen.canvas.getWidth(), Integer.parseInt(Handset.config.getProperty("statusbarheight")), Handset.config.getProperty("statusbarcolors"), Handset.config.getProperty("statusbarranges"));
            bottomBar = topBar;

            // set up the grid
            int   scrWidth =  Screen.canvas.getWidth();
            // Height left for the grid is the canvas minus both bars.
            int  scrHeight =  Screen.canvas.getHeight() - topBar.getHeight() - bottomBar.getHeight();
            // Integer division drops partial tiles: a 176 pixel wide canvas with 16 pixel tiles
            // gives 11 columns, and 208 minus two 20 pixel bars leaves 168, which gives 10 rows.
            grid = new Playfield(scrWidth / tileSet.getFrameWidth(), scrHeight / tileSet.getFrameHeight(), tileSet);

            // calculate and set up background bar graphics
            int gridHeight = grid.height * tileSet.getFrameHeight();
            // The bars then share the leftover height evenly: with 10 rows of 16 pixels on a 208
            // pixel canvas each bar is (208 - 160) >> 1 = 24 pixels.
            int barHeight  = (Screen.canvas.getHeight() - gridHeight) >> 1;
            topBar    = GraphicsUtil.createGradient(Screen.canvas.getWidth(), barHeight, Handset.config.getProperty("statusbarcolors"), Handset.config.getProperty("statusbarranges"));
            // Both bars are the same Image object.
            bottomBar =  topBar;

            // add the revealer to the level
            revealer = new TileRevealer(GraphicsUtil.loadImage(GameOptions.getMotifFiles()[GameOptions.getLevelIndex()]));

            // -- build up the elements -------------------------------------------------------------------------------
            // -- this screen draws into the status bars itself
            overlays.addElement(this);
            // -- add revealer
            register(revealer);
            // -- add the board
            register(grid);
            // -- activate game rules
            highScoreSlot = GameOptions.getRuleIndex();
            // Each rule goes through register, so an object such as Bomb enters the ticker,
            // overlay, behavior and listener lists at once.
            Vector rules = GameOptions.createRules();
            for(int i = 0; i < rules.size(); i++) register(rules.elementAt(i));
            // -- start with the intro phase
            setPhase(0);

        // check music needs
        } else if (GameOptions.getMusicIndex() == 1) {
            // Resuming only restarts the music; a fresh game starts it in setPhase(0).
            SoundPlayer.play("/ingame.mid", 0, -1);
        }

        // set initial time
        Screen.lastTickTime = System.currentTimeMillis();
    }

    /**
     * Releases the game objects, unless the screen is only paused.
     */
    public final void onLeave() {
        // A paused game keeps its objects so update can resume it.
        if (!paused) {
            clearAll();
            topBar = null;
            bottomBar = null;
            grid = null;
            revealer = null;
            tileSet = null;
        }
    }

    // *******************************************************************************************


    /**
     * Paints the whole viewport: the status bars, all drawable objects,
     * then the message and banner layers on top.
     * @param g
     */
    public final void render(Graphics g) {
        // only paint this when we are the current screen
        if (Screen.getCurrent() != this) return;

        /*------------------------------------------------------------------------------
         *-- Prerendering                                                             --
         *----------------------------------------------------------------------------*/
        int width  = Screen.canvas.getWidth();
        int height = Screen.canvas.getHeight();
        BaseScreen.drawBackground(g);

        // -- position grid index
        int gridWidth = grid.width * tileSet.getFrameWidth();
        int gridHeight = grid.height * tileSet.getFrameHeight();
        // The grid is re-centred every frame: offset = (screen size - grid size) / 2 on each axis.
        grid.setOffset((width - gridWidth) >> 1, (height - gridHeight) >> 1);
        // -- position revealer
        revealer.setOffset((width - revealer.getWidth()) >> 1,
                          (height - revealer.getHeight()) >> 1);

        /*------------------------------------------------------------------------------
         *-- Render the elements                                                      --
         *----------------------------------------------------------------------------*/
        // -- render elements : overlays (upper spot)
        g.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Upper bar is spot 0 with a margin of 2.
        for (int i=0; i<overlays.size(); i++)
            ((StatusBarDrawable)overlays.elementAt(i)).paint(g, 0, topBar.getWidth(), topBar.getHeight(), 2);
        // -- render elements : overlays (lower spot)
        g.translate(0, height - bottomBar.getHeight());
        g.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i=0; i<overlays.size(); i++)
            ((StatusBarDrawable)overlays.elementAt(i)).paint(g, 1, bottomBar.getWidth(), bottomBar.getHeight(), 2);
        // Translating by the negated current translation returns the origin to 0,0 whatever was
        // applied before.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // -- render elements : actual elements
        for (int i=0; i<drawables.size(); i++) {
            Drawable element = (Drawable)drawables.elementAt(i);
            // Dimensioned elements paint in their own coordinates, shifted to their offset.
            if (element instanceof Dimensioned) g.translate(((Dimensioned)element).getOffsetX(), ((Dimensioned)element).getOffsetY());
            element.paint(g);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // -- render elements: message layer (flashing)
        if (message != null || pendingScore > 0)
            paintMessage(g, message);

        // -- render banner layer (big)
        if (showingBanner) {
            switch (phase) {
                case 0: {
                    // intro: level name and start text
                    String message = GameOptions.getMotifNames()[GameOptions.getLevelIndex()];
                    g.setFont(Handset.fontBold);
                    // Level name sits 2 pixels below the top of the grid.
                    GraphicsUtil.drawOutlinedText(g, message, 0xffffff, 0x808080, 0, 3, (width >> 1), grid.offsetY + 2, Graphics.TOP|Graphics.HCENTER);
                    paintBanner(g, Strings.START_TEXT, 0x80ffff, 0x000000, 0);
                    break;
                    }

                // Variant 1 adds the score and progress lines under the banner.
                case 2:
                    // level cleared, with points at the bottom
                    paintBanner(g, Strings.CLEARED_TEXT, 0xffff00, 0xffffff,  1);
                    break;

                case 3:
                    paintBanner(g, Strings.FAILED_TEXT, 0x80ff80, 0xffffff,  1);
                    break;

                case 4:
                    paintBanner(g, Strings.GAME_OVER_TEXT, 0x80ff80, 0xffffff,  1);
                    break;

                // Phase 1 has no banner, so render stops here.
                default:
                    return;
            }
        }
    }

    /**
     * Draws the flashing message line above the grid.
     */
    private void paintMessage(Graphics g, String message) {
        int offsetX = Screen.canvas.getWidth() >> 1;
        int offsetY = ((Screen.canvas.getHeight() - (grid.height * grid.renderer.getFrameHeight())) >> 1) + 4;
        // Cycles through 0..199 ms; above 100 the text is white, otherwise yellow, so the colour
        // flips about every 100 ms.
        int on      = (int)(System.currentTimeMillis() % 200L);

        // When render calls this only for a pending score, message is null and nothing is drawn.
        if (message != null) {
            g.setFont(Handset.fontPlain);
            GraphicsUtil.drawOutlinedText(g, message, on > 100 ? 0xffffff : 0xcccc00, 0, 0, 1, offsetX, offsetY, Graphics.TOP|Graphics.HCENTER);
        }
    }

    /**
     * Draws a blinking banner in the middle of the screen; variant 1 adds
     * the score and progress lines, variant 2 the crush percentage.
     */
    private void paintBanner(Graphics g, String message, int color, int outline, int variant) {
        g.setFont(Handset.fontLarge);
        int offsetX = Screen.canvas.getWidth()  >> 1;
        int offsetY = (Screen.canvas.getHeight() - g.getFont().getHeight()) >> 1;
        // Bit 9 flips every 512 ms: the text shows for phaseTimer 0..511, hides for 512..1023, and
        // so on.
        if (((phaseTimer >>> 9) & 1) == 0)
            GraphicsUtil.drawOutlinedText(g, message, color, 0, 0, 1, offsetX, offsetY, Graphics.TOP | Graphics.HCENTER);
        if (variant == 1) {
            offsetY += (g.getFont().getHeight() + 4);
            g.setFont(Handset.fontPlain);
            GraphicsUtil.drawOutlinedText(g, score + Strings.POINTS_SUFFIX, outline, 0, 0, 1, offsetX, offsetY, Graphics.TOP|Graphics.HCENTER);
            offsetY += (g.getFont().getHeight() + 2);
            g.setFont(Handset.fontSmall);
            GraphicsUtil.drawOutlinedText(g, progressPercent + Strings.PERCENT_SUFFIX, outline, 0, 0, 1, offsetX, offsetY, Graphics.TOP|Graphics.HCENTER);
        }
        if (variant == 2) {
            offsetY += (g.getFont().getHeight() + 4);
            g.setFont(Handset.fontPlain);
            GraphicsUtil.drawOutlinedText(g, ("CRUSH "+ crushPercent +"%"), 0xffffff, 0, 0, 1, offsetX, offsetY, Graphics.TOP|Graphics.HCENTER);
        }
    }

    /**
     * Advances the message timer, all timed objects and the phase logic.
     * @param delta the time elapsed since the last update.
     */
    public final void update(int delta) {
        // count down the message time
        if (timeLeft > 0) {
            // While a message runs, any pending score is added on each tick.
            score += pendingScore; pendingScore = 0;
            timeLeft -= delta;
            // Clearing through showMessage also removes the message text.
            if (timeLeft <= 0) { timeLeft = 0; showMessage(0, null); }
        }

        // update objects
        for (int i=0; i<tickers.size(); i++)
            ((Ticker)tickers.elementAt(i)).update(delta);

        // logic objects
        switch (phase) {

            case 0:
                // wait a few seconds...
                phaseTimer += delta;
                // Intro lasts 3000 ms, then play begins.
                if (phaseTimer >= 3000) {
                    setPhase(1);
                }
                break;

            // Play has no timer; phase changes come from tickers and behaviors calling setPhase.
            case 1:
                break;

            case 2:
                phaseTimer += delta;
                // The reveal happens once, 2000 ms into the cleared phase.
                if (phaseTimer >= 2000 && !thresholdReached) {
                    // one time reveal of the cleared share
                    int r = (grid.getEmptyCount() * 100) / grid.getCellCount();
                    revealer.setRevealCount(r);
                    thresholdReached = true;
                    // A fully revealed motif is unlocked, and with at least 5 cells in
                    // grid.cellCount the completion message is shown.
                    if (revealer.revealCount >= TileRevealer.tileCount()) {
                        if (grid.cellCount >= 5) showMessage(countdownLimit, Strings.LEVEL_COMPLETE_TEXT);
                        GameOptions.setMotifEnabled(GameOptions.getLevelIndex(), true);
                    }
                }

                // The banner stays at least 5000 ms and until no score is pending.
                if (phaseTimer >= 5000 && pendingScore == 0 && showingBanner) {
                    showingBanner = false;
                }
                break;

            case 3:
            case 4:
                phaseTimer += delta;
                break;

        }
    }

    /** processes one keypress */
    public final void handleKey(int code) {
        // Every code except the two menu codes is treated as a game key.
        if (code != Handset.keySoftRight && code != -412052) {
            // handle cursor keys
            switch (phase) {
                case 0:
                    // -> no reaction on keypresses in this phase
                    return;

                case 1: {
                        // activate cursor keys
                        int x = grid.cursorX;
                        int y = grid.cursorY;
                        int maxX = grid.width;
                        int maxY = grid.height;

                        // Corner numpad keys appear in two checks each, so keyNum1, 3, 7 and 9
                        // move diagonally; both axes wrap, so moving left from column 0 lands on
                        // width - 1.
                        if (code == Handset.keyLeft || code == Handset.keyNum4 || code == Handset.keyNum1 || code == Handset.keyNum7) {
                            if (--x < 0) x = maxX - 1;
                            grid.setCursor(x, y);
                        }
                        if (code == Handset.keyRight|| code == Handset.keyNum6 || code == Handset.keyNum3 || code == Handset.keyNum9) {
                            if (++x >= maxX) x = 0;
                            grid.setCursor(x, y);
                        }
                        // y moves after x was already updated, so keyNum9 at the bottom right
                        // corner ends at (0, 0).
                        if (code == Handset.keyUp   || code == Handset.keyNum2 || code == Handset.keyNum3 || code == Handset.keyNum1) {
                            if (--y < 0) y = maxY - 1;
                            grid.setCursor(x, y);
                        }
                        if (code == Handset.keyDown || code == Handset.keyNum8 || code == Handset.keyNum7 || code == Handset.keyNum9) {
                            if (++y >= maxY) y = 0;
                            grid.setCursor(x, y);
                        }
                        if (code == Handset.keyFire || code == Handset.keyNum5 || code == Handset.keySoftLeft) {
                            // A group is removed only if more than one tile was selected; a single
                            // tile stays.
                            grid.selectGroup();
                            if (grid.selection.size() > 1) grid.removeSelection();
                        }
                    }
                    break;

                default:
                    break;
            }
            return;
        }

        // During intro or play the menu key pauses and opens the main menu with the game kept.
        if (phase != 3 && phase != 4 && phase != 2) {
            // activate pause
            paused = true;
            Screen.showById("main_menu");
            return;
        }
        paused = false;

        BaseScreen nextScreen;
        // After a failure or game over, an unranked score goes back to the main menu and a ranked
        // one to high score entry.
        if (phase == 3 || phase == 4) {
            showMessage(0, null);
            if (!GameOptions.getHighScores()[highScoreSlot].isRanked(score)) {
                Screen.showById("main_menu");
                return;
            }
            HighscoreEntryScreen screen = (HighscoreEntryScreen)Screen.find("highscore_input");
            screen.setEntry(score, highScoreSlot);
            nextScreen = screen;

        } else {
            // In the cleared phase the key does nothing until the reveal has happened.
            if (!thresholdReached) return;
            // The next level is the next one not yet unlocked.
            GameOptions.setLevelIndex(nextLockedLevel(GameOptions.getLevelIndex()));
            showMessage(0, null);
            // A ranked score opens entry with this scene as the screen to return to, and score is
            // reset to 0 here.
            if (GameOptions.getHighScores()[highScoreSlot].isRanked(score)) {
                HighscoreEntryScreen screen = (HighscoreEntryScreen)Screen.find("highscore_input");
                screen.previousScreen = this;
                screen.setEntry(score, this.highScoreSlot);
                Screen.switchTo(screen);
                this.score = 0;
                return;
            }
            // continue with the next level
            nextScreen = this;
        }
        // nextScreen is either the entry screen or this scene.
        Screen.switchTo(nextScreen);
    }

    /**
     * Forwards key presses to the key handler, except for the fire keys.
     */
    public final void startHold(int code) {
        // Fire keys are not passed on, so a held key never triggers group selection; cursor and
        // menu keys are.
        if (code != Handset.keyFire && code != Handset.keyNum5 && code != Handset.keySoftLeft)
            handleKey(code);
    }

    /**
     * Nothing to do when a key is released.
     */
    public final void stopHold() {
    }

    public final void run() {
        // Nothing runs and lastTickTime stays put while another screen is current; update() resets
        // it on entry.
        if (Screen.getCurrent() != this) return;

        long now;
        // Delta is the milliseconds since the previous tick, and lastTickTime moves on only after
        // the repaint.
        update((int)((now = System.currentTimeMillis()) - Screen.lastTickTime));
        Screen.refresh();
        Screen.lastTickTime = now;
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
    -- package protected methods                                                                                     --
    -------------------------------------------------------------------------------------------------------------------
     */

    /**
     * Switches to the given phase: 0 intro, 1 play, 2 cleared, 3 failed, 4 game over.
     */
    public final void setPhase(int phase) {
        // Every phase change restarts the timer and shows the banner.
        phaseTimer = 0;
        this.phase = phase;
        this.showingBanner = true;
        switch (this.phase) {
            case 0:
                showMessage(0, null);
                score = 0;
                revealer.setRevealCount(0);
                grid.fillRandom();
                initBehaviors();
                thresholdReached = false;
                grid.cursorVisible = false;
                // A fully revealed motif moves the game on to the next locked level; the old image
                // is released and collected before the new one loads.
                if (revealer.revealCount >= TileRevealer.tileCount()) {
                    GameOptions.setLevelIndex(nextLockedLevel(GameOptions.getLevelIndex()));
                    revealer.setImage(null);
                    System.gc();
                    revealer.setImage(GraphicsUtil.loadImage(GameOptions.getMotifFiles()[GameOptions.getLevelIndex()]));
                }
                if (GameOptions.getMusicIndex() == 1) SoundPlayer.play("/ingame.mid", 0, -1);
                break;

            case 1:
                grid.cursorVisible = true;
                break;

            case 2:
            case 3:
            case 4:
                // Only phase 2 counts as won.
                boolean won = phase != 3 && phase != 4;
                if (GameOptions.getMusicIndex() != 0) SoundPlayer.play(won ? ("/game_finished.mid"): ("/game_over.mid"), 0, 1);
                // Same empty-cell share as the phase 2 reveal, kept for the banner.
                progressPercent = ((grid.getEmptyCount() * 100) / grid.getCellCount());
                grid.cursorVisible = false;
                break;

            default:
                break;
        }
    }

    /**
     * Looks for the next level after levelIndex that is not unlocked yet.
     */
    private static int nextLockedLevel(int levelIndex) {
        int levelCount = GameOptions.getMotifFiles().length;
        int next;
        // Walks forward from levelIndex + 1, wrapping, and returns the first level that is not
        // enabled; with 4 levels, index 1 and levels 0 to 2 enabled, it checks 2 and returns 3.
        for (int current = levelIndex; (next = (current + 1) % levelCount) != levelIndex; current = next) {
            if (!GameOptions.isMotifEnabled(next)) return next;
        }
        // If every other level is enabled the loop stops on wrapping back, and the plain next
        // level is used; levelIndex itself is never checked.
        return (levelIndex + 1) % levelCount;
    }

    /**
     * Checks the requested display mask.
     */
    public final boolean accepts(int spot) {
        // A bit test: phase 1 with spot 1 accepts, phase 2 with spot 1 does not, and phase 0 never
        // accepts.
        if ((phase & spot) == 0) return false;
        return true;
    }

    /**
     * Leaves the pause state and releases the game objects.
     */
    public final void discardPausedGame() {
        // paused is cleared first, otherwise onLeave would keep the objects.
        if (paused) {
            paused = false;
            onLeave();
        }
    }

    /**
     * Draws the score into the upper bar and the key hint into the lower bar.
     */
    public final void paint(Graphics g, int spot, int w, int h, int margin) {
        // Inset is the margin capped at 6 pixels.
        int inset = Math.min(6, margin);
        if (spot == 0) {
            // for writing the current score
            g.setFont(Handset.fontSmall);
            // Score is right-aligned and centred vertically, one pixel lower.
            GraphicsUtil.drawOutlinedText(g, (Strings.SCORE_PREFIX +  score), 0, 0, 0xffffff, 2, w - inset - 2, ((h - g.getFont().getHeight()) >> 1) + 1, Graphics.TOP | Graphics.RIGHT);
        }
        else if (spot == 1) {
            g.setFont(Handset.fontSmall);
            String controlsHint;
            // In phases 2 to 4 the menu key moves on instead of pausing, so a different hint is
            // shown.
            if (phase == 4 || phase == 3 || phase == 2) controlsHint = Strings.RETRY_HINT;
            else                                        controlsHint = Strings.MENU_HINT;
            GraphicsUtil.drawOutlinedText(g, controlsHint, 0, 0, 0xffffff, 2, w - inset - 2, ((h - g.getFont().getHeight()) >> 1) + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
