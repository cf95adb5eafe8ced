// Stand-in for AndEngine's IFont (no registry serves AndEngine): loads, and measures the text that a Text shows.
package org.andengine.opengl.font;

public interface IFont {
	public void load();
	public float getLineHeight();
	public float measureText(final String pText);
}
