/*
 * Loads one dashboard texture on demand from the internal graphics folder, cuts its fixed
 * sub-rectangles into shared regions, and builds the shared font from that texture's font region.
 * The TEXTURE and TEXTUREREGION arrays are indexed by the ordinals of TextureId and RegionId, so
 * enum order and array slots must stay aligned. A texture's isLoaded flag stops repeat loads until
 * dispose clears every flag. The pixel format is picked from the screen height on each load.
 */
package com.valroto.wallpaper.gasoline.free;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

public abstract class TextureDepot {
	
	public static final String PATH = "data/graphics/";

	//*****************************************************************
	// TEXTURES
	public enum TextureId {
		
		DASH1(Format.PNG),
		DASH2(Format.PNG),
		DASH3(Format.PNG),
		DASH4(Format.PNG),
		DASH5(Format.PNG),
		DASH6(Format.PNG),
		DASH7(Format.PNG);

		public final String NAME;
		public final Format FORMAT;
		/**
		 * Mutable state on a shared enum constant: set only after a successful load, and reset by
		 * dispose.
		 */
		public boolean isLoaded;

		TextureId(Format format) {
			
			NAME = this.name();
			FORMAT = format;
			isLoaded = false;
		}

		public enum Format {
			
			JPG,
			PNG
		}
	}

	public static final int TEXTURE_COUNT = TextureId.values().length;

	/**
	 * Slot i holds the texture of TextureId ordinal i, and stays null until that texture is
	 * loaded.
	 */
	public static final Texture[] TEXTURE = new Texture[TEXTURE_COUNT];

	//*****************************************************************
	// TEXTUREREGIONS
	public enum RegionId {
		
		/**
		 * Pixel rectangles in the source texture, with the same layout for every dashboard; the
		 * font region spans x 1536 to 2048, so each source image must be at least that wide.
		 */
		DASH_1_BACKGROUND(TextureId.DASH1, 0, 0, 1024, 1024),
		DASH_1_NEEDLE(TextureId.DASH1, 1047, 20, 120, 319),
		DASH_1_BASE(TextureId.DASH1, 1046, 372, 126, 126),
		DASH_1_FONT(TextureId.DASH1, 1536, 0, 512, 512),
		DASH_1_WHITE(TextureId.DASH1, 1053, 585, 1, 1),
		
		DASH_2_BACKGROUND(TextureId.DASH2, 0, 0, 1024, 1024),
		DASH_2_NEEDLE(TextureId.DASH2, 1047, 20, 120, 319),
		DASH_2_BASE(TextureId.DASH2, 1046, 372, 126, 126),
		DASH_2_FONT(TextureId.DASH2, 1536, 0, 512, 512),
		DASH_2_WHITE(TextureId.DASH2, 1053, 585, 1, 1),
		
		DASH_3_BACKGROUND(TextureId.DASH3, 0, 0, 1024, 1024),
		DASH_3_NEEDLE(TextureId.DASH3, 1047, 20, 120, 319),
		DASH_3_BASE(TextureId.DASH3, 1046, 372, 126, 126),
		DASH_3_FONT(TextureId.DASH3, 1536, 0, 512, 512),
		DASH_3_WHITE(TextureId.DASH3, 1053, 585, 1, 1),
		
		DASH_4_BACKGROUND(TextureId.DASH4, 0, 0, 1024, 1024),
		DASH_4_NEEDLE(TextureId.DASH4, 1047, 20, 120, 319),
		DASH_4_BASE(TextureId.DASH4, 1046, 372, 126, 126),
		DASH_4_FONT(TextureId.DASH4, 1536, 0, 512, 512),
		DASH_4_WHITE(TextureId.DASH4, 1053, 585, 1, 1),
		
		DASH_5_BACKGROUND(TextureId.DASH5, 0, 0, 1024, 1024),
		DASH_5_NEEDLE(TextureId.DASH5, 1047, 20, 120, 319),
		DASH_5_BASE(TextureId.DASH5, 1046, 372, 126, 126),
		DASH_5_FONT(TextureId.DASH5, 1536, 0, 512, 512),
		DASH_5_WHITE(TextureId.DASH5, 1053, 585, 1, 1),
		
		DASH_6_BACKGROUND(TextureId.DASH6, 0, 0, 1024, 1024),
		DASH_6_NEEDLE(TextureId.DASH6, 1047, 20, 120, 319),
		DASH_6_BASE(TextureId.DASH6, 1046, 372, 126, 126),
		DASH_6_FONT(TextureId.DASH6, 1536, 0, 512, 512),
		DASH_6_WHITE(TextureId.DASH6, 1053, 585, 1, 1),
		
