/*
 * Callbacks that SwipeDeleteCallback makes when a row's revealed button is tapped, given the row's
 * adapter position.
 */
package com.ixnovan.smartkey;

public interface SwipeActionListener {
	void onLeftSwiped(int position);
	void onRightSwiped(int position);
}
