package com.valroto.wallpaper.gasoline.free;

import com.badlogic.gdx.Gdx;

//Class to abstract the LibGDX Input class
public abstract class Input {
	/**
	 * Only pointers 0 and 1 are tracked, so every array here has length 2 to match the loop in
	 * update().
	 */
	public static boolean[] isTouched = new boolean[2]; //If true, the player is currently touching the screen.
	public static int[] touchX = new int[2]; //The x coordinate of the touch
	public static int[] touchY = new int[2]; //The y coordinate of the touch
	public static int[] touchedX = new int[2]; //The x coordinate where the player first pressed the screen
	public static int[] touchedY = new int[2]; //The y coordinate where the player first pressed the screen
	public static int[] releasedX = new int[2]; //The x coordinate where the player just removed his finger from the screen
	public static int[] releasedY = new int[2]; //The y coordinate where the player just removed his finger from the screen
	public static int[] diffX = new int[2]; //Difference between touchX this frame and the one previous
	public static int[] diffY = new int[2]; //Difference between touchY this frame and the one previous
	private static int[] tempX = new int[2];
	private static int[] tempY = new int[2];
	public static boolean[] justReleased = new boolean[2]; //Was the player touching the screen in the last frame, but was not this frame.
	public static int[] touchDuration = new int[2]; //Number of loops the player is currently pressing the screen

	//Function to update the Inputs parameters once per frame
	public static final void update() {
		for (int i = 0; i <= 1; i++) {
			if (Gdx.input.isTouched(i)) {
				touchDuration[i]++;
				justReleased[i] = false;
				//Store the x and y values, and the difference between last frame and this one
				diffX[i] = touchX[i] - tempX[i]; 
				diffY[i] = touchY[i] - tempY[i];
				tempX[i] = touchX[i];
				tempY[i] = touchY[i];
				// Read after the difference is taken, so diffX/diffY describe the movement up to
				// the previous frame.
				touchX[i] = Gdx.input.getX(i);
				touchY[i] = Gdx.input.getY(i);
				//Reset touchedX/Y if the player is touching, but not in the last loop - touch just started again
				if (!isTouched[i]) {
					// Overrides the increment above, so the first frame of a new press has a
					// duration of 0.
					touchDuration[i] = 0;
					touchedX[i] = touchX[i];
					touchedY[i] = touchY[i];
					// Seeding the previous position with the new touch makes the next frame's
					// difference 0 instead of a jump from the last release point.
					tempX[i] = touchX[i];
					tempY[i] = touchY[i];
				}
				isTouched[i] = true;
			} else {
				if (isTouched[i]) {
					justReleased[i] = true;
					isTouched[i] = false;
					releasedX[i] = touchX[i];
					releasedY[i] = touchY[i];
				} else {
					// While idle the difference decays by 1 per frame toward 0; a diff of 5 is
					// gone after 5 idle frames.
					justReleased[i] = false;
					//Bleed off the difference
					if (diffX[i] > 0) diffX[i]--;
					else if (diffX[i] < 0) diffX[i]++;
					if (diffY[i] > 0) diffY[i]--;
					else if (diffY[i] < 0) diffY[i]++;
				}
			}
		}
	}
}
