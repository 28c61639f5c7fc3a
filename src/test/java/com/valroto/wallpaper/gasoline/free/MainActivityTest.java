/*
 * Tests MainActivity's theme spinners and the daily reminder by running the real wallpaper through
 * WallpaperHost under Robolectric. Each test seeds shared preferences before starting the engine,
 * then drives frames and touch releases. Results are read back from preferences, the screen's
 * themeId, the static LiveWallpaperScreen.isDimmed flag and the shadowed notification manager.
 */
package com.valroto.wallpaper.gasoline.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** MainActivity's choices and the daily reminder that opening it ends. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The same preferences file the app reads through Utils.PREFERENCES_NAME, so values written
	 * here are what the wallpaper and activity see.
	 */
	private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
	private final NotificationManager manager = RuntimeEnvironment.getApplication()
			.getSystemService(NotificationManager.class);
	/**
	 * Lists the notifications posted to the real manager, so the reminder can be counted.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@Test
	public void choicesAreStoredAndDrawnOnTheNextResume() throws Exception {
		// Seeding 3 for both themes proves the spinners start at the stored positions rather than
		// at a default.
		preferences.edit().putInt("day_theme", 3).putInt("night_theme", 3).commit();
		AndroidWallpaperEngine engine = WallpaperHost.start();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Spinner day = activity.findViewById(R.id.day_theme);
		Spinner night = activity.findViewById(R.id.night_theme);
		assertEquals(3, day.getSelectedItemPosition());
		assertEquals(3, night.getSelectedItemPosition());
		// Opening the activity records today's date, which is what later stops the reminder.
		assertEquals(Utils.getDateNow(), preferences.getString("last_date_used", null));

		day.setSelection(6);
		night.setSelection(6);
		// Idling the main looper runs the spinner selection callbacks that write the preferences.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, preferences.getInt("day_theme", 0));
		assertEquals(6, preferences.getInt("night_theme", 0));
		// Pausing and resuming makes the engine pick up the new theme, which the next drawn frame
		// shows.
		engine.onPause();
		engine.onResume();
		WallpaperHost.frames(1);
		assertEquals(6, WallpaperHost.screen().themeId);
	}

	@Test
	public void remindsOnALaterDayUntilTheAppIsOpened() throws Exception {
		// An init_time of 0 puts the start far in the past, and "-" never equals today's date, so
		// the first frame must remind.
		preferences.edit().putLong("init_time", 0).putString("last_date_used", "-").commit();
		AndroidWallpaperEngine engine = WallpaperHost.start();
		WallpaperHost.frames(1);
		assertTrue(LiveWallpaperScreen.isDimmed);
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_title),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_text),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		manager.cancelAll();
		// After cancelAll, 599 more frames post nothing and the 600th posts again, so the reminder
		// repeats every 600 frames.
		WallpaperHost.frames(599);
		assertEquals(0, notifications.size());
		WallpaperHost.frames(1);
		assertEquals(1, notifications.size());

		// Opening the activity stores today's date, and the frame after the release undims the
		// screen.
		Robolectric.setupActivity(MainActivity.class);
		release(engine);
		assertFalse(LiveWallpaperScreen.isDimmed);
	}

	@Test
	public void noReminderOnTheFirstDayNorWhenOpenedToday() throws Exception {
		AndroidWallpaperEngine engine = WallpaperHost.start();
		WallpaperHost.frames(1);
		assertFalse(LiveWallpaperScreen.isDimmed);
		// Backdating init_time alone keeps the screen undimmed and posts nothing; dimming needs a
		// last_date_used other than today.
		preferences.edit().putLong("init_time", 0).commit();
		release(engine);
		assertFalse(LiveWallpaperScreen.isDimmed);
		assertEquals(0, notifications.size());
		preferences.edit().putString("last_date_used", "-").commit();
		release(engine);
		assertTrue(LiveWallpaperScreen.isDimmed);
	}

	// The frame after a release checks the reminder again.
	private static void release(AndroidWallpaperEngine engine) throws Exception {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		WallpaperHost.frames(0); // each touch event draws a frame
		engine.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 10, 10, 0));
		WallpaperHost.frames(1);
	}
}
