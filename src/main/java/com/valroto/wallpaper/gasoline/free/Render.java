/*
 * Draws texture regions through the shared LiveWallpaperScreen.spriteBatch from layout values
 * given as fractions of the screen height, and builds a distance-field font shader. Each draw
 * helper multiplies position and size by screenHeight, so one layout unit equals the screen height
 * on both axes and the aspect ratio is kept. currentY is measured downward from the top edge. The
 * left, center and right variants differ only in their horizontal anchor, and the rotating
 * overloads also set a pivot. A NullPointerException during any draw makes the application exit
 * instead of propagating.
 */
package com.valroto.wallpaper.gasoline.free;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public abstract class Render {
	
	/**
	 * Null until initializeShader runs, and replaced by a new program on each call.
	 */
	public static ShaderProgram shaderProgramFont = null;
	
	public static final void initializeShader() {
		// With pedantic off, libGDX does not throw when a uniform or attribute that the caller
		// sets is absent from the shader.
		ShaderProgram.pedantic = false;
		
		// The vertex shader uses the names a SpriteBatch supplies (a_position, a_color,
		// a_texCoord0, u_projTrans), so the program can be set on a batch. The fragment shader
		// reads the texture's alpha as a distance and smooths it across 0.5 plus or minus 1/16:
		// distances below 0.4375 give alpha 0 and those above 0.5625 give 1, so glyph edges stay
		// sharp when scaled. The output color is the vertex RGB with that alpha.
		shaderProgramFont = new ShaderProgram
				(
						
				     "uniform mat4 u_projTrans;\n"
				     + "attribute vec4 a_position;\n"
				     + "attribute vec2 a_texCoord0;\n"
				     + "attribute vec4 a_color;\n"
				     + "varying vec4 v_color;\n"
				     + "varying vec2 v_texCoord;\n"
				     + "void main()\n"
				     + "{\n"
				     + "gl_Position = u_projTrans * a_position;\n"
				     + "v_texCoord = a_texCoord0;\n"
				     + "v_color = a_color;\n"
				     + "}",
				     
				     		
					""" 
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
varying vec4 v_color;
varying vec2 v_texCoord;
const float smoothing = 1.0/16.0;
void main() {
float distance = texture2D(u_texture, v_texCoord).a;
float alpha = smoothstep(0.5 - smoothing, 0.5 + smoothing, distance);
gl_FragColor = vec4(v_color.rgb, alpha);
}"""
						
				);
	}

	/*
	 * DRAW REGION ALIGNMENT LEFT
	 */
	public static final void drawRegionAlignmentLeft(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight) {
		try {
			// Example with screenHeight 1000, currentX 0.05, currentY 0.3, factorWidth 0.2 and
			// factorHeight 0.1: the 200 by 100 rectangle goes at x 50 and y 1000 - 100 - 300 =
			// 600, so its top edge sits 300 pixels below screenHeight. Origin 0,0 and rotation 0
			// mean no turn is applied.
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					currentX * LiveWallpaperScreen.screenHeight,
					LiveWallpaperScreen.screenHeight - (LiveWallpaperScreen.screenHeight * factorHeight)
							- (LiveWallpaperScreen.screenHeight * currentY),
					0.0f,
					0.0f,
					(LiveWallpaperScreen.screenHeight * factorWidth),
					(LiveWallpaperScreen.screenHeight * factorHeight),
					1.0f,
					1.0f,
					0.0f);
		} catch (NullPointerException e) {

			// Reached when spriteBatch or textureRegion is null; the application exits and nothing
			// is drawn.
			Gdx.app.exit();
		}
	}
	
	/*
	 * DRAW REGION ALIGNMENT CENTER
	 */
	public static final void drawRegionAlignmentCenter(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight) {
		try {
			// The region is centered on screenCenterX and then shifted by currentX. With
			// screenHeight 1000, screenCenterX 300, factorWidth 0.2 and currentX 0.05, x = 300 -
			// 100 + 50 = 250.
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					(LiveWallpaperScreen.screenCenterX - (LiveWallpaperScreen.screenHeight * factorWidth) * 0.5f)
							+ (LiveWallpaperScreen.screenHeight * currentX),
					LiveWallpaperScreen.screenHeight - LiveWallpaperScreen.screenHeight * factorHeight
							- LiveWallpaperScreen.screenHeight * currentY, 0.0f, 0.0f,
					LiveWallpaperScreen.screenHeight * factorWidth,
					LiveWallpaperScreen.screenHeight * factorHeight, 1.0f, 1.0f, 0.0f);
		} catch (NullPointerException e) {

			Gdx.app.exit();
		}
	}
	
	/*
	 * DRAW REGION ALIGNMENT RIGHT
	 */
	public static final void drawRegionAlignmentRight(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight) {
		try {
			// The right edge is anchored at screenWidth. With screenWidth 600, screenHeight 1000,
			// factorWidth 0.2 and currentX 0.05, x = 600 - 200 + 50 = 450, so a positive currentX
			// pushes the region past the right edge.
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					(LiveWallpaperScreen.screenWidth - (LiveWallpaperScreen.screenHeight * factorWidth))
							+ (LiveWallpaperScreen.screenHeight * currentX),
							LiveWallpaperScreen.screenHeight - (LiveWallpaperScreen.screenHeight * factorHeight)
							- (LiveWallpaperScreen.screenHeight * currentY),
					0.0f,
					0.0f,
					(LiveWallpaperScreen.screenHeight * factorWidth),
					(LiveWallpaperScreen.screenHeight * factorHeight),
					1.0f,
					1.0f,
					0.0f);
		} catch (NullPointerException e) {

			Gdx.app.exit();
		}
	}
	
	/*
	 * DRAW REGION ALIGNMENT LEFT W/ ROTATION
	 */
	public static final void drawRegionAlignmentLeft(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight, float rotation) {
		try {
			// The origin is half the drawn width and height, so rotation, in degrees as
			// SpriteBatch takes it, turns the region about its own center while its unrotated box
			// keeps the left-aligned position.
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					currentX * LiveWallpaperScreen.screenHeight,
					LiveWallpaperScreen.screenHeight - (LiveWallpaperScreen.screenHeight * factorHeight)
							- LiveWallpaperScreen.screenHeight * currentY,
							(LiveWallpaperScreen.screenHeight * factorWidth) / 2.0f,
							(LiveWallpaperScreen.screenHeight * factorHeight) / 2.0f,
					LiveWallpaperScreen.screenHeight * factorWidth,
					LiveWallpaperScreen.screenHeight * factorHeight, 1.0f, 1.0f, rotation);
		} catch (NullPointerException e) {

			Gdx.app.exit();
		}
	}
	
	/*
	 * DRAW REGION ALIGNMENT CENTER W/ ROTATION
	 */
	public static final void drawRegionAlignmentCenter(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight, float rotation) {
		try {
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					(LiveWallpaperScreen.screenCenterX - (LiveWallpaperScreen.screenHeight * factorWidth) * 0.5f)
							+ (LiveWallpaperScreen.screenHeight * currentX),
					LiveWallpaperScreen.screenHeight - LiveWallpaperScreen.screenHeight * factorHeight
							- LiveWallpaperScreen.screenHeight * currentY,
					(LiveWallpaperScreen.screenHeight * factorWidth) / 2.0f,
					(LiveWallpaperScreen.screenHeight * factorHeight) / 2.0f,
					LiveWallpaperScreen.screenHeight * factorWidth,
					LiveWallpaperScreen.screenHeight * factorHeight, 1.0f, 1.0f, rotation);
		} catch (NullPointerException e) {

			Gdx.app.exit();
		}
	}
	
	/*
	 * DRAW REGION ALIGNMENT CENTER W/ ROTATION AROUND AN OFFSET ORIGIN
	 */
	public static final void drawRegionAlignmentCenter(TextureRegion textureRegion, float currentX,
			float currentY, float factorWidth, float factorHeight, float rotation,
			float rotationOriginX, float rotationOriginY) {
		try {
			// The pivot starts at the region's center and moves by rotationOriginX and
			// rotationOriginY in screen-height units. The Y offset is negated, so a positive value
			// moves the pivot down, matching currentY. Example: screenHeight 1000, factorWidth
			// 0.12, factorHeight 0.32, rotationOriginX 0 and rotationOriginY 0.1 give the origin
			// (60, 160 - 100 = 60).
			LiveWallpaperScreen.spriteBatch.draw(textureRegion,
					(LiveWallpaperScreen.screenCenterX - (LiveWallpaperScreen.screenHeight * factorWidth) * 0.5f)
							+ (LiveWallpaperScreen.screenHeight * currentX),
					LiveWallpaperScreen.screenHeight - LiveWallpaperScreen.screenHeight * factorHeight
							- LiveWallpaperScreen.screenHeight * currentY,
					(LiveWallpaperScreen.screenHeight * rotationOriginX)
					+ (LiveWallpaperScreen.screenHeight * factorWidth) / 2.0f,
					(LiveWallpaperScreen.screenHeight * factorHeight) / 2.0f
					+ (LiveWallpaperScreen.screenHeight * -rotationOriginY),
					LiveWallpaperScreen.screenHeight * factorWidth,
					LiveWallpaperScreen.screenHeight * factorHeight, 1.0f, 1.0f, rotation);
		} catch (NullPointerException e) {

			Gdx.app.exit();
		}
	}
}
