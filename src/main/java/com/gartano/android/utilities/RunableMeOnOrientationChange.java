/*
 * Runs a caller-supplied Runnable when the screen flips between portrait and landscape, judged by
 * comparing the default display's pixel width and height rather than the sensor angle. The
 * constructor builds an OrientationEventListener that throttles readings to one check per delay
 * window, works out the current shape and compares it with the last one seen. Only a change after
 * the first reading fires the callback. The static size helpers read the raw display size by
 * reflection on platform 15 and up, and otherwise fall back to the plain size. Like any
 * OrientationEventListener, the listener receives nothing until enable() is called.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RunableMeOnOrientationChange {
	public static final int PlatformVersion_ICS_R400 = 15;
	
	public final static int getDeviceAndroidPlatformVersion() {
		return Build.VERSION.SDK_INT;
	}

	@SuppressWarnings("deprecation")
	public final static int zUtilz_GetDeviceHeightInPixel_Current(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
											.getDefaultDisplay();

		// On level 15 and up, getRawHeight is looked up by reflection; any reflection failure is
		// printed and control falls through to getHeight().
		if (getDeviceAndroidPlatformVersion() >= 15) {
			try {
				Method getRawH = Display.class.getMethod("getRawHeight");
				return (Integer) getRawH.invoke(display);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		// Used for older platforms or after a reflection failure; the deprecated call is why the
		// warning is suppressed.
		return display.getHeight();
	}

	@SuppressWarnings("deprecation")
	public final static int zUtilz_GetDeviceWidthInPixel_Current(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
											.getDefaultDisplay();

		// Same reflection path as the height helper, using getRawWidth with getWidth as the
		// fallback.
		if (getDeviceAndroidPlatformVersion() >= 15) {
			try {
				Method getRawW = Display.class.getMethod("getRawWidth");
				return (Integer) getRawW.invoke(display);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return display.getWidth();
	}
//=================================================================================================

	private final long delayMillis;
	/**
	 * Held weakly so the listener does not keep the Context alive; once it is collected, readings
	 * are ignored.
	 */
	private final WeakReference <Context> contextRef;
	private final Runnable callback;
	/**
	 * Zero lets the first reading pass the throttle.
	 */
	private long lastChangeTime = 0L;
	/**
	 * -1 means nothing read yet, 1 means portrait, 0 means landscape.
	 */
	private int lastOrientation = -1;
	/**
	 * Written by enable/disable and read in the sensor callback; volatile makes each write visible
	 * across threads.
	 */
	private volatile boolean enabled = true;
	private OrientationEventListener orientationListener;
	
	public RunableMeOnOrientationChange(Context context, Runnable callback, long delayMillis) {
		// Non-positive delays fall back to 500 ms, so 0 or -10 both give 500.
		this.delayMillis = delayMillis > 0 ? delayMillis : 500;
		this.contextRef = new WeakReference<Context>(context);
		this.callback = callback;
		this.orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
			@Override
			public void onOrientationChanged(int value) {
				// With a 500 ms delay, a reading 300 ms after the last accepted one is dropped.
				// The time is stamped before the context check, so a reading that later bails out
				// still uses up the window.
				if (System.currentTimeMillis() - lastChangeTime < RunableMeOnOrientationChange.this.delayMillis) {
					return;
				}
				
				lastChangeTime = System.currentTimeMillis();
				
				Context context = contextRef.get();
				if (context == null) {
					return;
				}
				
				boolean isPortrait;
				int screenWidth  = zUtilz_GetDeviceWidthInPixel_Current(context);
				int screenHeight = zUtilz_GetDeviceHeightInPixel_Current(context);
				// A square screen counts as landscape, because width < height is false.
				isPortrait = (screenWidth < screenHeight);
				
				// The first reading only records the starting orientation
				if (lastOrientation == -1) {
					lastOrientation = isPortrait ? 1 : 0;
				} else if (lastOrientation != (isPortrait ? 1 : 0)) {
					lastOrientation = isPortrait ? 1 : 0;
					if (enabled && callback != null) {
						callback.run();
					}
				}
			}
		};
	}
	
	/**
	 * The flag is cleared before the sensor is stopped, so a reading already being handled will
	 * not run the callback.
	 */
	public void disable() {
		enabled = false;
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}
	
	/**
	 * lastOrientation is kept, so a flip that happened while disabled fires on the first accepted
	 * reading after re-enabling.
	 */
	public void enable() {
		if (orientationListener != null) {
			orientationListener.enable();
		}
		enabled = true;
	}
}
