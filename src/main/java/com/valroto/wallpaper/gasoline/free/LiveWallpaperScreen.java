/*
 * Draws a two-gauge dashboard wallpaper each frame: a themed background, the date and time, a
 * battery needle and a signal needle, and an optional dimming overlay. The battery level comes
 * from a broadcast receiver that a short-lived looper thread registers. The signal level comes
 * from LiveWallpaperAndroid.sStrength. Each needle eases toward its target a fixed step per frame.
 * setUpTextures picks the day or night theme from preferences at construction and on every resume,
 * and themeId selects that theme's block of texture regions. While dimmed, render also posts a
 * notification at most every 600 frames. The sprite batch and screen metrics are static, so all
 * instances share them.
 */
package com.valroto.wallpaper.gasoline.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class LiveWallpaperScreen implements Screen {
	public static SpriteBatch spriteBatch;
	/**
	 * Refreshed by calculateRatio both at construction and on every resize.
	 */
	public static float screenCenterX, screenCenterY; // The center x and y
														// coordinates of the
														// screen
	public static float screenHeight, screenWidth, screenMax, screenMin; // The
																			// screens
																			// height
																			// and
																			// width
	float factor;
	/**
	 * True unless the last recorded use was today or it is the first day; recomputed in the
	 * constructor and whenever the first pointer is released.
	 */
	static boolean isDimmed = false;
	int lastDelay = 0;
	private Context context;
	public Game game;
	/**
	 * Both needles start at 50, the angle the target formula gives for a reading of 0.
	 */
	float angleNeedle1 = 50, angleNeedle1Desired = 50;
	float angleNeedle2 = 50, angleNeedle2Desired = 50;
	/**
	 * Stays -1 until the first battery broadcast arrives, which gives a target angle of 51.
	 */
	int battery = -1;
	boolean readyToGetStats = false;
	int dayThemeId = 0, nightThemeId = 0, themeId = 0;
	BroadcastReceiver batteryInfo;

	public LiveWallpaperScreen(Game game, Context context) {
		this.context = context;

		this.game = game;
		// If the batch cannot be built, the app exits and setup stops here; render then draws
		// nothing while spriteBatch is null.
		try {
			spriteBatch = new SpriteBatch();
		} catch (IllegalArgumentException ex) {
			Gdx.app.exit();
			return;
		}
		calculateRatio();
		// Projection in pixels, origin at the bottom left, covering the whole screen.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth,
				screenHeight);
		setUpTextures();
		
		// Register the battery level receiver from a short-lived looper thread

		  Thread thrd = new Thread() {
		    public void run() {
		        Looper.prepare();

		        final Handler handler = new Handler();

		        Runnable runnable = new Runnable() {
		            @Override
		            public void run() {
		            	
		            	  batteryInfo = new BroadcastReceiver(){

		            	    @Override
		            	    public void onReceive(Context receiverContext, Intent intent) {
		            	        String action = intent.getAction();

		            	        if (Intent.ACTION_BATTERY_CHANGED.equals(action))
		            	        {
		            	            battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		            	        }
		            	    }
		            	  };

		            	  // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers
		            	  // the current level at once instead of waiting for the next change.
		            	  context.registerReceiver(batteryInfo, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		            	
		            	  readyToGetStats = true;
		            	  
		                handler.removeCallbacks(this);
		                Looper.myLooper().quit();
		            }
		        };

		        handler.postDelayed(runnable, 100);

		        Looper.loop();
		    }
		  };

		  thrd.start();

		isDimmed = !(Utils.isLastDateUsedSameAsTodays(context) || Utils
				.isFirstDay(context));

	}

	@Override
	public void dispose() {
		if (batteryInfo != null) {
			context.unregisterReceiver(batteryInfo);
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		if (lastDelay > 0) {
			lastDelay--;
		}

		// Re-evaluates the dimming on the frame after the first pointer is released, before
		// Input.update runs for this frame.
		if (Input.justReleased[0]) {
			isDimmed = !(Utils.isLastDateUsedSameAsTodays(context) || Utils
					.isFirstDay(context));
		}

		Input.update();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // Clear screen
		// The clear above still runs, so without a batch the wallpaper is plain black.
		if (spriteBatch == null) {
			return;
		}
		spriteBatch.begin();



		// Each theme owns five consecutive regions, so for example themeId 2 reads the region at
		// ordinal + 10.
		Render.drawRegionAlignmentCenter(
				TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_BACKGROUND
						.ordinal() + (themeId * 5)], 0, (1 - factor) / 2, factor,
						factor);

		spriteBatch.setShader(Render.shaderProgramFont);
		// Text scales with the longer screen side; on 1920 pixels that is 1.536.
		TextureDepot.font.getData().setScale(0.0008f * screenMax);
		if (themeId == 0){
			TextureDepot.font.setColor(254f/255f, 159f/255f, 0f, 1f);
		}else if(themeId == 1){
			TextureDepot.font.setColor(203f/255f, 248f/255f, 45f/255f, 1f);
		}else if(themeId == 2){
			TextureDepot.font.setColor(36f/255f, 161f/255f, 243f/255f, 1f);
		}else if(themeId == 3){
			TextureDepot.font.setColor(242f/255f, 50f/255f, 248f/255f, 1f);
		}else if(themeId == 4){
			TextureDepot.font.setColor(171f/255f, 184f/255f, 196f/255f, 1f);
		}else if(themeId == 5){
			TextureDepot.font.setColor(240f/255f, 224f/255f, 143f/255f, 1f);
		}else{
			TextureDepot.font.setColor(240f/255f, 224f/255f, 143f/255f, 1f);
		}
		// Date and time are centred across the screen width and shifted right and left by
		// screenHeight * 0.225 * factor; on 1080x1920 that is 1920 * 0.225 * 0.5625 = 243 pixels.
		TextureDepot.font.draw(spriteBatch,
				Utils.getDateNowReadable(), screenHeight * 0.225f * factor, screenCenterY
						- (0.035f * screenMax), screenWidth, Align.center, true);
		
		TextureDepot.font.draw(spriteBatch,
				Utils.getTimeNowReadable(context), -screenHeight * 0.225f * factor, screenCenterY
						- (0.035f * screenMax), screenWidth, Align.center, true);
		spriteBatch.setShader(null);

		// The battery needle is drawn before the angle update below, so it shows the previous
		// frame's angle; the signal needle is drawn after it.
		Render.drawRegionAlignmentCenter(TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_NEEDLE
				.ordinal() + (themeId * 5)], 0,
				(1 - factor) / 2 + (0.21f) * factor, 0.376f * .4f
						* factor, .4f * factor, angleNeedle1, 0,
						0.14f * factor);

		Render.drawRegionAlignmentCenter(
				TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_BASE
						.ordinal() + (themeId * 5)], 0, (1 - factor) / 2
						+ (0.510f) * factor, .12f * factor, .12f * factor);


		
		// A reading maps to 50 minus its value, so 100 gives -50 and 0 gives 50.
		angleNeedle1Desired = -battery + 50;
		angleNeedle2Desired = -LiveWallpaperAndroid.sStrength + 50;


		// The battery needle moves 0.5 degrees per frame and is clamped so it never overshoots;
		// going from 50 to -30 takes 160 frames.
		if (angleNeedle1 < angleNeedle1Desired) {
			angleNeedle1 += 0.5f;
			if (angleNeedle1 > angleNeedle1Desired) {
				angleNeedle1 = angleNeedle1Desired;
			}
		} else if (angleNeedle1 > angleNeedle1Desired) {
			angleNeedle1 -= 0.5f;
			if (angleNeedle1 < angleNeedle1Desired) {
				angleNeedle1 = angleNeedle1Desired;
			}
		}

		// The signal needle moves at half that rate, 0.25 degrees per frame.
		if (angleNeedle2 < angleNeedle2Desired) {
			angleNeedle2 += 0.25f;
			if (angleNeedle2 > angleNeedle2Desired) {
				angleNeedle2 = angleNeedle2Desired;
			}
		} else if (angleNeedle2 > angleNeedle2Desired) {
			angleNeedle2 -= 0.25f;
			if (angleNeedle2 < angleNeedle2Desired) {
				angleNeedle2 = angleNeedle2Desired;
			}
		}

		Render.drawRegionAlignmentCenter(TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_NEEDLE
				.ordinal() + (themeId * 5)], 0,
				(1 - factor) / 2 + (0.69f) * factor, 0.376f * .15f * factor,
				.15f * factor, angleNeedle2, 0,
				0.05f * factor);

		Render.drawRegionAlignmentCenter(
				TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_BASE
						.ordinal() + (themeId * 5)], 0, (1 - factor) / 2
						+ (0.80f) * factor, .06f * factor, .06f
						* factor);



		// A grey overlay at alpha 0.9 spans the view. The colour is reset afterwards so that later
		// draws are not tinted.
		if (isDimmed) {
			spriteBatch.setColor(0.5f, 0.5f, 0.5f, 0.9f);
			Render.drawRegionAlignmentCenter(
					TextureDepot.TEXTUREREGION[TextureDepot.RegionId.DASH_1_WHITE
							.ordinal() + (themeId * 5)], 0, 0, 2, 2);
			spriteBatch.setColor(1, 1, 1, 1);
		}

		spriteBatch.end();

		// While isDimmed holds, this fires at most once every 600 frames.
		if (isDimmed && (lastDelay == 0)) {
			// Counted down once per render, so the next notification comes at least 600 frames
			// later.
			lastDelay = 600;
			showNotification();

		}
	}

	private void calculateRatio() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		screenMax = Math.max(screenWidth, screenHeight);
		screenMin = Math.min(screenWidth, screenHeight);
		screenCenterX = screenWidth / 2;
		screenCenterY = screenHeight / 2;
		// Width over height in portrait (1080x1920 gives 0.5625) and 1 in landscape; it scales the
		// gauge layout.
		factor = screenWidth / screenHeight;
		if (screenWidth > screenHeight) {
			factor = 1;
		}
	}

	@Override
	public void resize(int width, int height) {
		
		
		// The width and height arguments go unused; the size is read from Gdx.graphics instead.
		calculateRatio();


		// Scale the sprite batch matrix
		try {
			spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth,
					screenHeight);
		} catch (Exception e) {
			Gdx.app.exit();
		}
	}

	@SuppressWarnings("deprecation")
	private void setUpTextures() {
		Preferences prefs = Gdx.app.getPreferences(Utils.PREFERENCES_NAME);

		dayThemeId = prefs.getInteger("day_theme", 0);
		nightThemeId = prefs.getInteger("night_theme", 0);

		int hour = Utils.getHours();

		// An hour value from 7 through 19 selects the day theme; any other value selects the night
		// theme.
		if (hour >= 7 && hour <= 19) {
			themeId = dayThemeId;
		} else {
			themeId = nightThemeId;
		}

		// The previous theme's textures are released before the selected theme's are loaded.
		// Because resume calls this, a theme change appears when the wallpaper resumes.
		TextureDepot.dispose();
		TextureDepot.setupTexturesAndRegions(themeId);
		Render.initializeShader();
	}

	@Override
	public void resume() {
		setUpTextures();
	}

	@Override
	public void show() {

	}

	private void showNotification() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The PendingIntent to launch our activity if the user selects this
		// notification
		Intent intent = new Intent(context, MainActivity.class);
		// A service context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);

		// Set the info for the views that show in the notification panel.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.notification_text))
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(contentIntent).build();

	
		// Tapping the notification clears it. With a fixed id, each repeat replaces the same
		// entry, and after the first post it does not alert again.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.defaults |= Notification.DEFAULT_VIBRATE;


		final int HELLO_ID = 1;
		nm.notify(HELLO_ID, notification);
	}

}
