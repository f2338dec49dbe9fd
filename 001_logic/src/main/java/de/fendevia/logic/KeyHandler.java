/*
 * Input contract for screens: handleKey acts on one press, while startHold and stopHold bracket a
 * held key.
 */
package de.fendevia.logic;

public interface KeyHandler {

	void handleKey(int key);
	void startHold(int key);
	void stopHold();

}
