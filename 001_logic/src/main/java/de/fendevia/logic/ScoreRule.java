/*
 * Adds points each time it is applied: the tile count squared times scoreMultiplier plus
 * scoreOffset. With the defaults, 3 tiles give 9 - 2 = 7 and 2 tiles give 2; both update methods
 * do nothing.
 */
package de.fendevia.logic;

import java.util.Vector;

public final class ScoreRule
    extends Behavior
    implements Rule, Ticker
{
    private static int scoreMultiplier = 1;

    public static int scoreOffset = -2;

    public ScoreRule(GameScene scene)
    {
        super(scene);
    }

    private static int computeScore(int numStones)
    {
	return numStones * numStones * scoreMultiplier + scoreOffset;
    }

    public final void update(Playfield grid)
    {
    }

    public final void apply(Playfield grid, Vector tiles)
    {
	int score = computeScore(tiles.size());
	scene.addScore(score);
    }

    public final void update(int dt)
    {
    }
}
