/*
 * Callback that decides whether one integer index is accepted.
 */
package de.fendevia.logic;

public interface IndexPredicate {
	public boolean accepts(int index);
}
