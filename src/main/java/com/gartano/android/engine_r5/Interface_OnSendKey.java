/*
 * Callback contract through which a keyboard view reports key codes, repeated or long-pressed
 * keys, inserted strings, preview messages and press actions to its input handler.
 */
package com.gartano.android.engine_r5;

public interface Interface_OnSendKey
{
	public abstract boolean onSendKey(final int keycode);
	public abstract boolean onSendKeyRepeat(final int keycode, boolean isLongPress);
	public abstract boolean onSendKey(final String _stringNeedInsert);
	public abstract void showPreviewMessage(String _previousMessage, long delayMillis);
	public abstract void onPress(int _action_downNUp);
}
