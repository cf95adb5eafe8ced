// Stand-in for AndEngine's TextureRegionFactory (no registry serves AndEngine): regions over a whole texture, plain or tiled.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	/**
	 * Gives a one-tile TiledTextureRegion, while AndEngine returns a plain TextureRegion.
	 */
	public static ITextureRegion extractFromTexture(final ITexture pTexture) {
		return new TiledTextureRegion(pTexture, 1, 1);
	}

	public static ITiledTextureRegion extractTiledFromTexture(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		return new TiledTextureRegion(pTexture, pTileColumns, pTileRows);
	}
}
