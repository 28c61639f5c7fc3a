package com.valroto.wallpaper.gasoline.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SignalStrengthBuilder;

/**
 * The start: plays Android's part for the wallpaper under Robolectric, and no more. It binds the
 * service, creates the engine, hands it a 1080x1920 surface, makes it visible, delivers a battery
 * level and a GSM signal level, draws 400 frames and prints what the dashboard shows. Run with
 * mvn -B -q test -Dtest=WallpaperHost -Dbattery=80 -Dsignal=9
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	/** Binds the wallpaper and shows it, as the home screen does; returns its engine. */
	public static AndroidWallpaperEngine start() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock starts in 1970
		LiveWallpaperAndroid service = Robolectric.setupService(LiveWallpaperAndroid.class);
		AndroidWallpaperEngine engine = (AndroidWallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onResume();
		ShadowGLSurfaceViewRenderThread.finish();
		return engine;
	}

	public static LiveWallpaperScreen screen() {
		return (LiveWallpaperScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	/** Draws the frames on the render thread and waits for them. */
	public static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			Gdx.graphics.requestRendering();
		}
		ShadowGLSurfaceViewRenderThread.finish();
	}

	/** Lets the screen register its receiver (100 ms after it is built), then broadcasts the level. */
	public static void battery(int level) throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 500 && shadowOf(app).getRegisteredReceivers().isEmpty(); i++) {
			Thread.sleep(10);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GSM reading of asu 0..31, as the telephony service hands it to the registered listener. */
	public static void gsmSignal(int asu) {
		signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(2 * asu - 113).build());
	}

	public static void signal(CellSignalStrength reading) {
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).getListener().onSignalStrengthsChanged(
				SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(reading)).build());
	}

	@Test
	public void run() throws Exception {
		start();
		battery(Integer.getInteger("battery", 80));
		gsmSignal(Integer.getInteger("signal", 9));
		frames(400);
		LiveWallpaperScreen screen = screen();
		System.out.println("dashboard: DASH" + (screen.themeId + 1));
		System.out.println("date: " + Utils.getDateNowReadable());
		System.out.println("time: " + Utils.getTimeNowReadable(LiveWallpaperAndroid.context));
		System.out.println("battery needle: " + screen.angleNeedle1 + " (aiming at " + screen.angleNeedle1Desired + ")");
		System.out.println("signal needle: " + screen.angleNeedle2 + " (aiming at " + screen.angleNeedle2Desired + ")");
		System.out.println("dimmed: " + LiveWallpaperScreen.isDimmed);
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}
}
