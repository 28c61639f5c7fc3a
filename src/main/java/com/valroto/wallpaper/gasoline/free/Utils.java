/*
 * Gathers small helpers for random numbers, angle wrapping and date and time strings. It also
 * holds two checks kept in the private SharedPreferences file AppPreferences. The date check
 * compares today's string with last_date_used, which putTodaysDate rewrites; both use getDateNow,
 * so the stored and compared strings share one format. isFirstDay stores the first call time as
 * init_time and reports whether fewer than 24 hours have passed since then.
 */
package com.valroto.wallpaper.gasoline.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class Utils {
	
	public static final String PREFERENCES_NAME = "AppPreferences";
	
	/*
	 *  RANDOM NUMBER GENERATE
	 */
	public static final int getRandomNumberFrom(int min, int max) {
		
		Random random = new Random();
		
		// Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, which is 3, 4 or 5. When
		// min equals max the result is min, and max below min throws IllegalArgumentException.
		int randomNumber = random.nextInt((max + 1) - min) + min;
		
		return randomNumber;
	}
	
	/*
	 * NORMALIZE ANGLE
	 * 
	 * PARAMETER:ANGLE
	 */
	public static final float normalizeAngle(float angle) {
		
		// Wraps the angle into the open range -360 to 360 and keeps its sign: 725 becomes 5, -725
		// becomes -5, and exactly 360 or -360 becomes 0.
		if (angle < 0) {
			
			while (angle <= -360) {
				
				angle += 360;
			}
		} else if (angle > 0) {
			
			while (angle >= 360) {
				
				angle -= 360;
			}
		}		
		
		return angle;
	}
	
	/*
	 * GET DATE NOW
	 */
	public static final String getDateNow() {
		
		String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from 0 and is not adjusted here, so the fifth of March yields
		// month 02. The result is only compared with strings written by this same method.
		String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH));
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		
		return year + month + day;
	}
	
	/*
	 * GET DATE NOW READABLE
	 */
	public static final String getDateNowReadable() {
		
		String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1) {
			
			day = "0" + day;
		}
		// Unlike getDateNow, this shifts the month to 1 to 12 for display, giving dd.MM.yyyy.
		String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			
			month = "0" + month;
		}
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		
		return day + "." + month + "." + year;
	}
	
	/*
	 * GET TIME NOW
	 */
	public static final String getTimeNowReadable(Context context) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
		CharSequence charSequence;
		// Follows the device's 12- or 24-hour setting; the 12-hour pattern adds an AM/PM marker.
		if (DateFormat.is24HourFormat(context)) {
			
			charSequence = DateFormat.format("HH:mm", calendar);
		} else {
			
			charSequence = DateFormat.format("hh:mm a", calendar);
		}
		
		return String.valueOf(charSequence);
	}
	
	/*
	 * DATE CHECK
	 */
	static boolean isLastDateUsedSameAsTodays(Context context) {
		
		boolean result = true;
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		// If "date" is stored as true, the check is skipped and the result stays true.
		if (!sharedPreferences.getBoolean("date", false)) {
			
			String todaysDate = getDateNow();
			
			if (sharedPreferences.contains("last_date_used")) {	
				
				// A differing date gives false but is not saved here; updating the stored value is
				// left to putTodaysDate.
				if (!sharedPreferences.getString("last_date_used", "-").equals(todaysDate)) {
					
					result = false;
				}
			} else {
				
				// On the first run, today is recorded and the result stays true.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("last_date_used", todaysDate);
				editor.commit();
			}
		}
		
		return result;
	}
	
	/*
	 * CLOCK TIME
	 */
	private static long getTimeNow() {
		 
		Time now = new Time();
		now.setToNow();

		return now.toMillis(true);
	}
	
	/*
	 * SAVE TODAYS DATE
	 */
	static void putTodaysDate(Context context) {
		
		String todaysDate = getDateNow();
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("last_date_used", todaysDate);
		editor.commit();
	}
	
	/*
	 * GET HOURS
	 */
	public static final int getHours() {
		
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	/*
	 * CLOCK SAVED TIME
	 */
	private static long getSavedTime(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Falls back to the current time when init_time is missing, which would give a difference
		// of zero.
		return sharedPreferences.getLong("init_time", getTimeNow());
	}
	
	/*
	 * TIME CHECK LIMIT
	 */
	static boolean isFirstDay(Context context) {
		
		boolean result = false;
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		// Records the first call's time once; later calls keep the original value.
		if (!sharedPreferences.contains("init_time")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("init_time", getTimeNow());
			editor.commit();
			}
		
		long timeFirst = getSavedTime(context);
		long timeNow = getTimeNow();

		long timeDiff = timeNow - timeFirst;

		long min = TimeUnit.MILLISECONDS.toMinutes(timeDiff);

		// Example: saved at 10:00 and checked 23 hours 59 minutes later gives 1439 minutes and
		// true, while exactly 24 hours gives 1440 and false. A clock set back before the saved
		// time gives a negative difference and true.
		if ((int) min < 1440) { // 1440 = minutes in 24 hours
			
			result = true;
		} 
		
		return result;
	}
}
