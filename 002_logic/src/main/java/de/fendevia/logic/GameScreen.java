/*
 * Runs one round of the board game: it builds the board, status bars, progress bar and level
 * objects, drives them each frame, and draws them. run measures the milliseconds since the last
 * frame and passes them to tick, which counts down messages, ticks every registered Tickable and
 * advances the phase. Phase 0 is a three-second intro, 1 is play, and 2, 3 and 4 end the round
 * with an overlay. register sorts objects into shared lists, and Drawables paint into the top bar
 * on pass 0 and the bottom bar on pass 1. enter builds state and leave tears it down, except while
 * paused.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Scene implements Runnable, Tickable, Pausable, KeyListener, Drawable {
    /**
     * Filled share of the board as a percentage, computed on entering phases 2 to 4 and shown
     * under the phase text.
     */
    public int fillPercent;
    public static int startDelay = 250;
    /**
     * Used as the message duration in milliseconds when the level goal is met in phase 2.
     */
    public static int timeLimit = 3000;
    public static int difficulty = 1;
    /**
     * Printed in the style 2 phase text.
     */
    public static int crushPercent = 50;
    public static int crushLimit = 50;
    public StatusBar topBar;
    public StatusBar bottomBar;
    public int score;
    public Board board;
    /**
     * Drawables painted inside the status bars; enter adds the screen itself first, not through
     * register.
     */
    public Vector painters;
    public Vector elements;
    /**
     * Every registered object, used to reject duplicates; the other lists hold subsets of it by
     * interface.
     */
    public Vector objects;
    public Vector renderables;
    public Vector tickers;
    public boolean paused;
    /**
     * Phase 0 is the intro, 1 is play, and 2 to 4 are end states; change it only through setPhase
     * so phaseTime and the overlay reset.
     */
    public int phase;
    public ProgressBar progress;
    /**
     * Index into the Levels.scores() table for the high-score check.
     */
    public int levelIndex;
    /**
     * Points not yet added to score; showMessage, and each tick while a message is timed, fold
     * them into score.
     */
    public int pendingScore;
    public String message;
    /**
     * Milliseconds left for message; zero means no countdown, so the message stays until cleared.
     */
    public int messageTime;
    public Metrics theme;
    /**
     * Set by every setPhase and cleared only in phase 2 after five seconds.
     */
    private boolean overlayVisible;
    /**
     * Milliseconds since the last setPhase, counted in phases 0, 2, 3 and 4; it also drives the
     * blinking phase text.
     */
    private int phaseTime;
    /**
     * Makes the phase 2 result run once and gates the back key in phase 2.
     */
    private boolean resultShown;

    public GameScreen() {
        paused = false;
        elements = new Vector();
        objects = new Vector();
        renderables = new Vector();
        tickers = new Vector();
        this.painters = new Vector();
    }

    public final void addScore(int points) {
        score += points;
    }

    /**
     * Clamps a negative duration to 0, which leaves the message shown without a countdown;
     * showMessage(0, null) is the clear call used throughout.
     */
    public final void showMessage(int ticks, String text) {
        if (pendingScore > 0) {
            score += pendingScore;
        }
        pendingScore = 0;
        messageTime = ticks;
        if (messageTime < 0) {
            messageTime = 0;
        }
        message = text;
    }

    /**
     * Null and already registered objects are ignored. Registration order is paint and tick order.
     * A Placeable is handed to board, so board must exist before this runs.
     */
    private void register(Object obj) {
        if (obj == null) {
            return;
        }
        if (objects.contains(obj)) {
            return;
        }
        objects.addElement(obj);
        if (obj instanceof Renderable) {
            renderables.addElement(obj);
        }
        if (obj instanceof Tickable) {
            tickers.addElement(obj);
        }
        if (obj instanceof Drawable) {
            painters.addElement(obj);
        }
        if (obj instanceof BoardElement) {
            elements.addElement(obj);
            ((BoardElement) obj).screen = this;
        }
        if (obj instanceof Placeable) {
            board.addPlaceable((Placeable) obj);
        }
    }

    private void clearAll() {
        objects.removeAllElements();
        renderables.removeAllElements();
        tickers.removeAllElements();
        painters.removeAllElements();
        // Drop each element's back reference so a removed element no longer points at this screen.
        for (int i = 0; i < elements.size(); i++) {
            ((BoardElement) elements.elementAt(i)).screen = null;
        }
        elements.removeAllElements();
        board.clear();
    }

    /**
     * bind resets each element's own state for a new round; e.g. Bomb and CountdownClock zero
     * elapsed.
     */
    private void initElements() {
        for (int i = 0; i < elements.size(); i++) {
            BoardElement elem = (BoardElement) elements.elementAt(i);
            elem.bind(board);
        }
    }

    public final void enter() {
        // A paused screen keeps its round and only restarts music in music mode 1; otherwise
        // everything is rebuilt.
        if (!paused) {
            score = 0;
            message = null;
            pendingScore = 0;
            theme = Metrics.create(Levels.config());
            Image leftImage = Resources.loadImage("/status_l.png");
            Image middleImage = Resources.loadImage("/status_m.png");
            Image rightImage = Resources.loadImage("/status_r.png");
            topBar = new StatusBar(leftImage, middleImage, rightImage, 0, 0, App.canvas.getWidth());
            bottomBar = new StatusBar(leftImage, middleImage, rightImage, 0, 0, App.canvas.getWidth());
            int canvasWidth = App.canvas.getWidth();
            int boardHeight = App.canvas.getHeight() - topBar.height() - bottomBar.height();
            // Columns and rows are the whole cells that fit the canvas between the bars; e.g. a
            // 240-pixel width with 16-pixel cells gives 15 columns.
            board = new Board(canvasWidth / theme.cellWidth(), boardHeight / theme.cellHeight(), theme);
            progress = new ProgressBar(Resources.loadImage(Levels.imageNames()[Levels.currentIndex()]));
            // The screen paints its own score and status text through the painters list but is not
            // registered as an object.
            painters.addElement(this);
            register(progress);
            register(topBar);
            register(bottomBar);
            register(board);
            levelIndex = Levels.startLevel();
            Vector specialElems = Levels.extraObjects();
            for (int i = 0; i < specialElems.size(); i++) {
                register(specialElems.elementAt(i));
            }
            setPhase(0);
        } else if (Levels.musicMode() == 1) {
            Music.play("/ingame.mid", 0, -1);
        }
        // Resetting the frame clock here keeps time spent away from this screen out of the first
        // delta.
        App.lastFrameTime = System.currentTimeMillis();
    }

    public final void leave() {
        // While paused the round is kept so enter can resume it; otherwise clearAll must run
        // before board is nulled, since it calls board.clear().
        if (!paused) {
            clearAll();
            topBar = null;
            bottomBar = null;
            board = null;
            progress = null;
            theme = null;
        }
    }

    public final void paint(Graphics g) {
        if (App.currentScene() != this) {
            return;
        }
        int view_width = App.canvas.getWidth();
        int view_height = App.canvas.getHeight();
        clearBackground(g);
        // Layout is recomputed every frame: the bottom bar sits at the canvas bottom, and the
        // board and progress bar are centred.
        bottomBar.place(0, view_height - bottomBar.height());
        int boardPixelWidth = board.columns * theme.cellWidth();
        int boardPixelHeight = board.rows * theme.cellHeight();
        // Subtraction binds tighter than >>, so this is (view_width - boardPixelWidth) / 2; e.g.
        // 240 and 225 give 7.
        board.setOrigin(view_width - boardPixelWidth >> 1, view_height - boardPixelHeight >> 1);
        progress.place(view_width - progress.width() >> 1, view_height - progress.height() >> 1);
        for (int i = 0; i < renderables.size(); i++) {
            Renderable r = (Renderable) renderables.elementAt(i);
            // The translation stays active while the bar's painters draw, so they work in the
            // bar's offset coordinates.
            if (r instanceof Offsettable) {
                Offsettable o = (Offsettable) r;
                g.translate(o.offsetX(), o.offsetY());
            }
            r.paint(g);
            if (r == topBar || r == bottomBar) {
                StatusBar bar = (StatusBar) r;
                for (int j = 0; j < painters.size(); j++) {
                    Drawable d = (Drawable) painters.elementAt(j);
                    // The top bar is pass 0 and the bottom bar pass 1; the width passed is the
                    // bar's anchorX.
                    d.paint(g, r == topBar ? 0 : 1, bar.anchorX, bar.height(), bar.padding());
                }
            }
            // Subtracting the current translation returns the origin to 0,0 for the next
            // renderable.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // drawMessage draws nothing when message is null, even if pendingScore is positive.
        if (message != null || pendingScore > 0) {
            drawMessage(g, message);
        }
        if (overlayVisible) {
            // Phase 1 has no overlay.
            switch (phase) {
                case 0: {
                    String levelName = Levels.names()[Levels.currentIndex()];
                    g.setFont(Ui.titleFont);
                    Resources.drawText(g, levelName, 16777215, 8421504, 0, 3, view_width >> 1, board.top + 2, Graphics.TOP | Graphics.HCENTER);
                    drawPhaseText(g, Text.PHASE_START, 0x80ffff, 0, 0);
                    break;
                }
                case 2: {
                    drawPhaseText(g, Text.PHASE_READY, 0xffff00, 0xffffff, 1);
                    break;
                }
                case 3: {
                    drawPhaseText(g, Text.PHASE_WIN, 0x80ff80, 0xffffff, 1);
                    break;
                }
                case 4: {
                    drawPhaseText(g, Text.PHASE_LOSE, 0x80ff80, 0xffffff, 1);
                    break;
                }
            }
        }
    }

    private void drawMessage(Graphics g, String text) {
        int midX = App.canvas.getWidth() >> 1;
        // Half the space left above the board plus 4, which is 4 pixels below the board's top
        // edge.
        int midY = (App.canvas.getHeight() - board.rows * board.metrics.cellHeight() >> 1) + 4;
        // The text alternates colour every 100 ms of the wall clock.
        long now = System.currentTimeMillis() % 200L;
        if (text != null) {
            g.setFont(Ui.smallFont);
            Resources.drawText(g, text, now > 100L ? 16777215 : 0xcccc00, 0, 0, 1, midX, midY, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Style 0 draws only the label, style 1 adds score and fill percentage lines, and style 2 adds
     * the crush percentage line.
     */
    private void drawPhaseText(Graphics g, String label, int fore, int back, int style) {
        g.setFont(Ui.phaseFont);
        int center = App.canvas.getWidth() >> 1;
        int top = (App.canvas.getHeight() - g.getFont().getHeight()) >> 1;
        // Bit 9 of phaseTime blinks the label: 512 ms shown, then 512 ms hidden.
        if ((phaseTime >>> 9 & 1) == 0) {
            Resources.drawText(g, label, fore, 0, 0, 1, center, top, Graphics.TOP | Graphics.HCENTER);
        }
        if (style == 1) {
            top += g.getFont().getHeight() + 4;
            g.setFont(Ui.smallFont);
            Resources.drawText(g, String.valueOf(score) + Text.SCORE_LABEL, back, 0, 0, 1, center, top, Graphics.TOP | Graphics.HCENTER);
            top += g.getFont().getHeight() + 2;
            g.setFont(Ui.tinyFont);
            Resources.drawText(g, String.valueOf(fillPercent) + Text.PERCENT_SUFFIX, back, 0, 0, 1, center, top, Graphics.TOP | Graphics.HCENTER);
        }
        if (style == 2) {
            top += g.getFont().getHeight() + 4;
            g.setFont(Ui.smallFont);
            Resources.drawText(g, "CRUSH " + String.valueOf(crushPercent) + "%", 0xffffff, 0, 0, 1, center, top, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Tickers run before the phase switch; if one calls setPhase, phaseTime is zeroed and the new
     * phase's case still adds this delta.
     */
    public final void tick(int delta) {
        // While a message is timed, any pendingScore is folded in each tick, and the message is
        // cleared when its time runs out.
        if (messageTime > 0) {
            score += pendingScore;
            pendingScore = 0;
            messageTime -= delta;
            if (messageTime <= 0) {
                messageTime = 0;
                showMessage(0, null);
            }
        }
        for (int i = 0; i < tickers.size(); i++) {
            Tickable t = (Tickable) tickers.elementAt(i);
            t.tick(delta);
        }

        switch (phase) {
            case 0:
                phaseTime += delta;
                if (phaseTime >= 3000) {
                    setPhase(1);
                }
                break;
            case 1:
                break;
            case 2:
                phaseTime += delta;
                // Two seconds into phase 2 the fill percentage goes to the progress bar once;
                // meeting the goal marks the level completed, and from stage 5 on it also shows
                // the next-level message.
                if (phaseTime >= 2000 && !resultShown) {
                    int percent = board.filledCount() * 100 / board.cellCount();
                    progress.setPercent(percent);
                    resultShown = true;
                    if (progress.value >= ProgressBar.goal()) {
                        if (board.stage >= 5) {
                            showMessage(timeLimit, Text.MESSAGE_NEXT);
                        }
                        Levels.setCompleted(Levels.currentIndex(), true);
                    }
                }
                // The overlay hides after five seconds only when no pending points remain.
                if (phaseTime >= 5000 && pendingScore == 0 && overlayVisible) {
                    overlayVisible = false;
                }
                break;
            case 3:
                phaseTime += delta;
                break;
            case 4:
                phaseTime += delta;
                break;
        }
    }

    public final void handleKey(int key) {
        // Back keys, Ui.BACK or the literal code, act by phase. In 3 or 4 they go to high-score
        // entry or the main menu; in 2, once the result is shown, they move to the next unlocked
        // level; in 0 and 1 they set paused, which leave checks to keep the round, and open the
        // main menu. In phase 2 before the result, nothing else happens.
        if (key == Ui.BACK || key == -412052) {
            if (phase == 3 || phase == 4 || phase == 2) {
                paused = false;
                if (phase == 3 || phase == 4) {
                    showMessage(0, null);
                    if (Levels.scores()[levelIndex].qualifies(score)) {
                        HighscoreScreen entryScreen = (HighscoreScreen) App.getScene("highscore_input");
                        entryScreen.start(score, levelIndex);
                        App.show(entryScreen);
                    } else {
                        App.navigate("main_menu");
                    }
                } else if (phase == 2 && resultShown) {
                    Levels.setCurrent(nextLevel(Levels.currentIndex()));
                    showMessage(0, null);
                    if (Levels.scores()[levelIndex].qualifies(score)) {
                        HighscoreScreen entryScreen = (HighscoreScreen) App.getScene("highscore_input");
                        entryScreen.source = this;
                        entryScreen.start(score, levelIndex);
                        App.show(entryScreen);
                        // score is cleared only after start has received it.
                        score = 0;
                    } else {
                        // restart this screen with the next level
                        App.show(this);
                    }
                }
            } else {
                paused = true;
                App.navigate("main_menu");
            }
            return;
        }
        switch (phase) {
            case 0:
                return;
            case 1:
                // Cursor moves wrap at the edges. Diagonal keys appear in both a horizontal and a
                // vertical test, so they move both column and row. Each step repaints at once
                // through serviceRepaints.
                int cursorCol = board.column;
                int cursorRow = board.row;
                int maxCols = board.columns;
                int maxRows = board.rows;
                if (key == Ui.LEFT || key == Ui.LEFT_ALT || key == Ui.UP_LEFT || key == Ui.DOWN_LEFT) {
                    cursorCol--;
                    if (cursorCol < 0) {
                        cursorCol = maxCols - 1;
                    }
                    board.setCursor(cursorCol, cursorRow);
                    App.canvas.repaint();
                    App.canvas.serviceRepaints();
                }
                if (key == Ui.RIGHT || key == Ui.RIGHT_ALT || key == Ui.UP_RIGHT || key == Ui.DOWN_RIGHT) {
                    cursorCol++;
                    if (cursorCol >= maxCols) {
                        cursorCol = 0;
                    }
                    board.setCursor(cursorCol, cursorRow);
                    App.canvas.repaint();
                    App.canvas.serviceRepaints();
                }
                if (key == Ui.UP || key == Ui.UP_ALT || key == Ui.UP_RIGHT || key == Ui.UP_LEFT) {
                    cursorRow--;
                    if (cursorRow < 0) {
                        cursorRow = maxRows - 1;
                    }
                    board.setCursor(cursorCol, cursorRow);
                    App.canvas.repaint();
                    App.canvas.serviceRepaints();
                }
                if (key == Ui.DOWN || key == Ui.DOWN_ALT || key == Ui.DOWN_LEFT || key == Ui.DOWN_RIGHT) {
                    cursorRow++;
                    if (cursorRow >= maxRows) {
                        cursorRow = 0;
                    }
                    board.setCursor(cursorCol, cursorRow);
                    App.canvas.repaint();
                    App.canvas.serviceRepaints();
                }
                if (key == Ui.FIRE || key == Ui.FIRE_ALT || key == Ui.FIRE_ALT_TWO) {
                    board.select();
                    // collapse runs only when the selection holds more than one entry.
                    if (board.selection.size() > 1) {
                        board.collapse();
                    }
                }
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    public final void keyPressed(int key) {
        // Fire keys are not forwarded from here; every other key goes to handleKey.
        if (key != Ui.FIRE && key != Ui.FIRE_ALT && key != Ui.FIRE_ALT_TWO) {
            handleKey(key);
        }
    }

    public final void onPause() {
    }

    /**
     * One frame: yield to other threads, skip if another scene is shown, then tick with the
     * milliseconds since lastFrameTime and refresh. lastFrameTime is taken after refresh, so time
     * spent in tick and refresh is not part of the next delta.
     */
    public final void run() {
        Thread.yield();
        if (App.currentScene() != this) {
            return;
        }
        long now = System.currentTimeMillis();
        int delta = (int) (now - App.lastFrameTime);
        tick(delta);
        App.refresh();
        App.lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Every phase change zeroes phaseTime and shows the overlay. Phase 0 resets score, progress,
     * board and elements; phase 1 starts board animation; phases 2 to 4 play the end tune and
     * record fillPercent.
     */
    public final void setPhase(int newPhase) {
        phaseTime = 0;
        phase = newPhase;
        overlayVisible = true;
        switch (phase) {
            case 0:
                showMessage(0, null);
                score = 0;
                progress.setPercent(0);
                board.reshuffle();
                initElements();
                resultShown = false;
                board.animating = false;
                if (progress.value >= ProgressBar.goal()) {
                    Levels.setCurrent(nextLevel(Levels.currentIndex()));
                    // Dropping the old image before System.gc() lets it be collected before the
                    // next level's image loads.
                    progress.setImage(null);
                    System.gc();
                    progress.setImage(Resources.loadImage(Levels.imageNames()[Levels.currentIndex()]));
                }
                if (Levels.musicMode() == 1) {
                    Music.play("/ingame.mid", 0, -1);
                }
                break;
            case 1:
                board.animating = true;
                break;
            case 2:
            case 3:
            case 4:
                if (Levels.musicMode() != 0) {
                    // Phase 2 plays game_finished, while phases 3 and 4 play game_over.
                    Music.play(newPhase != 3 && newPhase != 4 ? "/game_finished.mid" : "/game_over.mid", 0, 1);
                }
                // E.g. 90 filled of 150 cells gives 60.
                fillPercent = board.filledCount() * 100 / board.cellCount();
                board.animating = false;
                break;
        }
    }

    /**
     * Walks forward with wraparound to the first unlocked level other than currentIndex; if all
     * others are locked, it returns the next index anyway. E.g. with 4 levels, current 3 and level
     * 0 locked, it returns 1.
     */
    private static int nextLevel(int currentIndex) {
        int total = Levels.imageNames().length;
        int num = currentIndex;
        while ((num = (num + 1) % total) != currentIndex) {
            if (!Levels.isLocked(num)) {
                return num;
            }
        }
        return (currentIndex + 1) % total;
    }

    /**
     * Tests the phase bits against f, so hasFlag(1) holds in phases 1 and 3, and phase 0 never
     * matches.
     */
    public final boolean hasFlag(int f) {
        if ((phase & f) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Clearing paused first makes leave take its teardown branch, which discards a paused round.
     */
    public final void resume() {
        if (paused) {
            paused = false;
            leave();
        }
    }

    /**
     * Status-bar callback: pass 0 writes the score right-aligned in the top bar, and pass 1 writes
     * STATUS_ONE in phases 0 and 1 and STATUS_TWO in phases 2 to 4. Both are centred vertically in
     * the bar.
     */
    public final void paint(Graphics g, int pass, int width, int height, int padding) {
        int right = width - Math.min(6, padding);
        if (pass == 0) {
            g.setFont(Ui.tinyFont);
            Resources.drawText(g, Text.SCORE_PREFIX + String.valueOf(score), 0, 0, 0xffffff, 2, right - 2, (height - g.getFont().getHeight() >> 1) + 1, Graphics.TOP | Graphics.RIGHT);
        } else if (pass == 1) {
            g.setFont(Ui.tinyFont);
            String label = phase != 4 && phase != 3 && phase != 2 ? Text.STATUS_ONE : Text.STATUS_TWO;
            Resources.drawText(g, label, 0, 0, 0xffffff, 2, right - 2, (height - g.getFont().getHeight() >> 1) + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
