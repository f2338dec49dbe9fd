package de.fendevia.logic;

/**
 * Basic interface for receiving gameplay-related input.
 */
public interface InputListener {
	/** Invoked when a key has been pressed. */
	void onKeyPressed(int keyCode);

	/** Invoked when a key has been released. */
	void onKeyReleased(int keyCode);

	/** Invoked on each update. */
	void onUpdate();
}
