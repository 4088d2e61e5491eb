/*
 * Reports a click on the item at the given list position.
 */
package com.drariro.aizzppt.network.interfaces;

public interface OnItemsClickListener {
    void onItemsClick(int position);
}
