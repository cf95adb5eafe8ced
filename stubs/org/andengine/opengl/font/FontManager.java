// Stand-in for AndEngine's FontManager (no registry serves AndEngine): keeps the fonts loaded; there is no OpenGL to hand them to.
package org.andengine.opengl.font;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontManager {
	private final List<IFont> mFontsLoaded = new CopyOnWriteArrayList<IFont>();

	public void loadFont(final IFont pFont) {
		if( !mFontsLoaded.contains(pFont) ) {
			mFontsLoaded.add(pFont);
		}
	}
}
