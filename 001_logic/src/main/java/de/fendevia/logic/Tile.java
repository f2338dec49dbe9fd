package de.fendevia.logic;

public interface Tile
    extends Ticker, KeyFilter, Dimensioned, Drawable
{
}
