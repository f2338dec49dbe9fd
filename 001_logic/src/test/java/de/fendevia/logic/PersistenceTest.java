/*
 * Checks that leaving through the main menu's exit entry keeps the language picked with DOWN, the
 * bomb option and a high score, so a second start in the same emulator, whose record stores live
 * in memory, reads them all back.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PersistenceTest {

    @Test
    public void exitSavesOptionsAndHighscoresForTheNextStart() throws Exception {
        start();
        press(DOWN);
        toMainMenu(false);
        setOption(BOMB, 2);
        run(() -> GameOptions.getHighScores()[1].insert("XYZ", 650));

        select(EXIT, true);
        long end = System.currentTimeMillis() + 15000;
        // Polls every 20 ms, for up to 15 seconds, until the emulator no longer reports this
        // MIDlet as current.
        while (MIDletBridge.getCurrentMIDlet() instanceof CrusherMIDlet && System.currentTimeMillis() < end) {
            sleep(20);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof CrusherMIDlet);
        assertNull(Screen.getCurrent());

        restart();
        assertEquals("Neues Spiel", call(() -> Strings.MENU_PLAY));
        assertEquals(2, (int) call(GameOptions::getBombIndex));
        assertEquals("XYZ", call(() -> GameOptions.getHighScores()[1].getName(1)));
        assertEquals(650, (int) call(() -> GameOptions.getHighScores()[1].getScore(1)));
    }
}
