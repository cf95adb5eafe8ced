// Stand-in for AndEngine's TouchOptions (no registry serves AndEngine): whether the Engine hands on more pointers than the first.
package org.andengine.engine.options;

public class TouchOptions {
	private boolean mNeedsMultiTouch;

	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}

	public boolean needsMultiTouch() {
		return mNeedsMultiTouch;
	}
}