		DASH_7_BACKGROUND(TextureId.DASH7, 0, 0, 1024, 1024),
		DASH_7_NEEDLE(TextureId.DASH7, 1047, 20, 120, 319),
		DASH_7_BASE(TextureId.DASH7, 1046, 372, 126, 126),
		DASH_7_FONT(TextureId.DASH7, 1536, 0, 512, 512),
		DASH_7_WHITE(TextureId.DASH7, 1053, 585, 1, 1);

		public final TextureId TEXTURE_ID;
		public final int X;
		public final int Y;
		public final int WIDTH;
		public final int HEIGHT;

		RegionId(TextureId sourceTextureId, int x, int y, int width, int height) {
			
			TEXTURE_ID = sourceTextureId;
			X = x;
			Y = y;
			WIDTH = width;
			HEIGHT = height;
		}
	}

	public static final int TEXTURE_REGION_COUNT = RegionId.values().length;

	/**
	 * Slot i matches RegionId ordinal i; only regions of loaded textures are filled.
	 */
	public static final TextureRegion[] TEXTUREREGION = new TextureRegion[TEXTURE_REGION_COUNT];

	//*******************************************************************

	public static BitmapFont font;
	
	/**
	 * Holds the format chosen for the most recent load.
	 */
	public static Pixmap.Format format;

	//*******************************************************************

	/*
	 * SET UP TEXTURES AND REGIONS
	 */
	public static final void setupTexturesAndRegions(int textureNumber) {
		
		// textureNumber must lie in 0 to TEXTURE_COUNT - 1. An already loaded texture returns at
		// once, so the font stays as it was last built.
		if (!TextureId.values()[textureNumber].isLoaded) {
			
			// Screens taller than 600 pixels get 8 bits per channel; smaller screens use 4444,
			// which halves texture memory.
			if (LiveWallpaperScreen.screenHeight > 600) {
			
				format = Pixmap.Format.RGBA8888;
			} else {
				
				format = Pixmap.Format.RGBA4444;
			}
	
			try {
				
				// The file name comes from the enum, e.g. textureNumber 2 gives
				// "data/graphics/dash3.png"; mipmaps are off.
				TEXTURE[textureNumber] = new Texture(Gdx.files.internal(PATH + TextureId.values()[textureNumber].NAME.toLowerCase()
						+ "." + TextureId.values()[textureNumber].FORMAT.name().toLowerCase()), format, false);
			} catch (GdxRuntimeException e) {
				
				// On a failed load the app is asked to exit, and the flag, regions and font are
				// left untouched.
				Gdx.app.exit();
				return;
			}
	
			TextureId.values()[textureNumber].isLoaded = true;
			TEXTURE[textureNumber].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	
			// Regions are matched to the texture by ordinal, e.g. DASH1 (0) fills region slots 0
			// to 4.
			for (int i = 0; i < TEXTURE_REGION_COUNT; i++) {
	
				if (RegionId.values()[i].TEXTURE_ID.ordinal() == textureNumber) {
	
					TEXTUREREGION[i] = new TextureRegion(
			
							TEXTURE[RegionId.values()[i].TEXTURE_ID.ordinal()],
							RegionId.values()[i].X,
							RegionId.values()[i].Y,
							RegionId.values()[i].WIDTH,
							RegionId.values()[i].HEIGHT);
				}
			}
	
			setupFont(textureNumber);
		} else {
			
			return;
		}
	}
	
	/*
	 * SET UP FONT
	 */
	private static final void setupFont(int texture) {

		// Font handling	
		int fontTextureRegion = 0;
				
		for (RegionId r : RegionId.values()) {

			// The name is built from the 1-based texture number, e.g. texture 0 looks for
			// "DASH_1_FONT". If nothing matches, index 0 is used.
			if (r.name().equalsIgnoreCase("DASH_" + (texture + 1) + "_FONT")) {

				fontTextureRegion = r.ordinal();
				break;
			}
		}
					
		// Glyph metrics come from arial.fnt, and the glyph images come from the dashboard's font
		// region.
		font = new BitmapFont(Gdx.files.internal(PATH + "arial.fnt"), TEXTUREREGION[fontTextureRegion], false);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/*
	 * DISPOSE TEXTURES
	 */
	public static final void dispose() {

		for (int i = 0; i < TEXTURE_COUNT; i++) {
		try {			
			// The flag is cleared before dispose is called, so a texture that was never loaded is
			// still reset; the null slot's exception is then caught.
			TextureId.values()[i].isLoaded = false;
			
			TEXTURE[i].dispose();
		} catch (Exception e) {
			// Nothing to dispose			
		}
		}
		
		// Dispose the font texture
		try {
			
			// font is null until a texture has loaded, and the catch absorbs that case.
			font.dispose();
		} catch (Exception e) {
			
			// Nothing to dispose	
		}
	}
}
