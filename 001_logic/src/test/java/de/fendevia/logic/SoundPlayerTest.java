/*
 * Checks, with music answered yes at the start, that the menu tune plays in menus and the in-game
 * tune once a game's intro ends, and that music option 0 leaves nothing playing.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundPlayerTest {

    @Test
    public void musicOnPlaysTheTunesAndMusicOffStopsThem() {
        start();
        toMainMenu(true);
        assertTrue(call(() -> SoundPlayer.isPlaying("/menu.mid")));

        newGame();
        assertTrue(call(() -> SoundPlayer.isPlaying("/ingame.mid")));
        mainMenu();
        assertTrue(call(() -> SoundPlayer.isPlaying("/menu.mid")));

        setOption(MUSIC, 0);
        assertFalse(call(() -> SoundPlayer.isPlaying()));
    }
}
