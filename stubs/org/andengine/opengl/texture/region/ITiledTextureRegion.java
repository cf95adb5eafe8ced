// Stand-in for AndEngine's ITiledTextureRegion (no registry serves AndEngine): a region cut into tiles of one size.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
}
