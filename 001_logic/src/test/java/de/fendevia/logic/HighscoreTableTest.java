/*
 * Checks that in a three-row table D's 200 goes above C's equal 200 and B's 100 drops out.
 */
package de.fendevia.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighscoreTableTest {

    @Test
    public void anEqualScoreRanksAboveAndTheLowestDropsOut() {
        HighscoreTable table = new HighscoreTable(3);
        table.insert("A", 300);
        table.insert("B", 100);
        table.insert("C", 200);
        table.insert("D", 200);
        assertEquals("A D C", table.getName(0) + " " + table.getName(1) + " " + table.getName(2));
        assertFalse(table.isRanked(199));
        assertTrue(table.isRanked(200));
        assertFalse(new HighscoreTable(3).isRanked(0));
    }
}
