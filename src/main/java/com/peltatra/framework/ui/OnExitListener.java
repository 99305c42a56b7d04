/*
 * Callback that ExitClick runs instead of finishing the activity.
 */
package com.peltatra.framework.ui;

/**
 * called when the player leaves the game from the exit dialog
 */
public interface OnExitListener {

	void onExit();
}
