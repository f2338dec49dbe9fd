/*
 * Contract for game rules applied to a playfield and a tile vector.
 */
package de.fendevia.logic;

import java.util.Vector;

public interface Rule
{
    void apply(Playfield grid, Vector s);
}
