// Stand-in for AndEngine's EngineOptions (no registry serves AndEngine): the camera and touch options the Engine is made with.
package org.andengine.engine.options;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final ZoomCamera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final ZoomCamera pCamera) {
		mCamera = pCamera;
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public ZoomCamera getCamera() {
		return mCamera;
	}
}
