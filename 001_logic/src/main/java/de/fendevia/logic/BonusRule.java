/*
 * Ends a round once no two orthogonally adjacent tiles share a type. It scans every column and
 * then every row, and picks the scene phase from how empty the field is. It then blows up the
 * remaining tiles one after another and grants a bonus when grid.cellCount is below five.
 */
package de.fendevia.logic;

import java.util.Vector;

public final class BonusRule
    extends Behavior
    implements Rule
{
    public static int bonusPoints = 1000;

    public static int bonusMessageTime = 3000;

    public BonusRule(GameScene scene)
    {
        super(scene);
    }

    public final void update(Playfield g)
    {
    }

    public final void apply(Playfield grid, Vector tiles)
    {
	boolean cleared = true;
	
	for (int x = 0; x < grid.width && cleared; x++)
	{
	    // -1 means no previous tile, so an empty cell breaks a run; a matching pair sets cleared
	    // to false and stops the scan.
	    int type = -1;
	    for (int y = 0; y < grid.height; y++)
	    {
		Tile t = grid.getCell(x, y);
		if (t == null)
		    type = -1;
		else
		{
		    if (t.getType() == type)
		    {
			cleared = false;
			break;
		    }
		    type = t.getType();
		}
	    }
	}
	for (int y = 0; y < grid.height && cleared; y++)
	{
	    int type = -1;
	    for (int x = 0; x < grid.width; x++)
	    {
		Tile t = grid.getCell(x, y);
		if (t == null)
		    type = -1;
		else
		{
		    if (t.getType() == type)
		    {
			cleared = false;
			break;
		    }
		    type = t.getType();
		}
	    }
	}
	if (cleared)
	{
	    // With crushPercent 65 from GameOptions.init, 70 empty cells of 100 give 70 >= 65 and
	    // phase 2, while 60 give phase 3.
	    if (scene.grid.getEmptyCount() * 100 / scene.grid.getCellCount()
		>= GameScene.crushPercent)
	    {
		scene.setPhase(2);
	    }
	    else
	    {
		scene.setPhase(3);
	    }
	    int delay = 0;
	    for (int y = 0; y < grid.height; y++)
	    {
		for (int x = 0; x < grid.width; x++)
		{
		    Tile t = grid.getCell(x, y);
		    if (t != null)
		    {
			t.explode(delay);
			// Tiles go off in row-major order, each 150 ms after the previous one, so the fourth
			// explodes at 450 ms.
			delay += 150;
		    }
		}
	    }
	    int stoneCount = grid.cellCount;
	    // Example: cellCount 2 gives (5 - 2) * 1000 = 3000 points, shown as a message and held in
	    // pendingScore.
	    if (stoneCount < 5)
	    {
		scene.showMessage
		    (bonusMessageTime, ((5 - stoneCount) * bonusPoints) + "pts SUPER BONUS!");
		scene.pendingScore = (5 - stoneCount) * bonusPoints;
	    }
	}
    }
}
