package de.fendevia.logic;

/**
 * Basic interface for entities that can be updated by means of time.
 */
public interface Updatable {
	/**
	 * Advances this entity by the given time.
	 * 
	 * @param td
	 *            the time delta (in ms) since last invocation
	 */
	void update(int td);
}
