/*
 * Walks from the language chooser past the declined sound question to the main menu, leaving the
 * splash with UP rather than a digit key.
 */
package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsWithTheLanguageChooserAndReachesTheMainMenu() {
        start();
        press(FIRE);
        waitFor("the sound question", () -> Screen.getCurrent() instanceof MessageScreen);
        press(SOFT_RIGHT);
        waitFor("the splash", () -> Screen.getCurrent() instanceof SplashScreen);
        press(UP);
        menuReady(MainMenuScreen.class);
    }
}
