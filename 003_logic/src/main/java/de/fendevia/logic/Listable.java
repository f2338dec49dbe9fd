package de.fendevia.logic;

public interface Listable {
   int getSize();

   int getCapacity();
}
