/*
 * Callback that receives a Playfield and a Vector of squares when notified.
 */
package de.fendevia.logic;

import java.util.Vector;

public interface LevelListener 
{
	public void onLevelChanged(Playfield lvl, Vector squares);
}
