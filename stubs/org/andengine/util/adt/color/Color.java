// Stand-in for AndEngine's Color (no registry serves AndEngine): an RGBA colour whose hashCode is the packed ARGB value.
package org.andengine.util.adt.color;

/**
 * Immutable here, while AndEngine's Color has setters.
 */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLUE = new Color(0, 0, 1, 1);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	@Override
	public int hashCode() {
		return android.graphics.Color.argb(Math.round(mAlpha * 255), Math.round(mRed * 255), Math.round(mGreen * 255), Math.round(mBlue * 255));
	}
}
