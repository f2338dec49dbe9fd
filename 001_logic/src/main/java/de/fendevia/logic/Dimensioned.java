package de.fendevia.logic;

/**
 * An element that the game scene draws at its offset.
 */
public interface Dimensioned
{
    /**
     * Tile extends this interface, so every tile supplies both offsets.
     */
    int getOffsetX();

    int getOffsetY();
}
