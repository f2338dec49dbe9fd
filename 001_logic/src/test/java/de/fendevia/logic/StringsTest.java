/*
 * Checks that the language picked with one DOWN in the chooser fills the menu and message texts,
 * and that language option 4 replaces them.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringsTest {

    @Test
    public void theChosenLanguageSwitchesTheTexts() {
        start();
        press(DOWN);
        toMainMenu(false);
        assertEquals("Neues Spiel", call(() -> Strings.MENU_PLAY));
        assertEquals("Mit Musik spielen?", call(() -> Strings.messageText));

        setOption(LANGUAGE, 4);
        assertEquals("Gioco nuovo", call(() -> Strings.MENU_PLAY));
    }
}
