package de.fendevia.logic;

/**
 * Interface for objects that decide whether they accept a given key code.
 */
public interface KeyFilter {
    /**
     * Checks whether the given key code is accepted.
     *
     * @param keyCode The key code to check
     *
     * @return <em>true</em> if the key is accepted, <em>false</em> otherwise
     */
    public boolean accepts(int keyCode);
}
