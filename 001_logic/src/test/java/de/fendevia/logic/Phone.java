package de.fendevia.logic;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.IntBinaryOperator;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs CrusherMIDlet in MicroEmulator's headless mode, in the test JVM, and
 * drives it with the key codes of handset-id 1. Every step runs on the
 * emulator's event thread, where key events and the screens' loops run too.
 */
final class Phone {

    /**
     * The key codes of handset-id 1; digits are their characters, so num(5) is '5', 53.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** The main menu's entries and the settings' options, in their order. */
    static final int PLAY = 0, SETTINGS = 1, HIGHSCORES = 2, GALLERY = 3, HELP = 4,
            ABOUT = 5, EXIT = 6;
    static final int RULES = 0, TIME = 1, BOMB = 2, MOTIF = 3, MUSIC = 4, LANGUAGE = 5;

    /**
     * Keeps start from calling Headless.main more than once a JVM.
     */
    private static boolean running;

    static int num(int digit) {
        return '0' + digit;
    }

    /** Starts the MIDlet, once a JVM, and waits for the language chooser. */
    static void start() {
        if (!running) {
            running = true;
            // With record stores in memory, saved options last only as long as the JVM, which lets
            // a restart in the same run find them.
            Thread emulator = new Thread(() -> Headless.main(new String[] {
                    "--usesystemclassloader", "--rms", "memory",
                    "de.fendevia.logic.CrusherMIDlet" }));
            // A daemon thread, so the emulator does not keep the JVM alive after the tests.
            emulator.setDaemon(true);
            emulator.start();
        }
        waitFor("the language chooser", () -> Screen.getCurrent() instanceof MenuScreen);
    }

    /** Starts the MIDlet again in the same emulator, as its launcher does. */
    static void restart() throws Exception {
        // Reflection reaches Common's private instance and startMidlet, the path the launcher
        // itself takes.
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Method startMidlet = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        startMidlet.setAccessible(true);
        startMidlet.invoke(instance.get(null), CrusherMIDlet.class, MIDletBridge.getMIDletAccess());
        waitFor("the language chooser", () -> Screen.getCurrent() instanceof MenuScreen);
    }

    /** From the language chooser to the main menu, answering the sound question. */
    static void toMainMenu(boolean music) {
        press(FIRE);
        waitFor("the sound question", () -> Screen.getCurrent() instanceof MessageScreen);
        // The left soft key answers yes to music, the right one no.
        press(music ? SOFT_LEFT : SOFT_RIGHT);
        waitFor("the splash", () -> Screen.getCurrent() instanceof SplashScreen);
        // Any key leaves the splash: 0 here, UP in StartTest.
        press(num(0));
        menuReady(MainMenuScreen.class);
    }

    /** Waits until a menu of the given class is current and has slid in. */
    static <T extends ScrollMenu> T menuReady(Class<T> type) {
        // mode 0 means the menu has finished sliding in.
        waitFor(type.getSimpleName(), () -> type.isInstance(Screen.getCurrent())
                && ((ScrollMenu) Screen.getCurrent()).mode == 0);
        return type.cast(call(Screen::getCurrent));
    }

    /** Moves a ready menu's cursor to the item, and fires it when asked to. */
    static void select(int item, boolean fire) {
        // Only DOWN is sent, so the cursor has to wrap; item must be one of the menu's entries, or
        // this never ends.
        while (call(() -> ((ScrollMenu) Screen.getCurrent()).cursor) != item) {
            press(DOWN);
        }
        if (fire) {
            press(FIRE);
        }
    }

    /** Goes back to the main menu, the way the program's screens do. */
    static void mainMenu() {
        run(() -> Screen.showById("main_menu"));
        menuReady(MainMenuScreen.class);
    }

