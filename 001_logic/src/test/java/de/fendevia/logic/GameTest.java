/*
 * Plays whole rounds through the Phone helpers to check cursor movement, crushing and scoring, the
 * three gap-closing rules, the end of a round, the clock, the bomb and the path between the game
 * and the menus. The class boots once, and before each test it sets rule, time and bomb back to
 * index 0 and returns to the main menu, so no test depends on another's settings. Game state is
 * read through call() and changed through run(). Every expected score follows one pattern: a
 * crushed group of n tiles adds n*n-2.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {

    @BeforeClass
    public static void boot() {
        start();
        toMainMenu(false);
    }

    /** Every test starts at the main menu, with the settings' defaults. */
    @Before
    public void atMainMenu() {
        run(() -> {
            GameOptions.setRuleIndex(0);
            GameOptions.setTimeIndex(0);
            GameOptions.setBombIndex(0);
        });
        mainMenu();
    }

    @Test
    public void cursorMovesAndFireCrushesGroupsOfTwoOrMore() {
        select(PLAY, true);
        GameScene game = game();
        waitFor("the intro", () -> Screen.getCurrent() == game);
        // While phase is 0, a LEFT press is expected to leave the cursor at column 5. Moves only
        // count once waitFor sees phase 1.
        assertEquals(0, (int) call(() -> game.phase));
        press(LEFT);
        assertEquals(5, (int) call(() -> game.grid.cursorX));
        waitFor("play", () -> game.phase == 1);

        checkerboard(new int[][] {{0, 0}, {1, 0}, {0, 1}});
        // Six LEFT presses from column 5 pass column 0 and wrap to column 10, the last column.
        for (int i = 0; i < 6; i++) {
            press(LEFT);
        }
        assertCursor(10, 5);
        // Digit keys move diagonally with wrap-around: 9 goes from (10,5) to (0,6), 1 undoes that,
        // 3 goes to (0,4) and 7 goes back to (10,5).
        press(num(9));
        assertCursor(0, 6);
        press(num(1));
        assertCursor(10, 5);
        press(num(3));
        assertCursor(0, 4);
        press(num(7));
        assertCursor(10, 5);
        // 2 then 6 reach (0,4), as 3 did. The next four keys cancel in pairs, 8 against UP and 4
        // against RIGHT, so the cursor stays there.
        press(num(2));
        press(num(6));
        assertCursor(0, 4);
        press(num(8));
        press(num(4));
        press(UP);
        press(RIGHT);
        assertCursor(0, 4);

        // A lone checkerboard tile has no same-coloured neighbour, so it stays and scores nothing.
        crush(5, 5);
        assertFalse(empty(5, 5));
        assertEquals(0, (int) call(() -> game.score));

        crush(0, 0);
        assertTrue(empty(0, 0) && empty(1, 0) && empty(0, 1));
        // Three tiles score 3*3-2 = 7.
        assertEquals(3 * 3 - 2, (int) call(() -> game.score));
    }

    /**
     * Returns the first of the game's behaviors that is an instance of type, or null if there is
     * none. The scan runs inside call().
     */
    private static <T> T actor(Class<T> type) {
        return call(() -> {
            for (int i = 0; i < game().behaviors.size(); i++) {
                if (type.isInstance(game().behaviors.elementAt(i))) {
                    return type.cast(game().behaviors.elementAt(i));
                }
            }
            return null;
        });
    }

    private static void assertCursor(int x, int y) {
        assertEquals(x + "," + y, call(() -> game().grid.cursorX + "," + game().grid.cursorY));
    }

    @Test
    public void anExplosionShowsEachFrameOfAStripOfNarrowFrames() {
        // The strip is red on its left 8 columns and blue on its right 8. After explode and a 300
        // ms update, the pixel the tile paints at (0,0) is expected to be blue, which comes from
        // the right half.
        int colour = call(() -> {
            Image strip = Image.createImage(16, 16);
            Graphics g = strip.getGraphics();
            g.setColor(0xFF0000);
            g.fillRect(0, 0, 8, 16);
            g.setColor(0x0000FF);
            g.fillRect(8, 0, 8, 16);
            SpriteSheet sheet = new SpriteSheet("strip", 1, Image.createImage(16, 16), 2, strip, 1, strip);
            Tile tile = sheet.createTile(0, 0, 0, 32);
            tile.explode(0);
            tile.update(300);
            Image screen = Image.createImage(16, 16);
            tile.paint(screen.getGraphics());
            int[] pixel = new int[1];
            screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            return pixel[0] & 0xFFFFFF;
        });
        assertEquals(0x0000FF, colour);
    }

    @Test
    public void eachRuleMovesTheTilesItsOwnWay() {
        // For rules 0, 1 and 2, the cell expected to be empty, together with the cell below it,
        // after (8,9) and (8,10) are crushed.
        int[][] emptied = {{8, 0}, {0, 0}, {10, 9}};
        for (int rule = 0; rule < 3; rule++) {
            setOption(RULES, rule);
            newGame();
            checkerboard(new int[][] {{8, 9}, {8, 10}});
            crush(8, 9);
            int x = emptied[rule][0], y = emptied[rule][1];
            assertTrue("rule " + rule, empty(x, y) && empty(x, y + 1));
            assertEquals("rule " + rule, 2, (int) call(() -> game().grid.getEmptyCount()));
            mainMenu();
        }
    }

    @Test
    public void aRoundEndsWhenNoNeighboursMatch() {
        GameScene game = newGame();
        checkerboard(new int[][] {{0, 0}, {0, 1}});
        crush(0, 0);
        assertEquals(3, (int) call(() -> game.phase));

        mainMenu();
        int level = call(GameOptions::getLevelIndex);
        newGame();
        // Every tile except (0,0) shares one colour, so crushing (5,5) removes 120 tiles and
        // leaves one cell.
        setTiles((x, y) -> x == 0 && y == 0 ? 2 : 1);
        crush(5, 5);
        assertEquals(2, (int) call(() -> game.phase));
        assertEquals(1, (int) call(() -> game.grid.cellCount));
        // 120*120-2 = 14398 plus the 4*1000 bonus makes 18398, counted only once pendingScore is
        // back at 0.
        waitFor("the super bonus", () -> game.score == 120 * 120 - 2 + 4 * 1000 && game.pendingScore == 0);
        waitFor("the motif revealed", () -> game.revealer.revealCount == TileRevealer.tileCount());
        assertTrue(call(() -> GameOptions.isMotifEnabled(level)));
    }

    @Test
    public void theClockEndsTheRoundAtZero() {
        setOption(TIME, 1);
        GameScene game = newGame();
        TimerHud clock = actor(TimerHud.class);
        waitFor("the clock to run", () -> clock.elapsed > 0);
        // Under time index 1, a single update of 180000 ms (three minutes) is expected to end the
        // round in phase 4.
        run(() -> game.update(3 * 60 * 1000));
        assertEquals(4, (int) call(() -> game.phase));
    }

    @Test
    public void aCrushResetsTheFuseAndTheBombFailsTheRound() {
        setOption(BOMB, 1);
        GameScene game = newGame();
        Bomb bomb = actor(Bomb.class);
        checkerboard(new int[][] {{0, 0}, {0, 1}, {10, 0}, {10, 1}});
        // The fuse must already be past 300 ms, so that a value below 300 after the crush shows it
        // was reset.
        waitFor("the fuse to burn", () -> bomb.elapsed > 300);
        crush(0, 0);
        assertTrue(call(() -> bomb.elapsed < 300));
        assertEquals(1, (int) call(() -> game.phase));

        run(() -> game.update(6000));
        waitFor("the explosion", () -> bomb.exploded && game.phase == 3);
    }

    @Test
    public void afterARoundTheScoreLeadsToTheNextScreen() {
        GameScene game = newGame();
        checkerboard(new int[][] {{0, 0}, {0, 1}});
        crush(0, 0);
        // After a failed round SOFT_RIGHT returns to the main menu; after a cleared round it leads
        // to name entry.
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);

        int level = call(GameOptions::getLevelIndex);
        newGame();
        setTiles((x, y) -> x == 0 && y == 0 ? 2 : 1);
        crush(5, 5);
        waitFor("the motif revealed", () -> game.revealer.revealCount == TileRevealer.tileCount());
        press(SOFT_RIGHT);
        waitFor("the name entry", () -> Screen.getCurrent() instanceof HighscoreEntryScreen);
        assertTrue(call(() -> GameOptions.getLevelIndex() != level));
        press(RIGHT);
        press(FIRE);
        press(SOFT_LEFT);
        waitFor("the next level", () -> Screen.getCurrent() == game && game.phase == 0);
        assertEquals("A", call(() -> GameOptions.getHighScores()[0].getName(0)));
    }

    @Test
    public void pauseKeepsTheRoundAndNewGameStartsAFreshOne() {
        GameScene game = newGame();
        checkerboard(new int[][] {{0, 0}, {0, 1}, {10, 0}, {10, 1}});
        crush(0, 0);
        Playfield grid = call(() -> game.grid);
        // SOFT_RIGHT during play pauses to the menu. SOFT_RIGHT there resumes with the same grid
        // and the pair's score of 2*2-2 = 2.
        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
        assertTrue(call(() -> game.paused));

        press(SOFT_RIGHT);
        waitFor("the game", () -> Screen.getCurrent() == game);
        assertSame(grid, call(() -> game.grid));
        assertEquals(2, (int) call(() -> game.score));

        press(SOFT_RIGHT);
        menuReady(MainMenuScreen.class);
        newGame();
        assertNotSame(grid, call(() -> game.grid));
        assertEquals(0, (int) call(() -> game.score));
    }
}
