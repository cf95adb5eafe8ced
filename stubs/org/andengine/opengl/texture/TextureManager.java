// Stand-in for AndEngine's TextureManager (no registry serves AndEngine): keeps the textures loaded; there is no OpenGL to hand them to.
package org.andengine.opengl.texture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextureManager {
	private final List<ITexture> mTexturesLoaded = new CopyOnWriteArrayList<ITexture>();

	public void loadTexture(final ITexture pTexture) {
		if( !mTexturesLoaded.contains(pTexture) ) {
			mTexturesLoaded.add(pTexture);
		}
	}
}
