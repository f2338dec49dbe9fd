/*
 * Checks that blending 0x606060 toward 0x202020 with weight 128 gives the midpoint 0x404040.
 */
package de.fendevia.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GraphicsUtilTest {

    @Test
    public void blendingTowardsADarkerColourLandsBetweenBoth() {
        assertEquals(0x404040, GraphicsUtil.blendColor(0x606060, 0x202020, 128));
    }
}
