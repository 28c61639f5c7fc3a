/*
 * Exercises the wallpaper's visible work through its engine: each test starts it with
 * WallpaperHost.start() on a visible 1080x1920 surface, feeds one kind of input, and reads the
 * static state that LiveWallpaperScreen, TextureDepot, Input and LiveWallpaperAndroid expose. The
 * inputs are drawn frames, a surface resize, a battery broadcast, signal readings, the 12/24-hour
 * setting, the time zone and touch events. frames() waits for the render thread, so assertions
 * made after it see finished frames.
 */
package com.valroto.wallpaper.gasoline.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellInfo;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper's jobs, driven through the engine as WallpaperHost (the start) drives it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void drawsTheDashboardAndFollowsResize() throws Exception {
		AndroidWallpaperEngine engine = WallpaperHost.start();
		// The frame id moving by exactly 3 shows that every requested frame was drawn, not merged.
		long frame = Gdx.graphics.getFrameId();
		WallpaperHost.frames(3);
		assertEquals(frame + 3, Gdx.graphics.getFrameId());
		assertTrue(WallpaperHost.screen() instanceof LiveWallpaperAndroid.MyLiveWallpaperListener);
		assertEquals(2048, TextureDepot.TEXTURE[0].getWidth());
		assertSame(TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_FONT.ordinal()], TextureDepot.font.getRegion());
		// 0.0008 × 1920 = 1.536, where 1920 is the height of the starting 1080x1920 surface.
		assertEquals(0.0008f * 1920, TextureDepot.font.getData().scaleX, 1e-6f);
		assertTrue(new GlyphLayout(TextureDepot.font, "18.12.2026").width > 0);
		assertTrue(LiveWallpaperScreen.spriteBatch.renderCalls >= 3); // background, text, needles

		// Turns the surface to landscape; screenWidth follows, and the orthographic projection's
		// first entry becomes 2 / 1920, mapping 0..1920 onto -1..1.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1920, 1080);
		WallpaperHost.frames(1);
		assertEquals(1920f, LiveWallpaperScreen.screenWidth, 0f);
		assertEquals(1f, WallpaperHost.screen().factor, 0f);
		assertEquals(2f / 1920, LiveWallpaperScreen.spriteBatch.getProjectionMatrix().val[0], 1e-7f);
	}

	@Test
	public void batteryLevelTurnsNeedleOneHalfADegreeAFrame() throws Exception {
		WallpaperHost.start();
		// Waits for the screen's receiver, then broadcasts 80%; the screen holds the level at
		// once, and the needle only moves as frames are drawn.
		WallpaperHost.battery(80);
		LiveWallpaperScreen screen = WallpaperHost.screen();
		assertEquals(80, screen.battery);
		WallpaperHost.frames(10);
		assertEquals(45f, screen.angleNeedle1, 0f);
		WallpaperHost.frames(200);
		// -30 is where the needle rests for 80%; from 45 it is 75 degrees, which takes 50 frames
		// at 1.5 a frame, well within 200.
		assertEquals(-30f, screen.angleNeedle1, 0f);
	}

	@Test
	public void signalReadingsMapOntoNeedleTwo() throws Exception {
		WallpaperHost.start();
		// asu 9 is an RSSI of 2 × 9 − 113 = −95 dBm; readings map onto a 15-step scale, so 9 of 15
		// gives 60.
		WallpaperHost.gsmSignal(9);
		assertEquals(60, LiveWallpaperAndroid.sStrength);
		WallpaperHost.frames(8);
		assertEquals(48f, WallpaperHost.screen().angleNeedle2, 0f);
		// asu 20 lies past the top step, so strength is capped at 100.
		WallpaperHost.gsmSignal(20);
		assertEquals(100, LiveWallpaperAndroid.sStrength);
		// CDMA fields set to UNAVAILABLE leave only the CDMA dBm to be read.
		int none = CellInfo.UNAVAILABLE;
		WallpaperHost.signal(new CellSignalStrengthCdma(-85, -20, none, none, none));
		assertEquals(93, LiveWallpaperAndroid.sStrength); // -85 dBm is 14 of 15
		WallpaperHost.signal(new CellSignalStrengthCdma(-60, -20, -95, -20, 5));
		assertEquals(60, LiveWallpaperAndroid.sStrength); // EVDO comes first: -95 dBm is 9
	}

	@Test
	public void timeFollowsTheTwentyFourHourSetting() throws Exception {
		WallpaperHost.start();
		Context context = LiveWallpaperAndroid.context;
		// The system 12/24 setting, not the locale, picks the format; "12" adds AM or PM.
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertTrue(Utils.getTimeNowReadable(context).matches("\\d\\d:\\d\\d"));
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
		assertTrue(Utils.getTimeNowReadable(context).matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), Utils.getDateNowReadable());
	}

	@Test
	public void hourPicksDayOrNightThemeAndResumeRereadsIt() throws Exception {
		// themeId is 0-based while texture names are 1-based, so 2 loads DASH3 and 5 loads DASH6.
		RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putInt("day_theme", 2).putInt("night_theme", 5).commit();
		// Kept so the finally block can restore the default time zone for the tests that follow.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(zoneAtHour(13));
			AndroidWallpaperEngine engine = WallpaperHost.start();
			assertEquals(2, WallpaperHost.screen().themeId);
			assertTrue(TextureDepot.TextureId.DASH3.isLoaded);

			// Moves the local clock to 1 am; the theme changes only after pause and resume plus
			// one frame, when the day texture is released and the night one is loaded.
			TimeZone.setDefault(zoneAtHour(1));
			engine.onPause();
			engine.onResume();
			WallpaperHost.frames(1);
			assertEquals(5, WallpaperHost.screen().themeId);
			assertTrue(TextureDepot.TextureId.DASH6.isLoaded);
			assertFalse(TextureDepot.TextureId.DASH3.isLoaded);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Returns a fixed GMT offset that puts the local hour at hour, folded into −12..+11; at 20:00
	 * UTC, hour 13 gives (13 − 20 + 12) mod 24 − 12 = −7, so GMT-7.
	 */
	private static TimeZone zoneAtHour(int hour) {
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		return TimeZone.getTimeZone(String.format("GMT%+d", offset));
	}

	@Test
	public void touchIsTrackedAndItsDifferenceDecays() throws Exception {
		AndroidWallpaperEngine engine = WallpaperHost.start();
		// One frame after the press, touchedX holds the down point and touchDuration counts that
		// frame.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0)); // asks for a frame
		WallpaperHost.frames(1);
		assertTrue(Input.isTouched[0]);
		assertEquals(100, Input.touchedX[0]);
		assertEquals(1, Input.touchDuration[0]);
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 200, 0));
		WallpaperHost.frames(1);
		assertEquals(130, Input.touchX[0]);
		// 30 is the drag from the down point, 130 − 100.
		assertEquals(30, Input.diffX[0]);
		engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 200, 0));
		// Zero extra frames: it waits only for the frame the up event asked for, in which
		// justReleased is set.
		WallpaperHost.frames(0);
		assertTrue(Input.justReleased[0]);
		assertEquals(130, Input.releasedX[0]);
		WallpaperHost.frames(5);
		assertFalse(Input.justReleased[0]);
		// Five more frames clear justReleased and bring diffX down from 30 to 25 with no further
		// touch.
		assertEquals(25, Input.diffX[0]);
	}
}
