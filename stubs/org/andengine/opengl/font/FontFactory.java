// Stand-in for AndEngine's FontFactory (no registry serves AndEngine): a font that measures text with an Android Paint of the typeface, size and colour asked for.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	/**
	 * Texture arguments are ignored, while AndEngine renders glyphs into such a texture.
	 */
	public static IFont create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final TextureOptions pTextureOptions, final Typeface pTypeface, final float pSize, final int pColor) {
		final Paint lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lPaint.setTypeface(pTypeface);
		lPaint.setTextSize(pSize);
		lPaint.setColor(pColor);
		return new IFont() {
			@Override
			public void load() {
				pFontManager.loadFont(this);
			}

			@Override
			public float getLineHeight() {
				return lPaint.getFontSpacing();
			}

			@Override
			public float measureText(final String pText) {
				synchronized (lPaint) {
					return lPaint.measureText(pText);
				}
			}
		};
	}
}