    /** Sets an option in the settings and saves them, from the main menu. */
    static void setOption(int item, int option) {
        select(SETTINGS, true);
        SettingsScreen settings = menuReady(SettingsScreen.class);
        select(item, false);
        // option must be one that RIGHT reaches from the current value.
        while (call(() -> settings.getOptionIndex(item)) != option) {
            press(RIGHT);
            menuReady(SettingsScreen.class);
        }
        // The left soft key saves, while the right one leaves without saving.
        press(SOFT_LEFT);
        menuReady(MainMenuScreen.class);
    }

    /** Starts a new game from the main menu and waits for the intro to end. */
    static GameScene newGame() {
        select(PLAY, true);
        GameScene game = game();
        // Phase 1 is play, after the intro in phase 0.
        waitFor("play", () -> Screen.getCurrent() == game && game.phase == 1);
        return game;
    }

    static GameScene game() {
        return (GameScene) call(() -> Screen.find("game"));
    }

    /** Gives every tile the type that types returns for its cell. */
    static void setTiles(IntBinaryOperator types) {
        run(() -> {
            Playfield grid = game().grid;
            for (int x = 0; x < grid.width; x++) {
                for (int y = 0; y < grid.height; y++) {
                    Tile tile = grid.getCell(x, y);
                    Field type = tile.getClass().getField("column");
                    type.setAccessible(true);
                    type.setInt(tile, types.applyAsInt(x, y));
                }
            }
        });
    }

    /** A board on which no two neighbours match, but the cells marked 3. */
    static void checkerboard(int[][] marked) {
        setTiles((x, y) -> {
            for (int i = 0; i < marked.length; i++) {
                if (marked[i][0] == x && marked[i][1] == y) {
                    return 3;
                }
            }
            // Unmarked cells alternate 1 and 2: (0,0) is 1, (1,0) is 2, (1,1) is 1; type 3 appears
            // only on marked cells.
            return (x + y) % 2 + 1;
        });
    }

    /** Moves the game's cursor with the arrow keys and presses fire there. */
    static void crush(int x, int y) {
        Playfield grid = game().grid;
        // Only RIGHT and DOWN are sent, so the cursor has to wrap to reach a cell behind it.
        while (call(() -> grid.cursorX) != x) {
            press(RIGHT);
        }
        while (call(() -> grid.cursorY) != y) {
            press(DOWN);
        }
        press(FIRE);
    }

    static boolean empty(int x, int y) {
        return call(() -> game().grid.getCell(x, y) == null);
    }

    /** A key pressed and released. */
    static void press(int key) {
        // Press and release happen in one event-thread step, with no frame between them.
        run(() -> {
            GameView view = (GameView) Screen.canvas;
            view.keyPressed(key);
            view.keyReleased(key);
        });
    }

    /** A key held until the phone repeats it. */
    static void hold(int key) {
        // Only keyRepeated is sent, with no press or release around it.
        run(() -> ((GameView) Screen.canvas).keyRepeated(key));
    }

    interface Step {
        void run() throws Exception;
    }

    static void run(Step step) {
        call(() -> {
            step.run();
            return null;
        });
    }

    private static Thread eventThread;

    /** Runs on the emulator's event thread and waits for the result. */
    static <T> T call(Callable<T> task) {
        // On the event thread the task runs at once: queueing it with callSerially and waiting
        // would block the very thread that has to run it.
        if (Thread.currentThread() == eventThread) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Slot 0 holds the result, slot 1 whatever the task threw.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Screen.display.callSerially(() -> {
            // Remembers the event thread for the check at the top.
            eventThread = Thread.currentThread();
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        try {
            // Ten seconds without an answer fail the test instead of hanging it.
            if (!done.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
                fail("the event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Throws on the test thread, so a failure inside the task fails the test.
        if (result[1] != null) {
            throw new AssertionError(result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    static void waitFor(String what, Callable<Boolean> condition) {
        // Polls every 20 ms for up to 15 seconds; Screen.display is checked first, since call
        // needs it to queue the task.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (Screen.display != null && call(condition)) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what + ", on " + (Screen.display == null ? null : call(Screen::getCurrent)));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private Phone() {
    }
}
