/*
 * Keeps a fixed number of name and score pairs sorted from highest to lowest, and writes or reads
 * them as a size followed by UTF name and int score pairs. findRank returns the first row whose
 * score is at most the given one, so a tie goes above the older entry. insert shifts the lower
 * rows down by one, dropping the last row, and writes the new pair into the freed row.
 */
package de.fendevia.logic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HighscoreTable {

	public int size;
	public String[] names;
	public int[] scores;

	public HighscoreTable(int size) {
		this.size = size;
		names = new String[size];
		scores = new int[size];
		clear();
	}

	public final String getName(int index) {
		return names[index];
	}

	public final int getScore(int index) {
		return scores[index];
	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			names[i] = "";
			scores[i] = 0;
		}
	}

	public final boolean isRanked(int score) {
		if (findRank(score) >= 0) {
			return true;
		}
		return false;
	}

	public final int findRank(int score) {
		// Zero and negative scores never rank, so cleared rows (score 0) are filled only by
		// positive scores.
		if (score <= 0) {
			return -1;
		}
		int i;
		for (i = 0; i < size; i++) {
			if (scores[i] <= score) {
				break;
			}
		}
		if (i < size) {
			return i;
		}
		return -1;
	}

	public final void insert(String name, int score) {
		int rank = findRank(score);
		if (rank < 0) {
			return;
		}
		for (int i = size - 1; i > rank; i--) {
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[rank] = name;
		scores[rank] = score;
	}

	public final void save(DataOutputStream out) throws IOException {
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			out.writeUTF(names[i]);
			out.writeInt(scores[i]);
		}
	}

	public final void load(DataInputStream in) throws IOException {
		size = in.readInt();
		names = new String[size];
		scores = new int[size];
		for (int i = 0; i < size; i++) {
			names[i] = in.readUTF();
			scores[i] = in.readInt();
		}
	}

}
