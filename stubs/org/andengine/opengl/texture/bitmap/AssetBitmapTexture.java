// Stand-in for AndEngine's AssetBitmapTexture (no registry serves AndEngine): opens the asset and reads its width and height; a missing asset throws IOException.
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		mTextureManager = pTextureManager;
		final BitmapFactory.Options lOptions = new BitmapFactory.Options();
		lOptions.inJustDecodeBounds = true;
		final InputStream lInputStream = pAssetManager.open(pAssetPath);
		try {
			BitmapFactory.decodeStream(lInputStream, null, lOptions);
		} finally {
			lInputStream.close();
		}
		mWidth = lOptions.outWidth;
		mHeight = lOptions.outHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void load() {
		// This only adds the texture to the manager's list, whereas AndEngine later decodes the
		// bitmap's pixels and uploads them to OpenGL.
		mTextureManager.loadTexture(this);
	}
}
