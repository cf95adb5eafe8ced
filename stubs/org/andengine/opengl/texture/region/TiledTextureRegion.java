// Stand-in for AndEngine's TiledTextureRegion (no registry serves AndEngine): a texture cut into columns x rows tiles; its width and height are one tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Lacks AndEngine's current-tile index and its setter.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileCount;

	public TiledTextureRegion(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		mTileWidth = (float) pTexture.getWidth() / pTileColumns;
		mTileHeight = (float) pTexture.getHeight() / pTileRows;
		mTileCount = pTileColumns * pTileRows;
	}

	@Override
	public float getWidth() {
		return mTileWidth;
	}

	@Override
	public float getHeight() {
		return mTileHeight;
	}

	@Override
	public int getTileCount() {
		return mTileCount;
	}
}
