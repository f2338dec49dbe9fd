/*
 * Drives the menus through the Phone helpers: main menu moves and entries, settings that only the
 * left soft key saves, highscore tables and their confirmed reset, name entry after a ranked
 * score, the gallery slide, help scrolling and the about pages. The class boots once, and every
 * test starts from the main menu. Pixel checks use screenshot(), which renders the current screen
 * into an offscreen image, and centre(), which picks its middle pixel.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenusTest {

    @BeforeClass
    public static void boot() {
        start();
        toMainMenu(false);
    }

    @Before
    public void atMainMenu() {
        mainMenu();
    }

    @Test
    public void theMainMenuMovesWithWrapAroundAndOpensItsEntries() {
        // From PLAY, UP wraps to EXIT, the last entry.
        press(UP);
        assertEquals(EXIT, (int) call(() -> menu().cursor));
        press(DOWN);
        // DOWN wraps back to PLAY and 8 steps once more to SETTINGS, so 8 and 2 act like DOWN and
        // UP.
        press(num(8));
        assertEquals(SETTINGS, (int) call(() -> menu().cursor));
        press(num(2));
        assertEquals(PLAY, (int) call(() -> menu().cursor));

        // Each entry opens with a different key, and screens[i] is the screen expected for
        // entries[i].
        int[][] entries = {{SETTINGS, FIRE}, {HIGHSCORES, num(5)}, {GALLERY, SOFT_LEFT}, {HELP, FIRE}, {ABOUT, FIRE}};
        Class<?>[] screens = {SettingsScreen.class, HighscoresScreen.class, MotifMenu.class, HelpScreen.class, AboutScreen.class};
        for (int i = 0; i < entries.length; i++) {
            select(entries[i][0], false);
            press(entries[i][1]);
            Class<?> screen = screens[i];
            waitFor(screen.getSimpleName(), () -> screen.isInstance(Screen.getCurrent()));
            mainMenu();
        }
    }

    private static ScrollMenu menu() {
        return (ScrollMenu) Screen.getCurrent();
    }

    @Test
    public void settingsChangeWithTheKeysAndOnlyTheLeftSoftKeySaves() {
        select(SETTINGS, true);
        SettingsScreen settings = menuReady(SettingsScreen.class);
        select(RULES, false);
        // Both 6 and FIRE step the rules value forward, from 0 to 2, and LEFT steps it back.
        // SOFT_RIGHT then leaves without storing, so the saved rule stays 0.
        press(num(6));
        menuReady(SettingsScreen.class);
        press(FIRE);
        menuReady(SettingsScreen.class);
        assertEquals(2, (int) call(() -> settings.getOptionIndex(RULES)));
        press(LEFT);
        menuReady(SettingsScreen.class);
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
        assertEquals(0, (int) call(GameOptions::getRuleIndex));

        setOption(RULES, 1);
        assertEquals(1, (int) call(GameOptions::getRuleIndex));
        setOption(RULES, 0);
    }

    @Test
    public void highscoresSwitchTablesAndResetOnlyWhenConfirmed() {
        run(() -> GameOptions.getHighScores()[2].insert("ZZZ", 999));
        select(HIGHSCORES, true);
        HighscoresScreen scores = (HighscoresScreen) call(() -> Screen.find("highscores"));
        waitFor("the highscores", () -> Screen.getCurrent() == scores);
        // There are three tables with wrap-around: RIGHT goes from 0 to 1, 4 goes back to 0 and
        // LEFT wraps to 2.
        press(RIGHT);
        assertEquals(1, (int) call(() -> scores.slot));
        press(num(4));
        press(LEFT);
        assertEquals(2, (int) call(() -> scores.slot));

        // The first SOFT_LEFT asks for confirmation and the second cancels, keeping ZZZ. SOFT_LEFT
        // then SOFT_RIGHT confirms, refilling table 2 with CPU at the top while staying on this
        // screen.
        press(SOFT_LEFT);
        assertTrue(call(() -> scores.confirming));
        press(SOFT_LEFT);
        assertFalse(call(() -> scores.confirming));
        assertEquals("ZZZ", call(() -> GameOptions.getHighScores()[2].getName(0)));
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        assertEquals("CPU", call(() -> GameOptions.getHighScores()[2].getName(0)));
        assertTrue(call(() -> Screen.getCurrent() == scores));
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
    }

    @Test
    public void aRankedScoreIsEnteredUnderANameOfUpToThreeCharacters() {
        newGame();
        // Row 0's eleven cells plus (0,1) form a group of 12 that scores 12*12-2 = 142. That
        // clears too little, so the round ends in phase 3.
        int[][] group = new int[12][];
        for (int x = 0; x < 11; x++) {
            group[x] = new int[] {x, 0};
        }
        group[11] = new int[] {0, 1};
        checkerboard(group);
        crush(0, 0);
        assertEquals(3, (int) call(() -> game().phase));
        press(SOFT_RIGHT);
        waitFor("the name entry", () -> Screen.getCurrent() instanceof HighscoreEntryScreen);

        // These ten keys are expected to produce ACC, which becomes the stored player name and the
        // name in the highlighted row.
        int[] keys = {RIGHT, FIRE, num(6), FIRE, SOFT_RIGHT, RIGHT, FIRE, FIRE, FIRE, SOFT_LEFT};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
        HighscoresScreen scores = (HighscoresScreen) call(() -> Screen.find("highscores"));
        waitFor("the highscores", () -> Screen.getCurrent() == scores);
        assertEquals("ACC", call(GameOptions::getPlayerName));
        HighscoreTable table = call(() -> GameOptions.getHighScores()[0]);
        int row = call(() -> scores.highlightRow);
        assertEquals("ACC", call(() -> table.getName(row)));
        assertEquals(12 * 12 - 2, (int) call(() -> table.getScore(row)));
    }

    @Test
    public void theGallerySlidesThroughTheMotifsAndShowsLockedOnes() {
        run(() -> GameOptions.setMotifEnabled(1, true));
        select(GALLERY, true);
        waitFor("the gallery", () -> Screen.getCurrent() instanceof MotifMenu);
        // Motif 0 is locked and motif 1 unlocked. The motifs reached by four more steps, and by
        // one step back, are expected to show the same centre colour as the locked one. Each step
        // waits 1200 ms before sampling.
        int locked = centre();
        press(RIGHT);
        sleep(1200);
        int unlocked = centre();
        assertTrue(locked != unlocked);
        for (int i = 0; i < 4; i++) {
            press(num(6));
            sleep(1200);
        }
        assertEquals(locked, centre());
        press(LEFT);
        sleep(1200);
        assertEquals(locked, centre());
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
    }

    @Test
    public void helpScrollsFasterWhileAKeyIsHeld() {
        select(HELP, true);
        waitFor("the help", () -> Screen.getCurrent() instanceof HelpScreen);
        int[] top = screenshot();
        press(num(8));
        int[] oneLine = screenshot();
        assertFalse(Arrays.equals(top, oneLine));
        press(UP);
        assertArrayEquals(top, screenshot());

        // The two 2 presses and two DOWN presses must return exactly to the held view, and the
        // held view must differ from the one-line view, showing that holding moved further.
        hold(DOWN);
        int[] held = screenshot();
        press(num(2));
        press(num(2));
        press(DOWN);
        press(DOWN);
        assertArrayEquals(held, screenshot());
        assertFalse(Arrays.equals(oneLine, held));
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
    }

    @Test
    public void aboutTurnsItsPagesEveryTwoSeconds() {
        select(ABOUT, true);
        AboutScreen about = (AboutScreen) call(() -> Screen.find("about"));
        waitFor("the about screen", () -> Screen.getCurrent() == about);
        assertEquals(0, (int) call(() -> about.phase));
        // The pages cycle through 0, 1, 2 and back to 0.
        waitFor("page two", () -> about.phase == 1);
        waitFor("page three", () -> about.phase == 2);
        waitFor("page one", () -> about.phase == 0);
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
    }

    /** The colour in the middle of the screen. */
    private static int centre() {
        int[] pixels = screenshot();
        // For an even height, pixels.length / 2 is the start of the middle row, and adding half
        // the width lands on the middle column. For example, 176x208 gives 18304 + 88.
        return pixels[pixels.length / 2 + Screen.canvas.getWidth() / 2];
    }

    /** The current screen, as it renders. */
    private static int[] screenshot() {
        return call(() -> {
            // Renders into an image of the canvas size and reads it with a scanline of w, so pixel
            // (x, y) sits at y*w + x.
            int w = Screen.canvas.getWidth(), h = Screen.canvas.getHeight();
            Image image = Image.createImage(w, h);
            Screen.getCurrent().render(image.getGraphics());
            int[] pixels = new int[w * h];
            image.getRGB(pixels, 0, w, 0, 0, w, h);
            return pixels;
        });
    }
}
