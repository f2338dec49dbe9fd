package de.fendevia.logic;

public interface Dimensioned
{
    int getWidth();

    int getHeight();
}
