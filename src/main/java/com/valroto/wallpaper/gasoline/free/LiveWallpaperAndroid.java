/*
 * Runs a libGDX live wallpaper as an Android service and feeds it the phone's signal strength.
 * onCreateApplication configures the backend (accelerometer and wallpaper touches on, compass and
 * wakelock off), hands a LiveWallpaperStarter to initialize, and subscribes a PhoneStateListener.
 * That listener turns each signal reading into a 0–100 value in the static sStrength, which
 * LiveWallpaperScreen reads every frame. The static context is what MyLiveWallpaperListener passes
 * to its LiveWallpaperScreen, so it must be set before any such listener is built. onDestroy stops
 * the subscription and disposes the game's current screen.
 */
package com.valroto.wallpaper.gasoline.free;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class LiveWallpaperAndroid extends AndroidLiveWallpaperService {
	static Context context;
	/**
	 * Written by the telephony callback and read by LiveWallpaperScreen.render on the rendering
	 * thread, so volatile makes each write visible there; 50 places the signal needle at angle 0
	 * until the first reading arrives.
	 */
	static volatile int sStrength = 50;
	PhoneStateListener mSignalListener;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useCompass = false;
		cfg.useWakelock = false;
		cfg.useAccelerometer = true;
		cfg.getTouchEventsForLiveWallpaper = true;
		// Assigned before the starter is created, because anything built from here on may read
		// this static field.
		context = this;

		ApplicationListener listener = new LiveWallpaperStarter(context);
		initialize(listener, cfg);

		// Create a signal strength listener for the phone state (for signal
		// strength)
		mSignalListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				if (signalStrength.isGsm()) {
					sStrength = signalStrength.getGsmSignalStrength();
				} else {
					int cdmaDbm = -1;
					if (signalStrength.getEvdoDbm() < 0)
						cdmaDbm = signalStrength.getEvdoDbm();
					else if (signalStrength.getCdmaDbm() < 0)
						cdmaDbm = signalStrength.getCdmaDbm();
					if (cdmaDbm < 0) {
						sStrength = Math.round((cdmaDbm + 113f) / 2f);
					}
				}
				// Scales the reading so that 15 or more counts as full; for example GSM 9 gives 9
				// / 15 * 100 = 60, and CDMA at -85 dBm gives round(28 / 2) = 14, which becomes 93.
				if(sStrength>=15){
					sStrength = 100;
				}else{
					sStrength = (int) (sStrength / 15f * 100f);
				}
				super.onSignalStrengthsChanged(signalStrength);
			}
		};

		// Initialize listeners and listen for specific changes in phone state
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		telephonyManager.listen(mSignalListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	// libGDX disposes nothing for a wallpaper, so the listener and the battery receiver go here.
	@Override
	public void onDestroy() {
		// app is null if initialization never ran, and then there is nothing to unsubscribe or
		// dispose.
		if (app != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mSignalListener,
					PhoneStateListener.LISTEN_NONE);
			((Game) app.getApplicationListener()).getScreen().dispose();
		}
		super.onDestroy();
	}

	/**
	 * A LiveWallpaperScreen that also takes wallpaper callbacks; all three callbacks are empty, so
	 * scrolling offsets, preview changes and icon drops have no effect.
	 */
	public static class MyLiveWallpaperListener extends LiveWallpaperScreen
			implements AndroidWallpaperListener {

		public MyLiveWallpaperListener(Game game) {
			super(game, context);
		}

		@Override
		public void offsetChange(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

		}

		@Override
		public void previewStateChange(boolean isPreview) {

		}

		@Override
		public void iconDropped(int x, int y) {

		}

	}
}
