package de.fendevia.logic;

/**
 * Basic interface for receiving gameplay-related input.
 */
public interface InputListener {
	/** Invoked when a key has been pressed. */
	void onKeyPressed(int keyCode);

	/** Invoked while a key is held down and the phone repeats it. */
	void onKeyRepeated(int keyCode);

	/** Invoked on each update. */
	void onUpdate();
}
