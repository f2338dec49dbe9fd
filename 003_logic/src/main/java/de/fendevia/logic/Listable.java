package de.fendevia.logic;

/**
 * Declares two getters that return an object's x and y offsets.
 */
public interface Listable {
   int getOffsetY();

   int getOffsetX();
}
