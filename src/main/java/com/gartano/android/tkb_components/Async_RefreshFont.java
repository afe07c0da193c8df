package com.gartano.android.tkb_components;

import android.content.Context;

import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.utilities.AsyncTask9420_Simple;

/**
 * Renders and persists every predefined key glyph and emoji in the background. Each rendered
 * key code is reported on the UI thread, then the count of emoji the font can draw.
 */
public class Async_RefreshFont extends AsyncTask9420_Simple<String, Integer, Integer>
{
	public interface RefreshListener extends FontRenderProperty.RefreshFontListener
	{
		void onFinishLoadingEmoji(int cntEmoji);
		void cancelTask();
	}

	private final int colorText;
	private final Context context;
	private RefreshListener refreshListener;
	private volatile boolean cancelRequested = false;
	private volatile boolean finished = false;

	/**
	 * @param colorText color the glyphs are rendered in (-1 is opaque white)
	 */
	public Async_RefreshFont(int colorText, Context context)
	{
		this.colorText = colorText;
		this.context = context.getApplicationContext();
	}

	public void setRefreshListener(RefreshListener listener)
	{
		refreshListener = listener;
	}

	/** Asks the rendering to stop after the key in progress. */
	public void postCancelled()
	{
		cancelRequested = true;
		if (refreshListener != null)
			refreshListener.cancelTask();
	}

	@Override
	public boolean isFinished()
	{
		return finished;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		final FontRenderProperty.RefreshFontListener progress = new FontRenderProperty.RefreshFontListener()
		{
			@Override public void onFinishRenderingKey(int keyCode)
			{
				publishProgress(keyCode);
			}

			@Override public boolean isCancalled()
			{
				final RefreshListener listener = refreshListener;
				return cancelRequested || isCancelled() || (listener != null && listener.isCancalled());
			}
		};
		return new FontRenderProperty_WithPersistence(context)
				.loadPersistence_FontPredefined(true, new int[] { colorText }, true, progress);
	}

	@Override
	protected void onProgressUpdate(Integer... keyCodes)
	{
		if (refreshListener != null)
			refreshListener.onFinishRenderingKey(keyCodes[0]);
	}

	@Override
	protected void onPostExecute(Integer cntEmoji)
	{
		finished = true;
		if (refreshListener != null)
			refreshListener.onFinishLoadingEmoji(cntEmoji);
	}

	@Override
	protected void onCancelled()
	{
		finished = true;
	}
}
