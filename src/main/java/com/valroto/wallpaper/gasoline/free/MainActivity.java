package com.valroto.wallpaper.gasoline.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * The app's own screen: picks the day and the night dashboard, and opening it records today as a
 * day the app was used.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Utils.putTodaysDate(this);
		bindTheme(R.id.day_theme, "day_theme");
		bindTheme(R.id.night_theme, "night_theme");
	}

	// Shows the stored choice and stores a new one at once, as the int the wallpaper reads.
	private void bindTheme(int spinnerId, final String key) {
		final SharedPreferences sharedPreferences = getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		Spinner spinner = (Spinner) findViewById(spinnerId);
		spinner.setSelection(sharedPreferences.getInt(key, 0));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sharedPreferences.edit().putInt(key, position).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
