/*
 * Callback that StayClick runs when the player stays in the game.
 */
package com.peltatra.framework.ui;

/**
 * called when the player stays in the game from the exit dialog
 */
public interface OnCancelListener {

	void onCancel();
}
