package de.fendevia.logic;

/**
 * Joins Updatable, IndexPredicate, Listable and Drawable into one type that a screen can
 * implement.
 */
public interface GameScreen extends Updatable, IndexPredicate, Listable, Drawable {
}
