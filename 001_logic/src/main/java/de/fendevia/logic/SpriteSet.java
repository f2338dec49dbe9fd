/*
 * Abstract source of tile graphics with one static registry: register appends each set once, and
 * count and get read the registry by index, giving zero or null while nothing is registered.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SpriteSet {

    public static Vector registry;

    public static void register (SpriteSet spriteSet) {
        if (registry == null)
            registry = new Vector();
        // contains compares with equals, so registering the same set again adds no entry.
        if (!registry.contains (spriteSet))
            registry.addElement (spriteSet);
    }


    public static int count () {
        if (registry != null)
            return registry.size();
        else
            return 0;
    }


    public static SpriteSet get (int num) {
        if (registry != null)
            return (SpriteSet) registry.elementAt (num);
        else
            return null;
    }


    public abstract String getName ();

    public abstract int getFrameCount ();

    public abstract int getFrameWidth ();

    public abstract int getFrameHeight ();

    public abstract Tile createTile (int column, int x, int y, int flags);

    public abstract void drawCursor (Graphics graphics, int x, int y, int time);

}
