/*
 * Checks that replaceAll skips past each inserted replacement, so each "%" doubles once; the
 * timeout catches endless rescanning.
 */
package de.fendevia.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test(timeout = 5000)
    public void aReplacementHoldingThePatternIsNotReplacedAgain() {
        assertEquals("a%%b%%", StringUtil.replaceAll("a%b%", "%", "%%"));
    }
}
