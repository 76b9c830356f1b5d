/*
 * Callback given the tapped item's adapter position, counted from zero.
 */
package com.britero.AmoraDistancia;

/**
 * Told the adapter position of the item that was tapped.
 */
public interface ItemClickListener {

	void onItemClick(int position);
}
