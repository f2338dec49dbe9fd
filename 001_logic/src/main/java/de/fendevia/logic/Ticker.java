package de.fendevia.logic;

/**
 * This is the interface, that registers a method update(), which is called
 * once per tick.
 */
public interface Ticker {

    /**
     * @param delta Relative ticker value - this time value represents how
     * much time has elapsed since the last ticker event.
     */
    void update(int delta);
}
