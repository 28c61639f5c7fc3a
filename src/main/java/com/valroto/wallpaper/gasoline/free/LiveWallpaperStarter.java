/*
 * Starts the wallpaper by installing the dashboard screen, built with the static service context,
 * as the game's active screen.
 */
package com.valroto.wallpaper.gasoline.free;

import android.content.Context;

import com.badlogic.gdx.Game;

public class LiveWallpaperStarter extends Game {
	Context context;
	LiveWallpaperStarter(Context con){
		context = con;
	}
	
	@Override
	public void create() {
		setScreen(new LiveWallpaperAndroid.MyLiveWallpaperListener(this));
	}
}
