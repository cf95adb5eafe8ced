// Stand-in for AndEngine's ITexture (no registry serves AndEngine): a texture's size, and its load.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();
	public int getHeight();
	public void load();
}
