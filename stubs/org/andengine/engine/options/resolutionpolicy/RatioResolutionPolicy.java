// Stand-in for AndEngine's RatioResolutionPolicy (no registry serves AndEngine): nothing is rendered, so it only takes the size.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pCameraWidth, final float pCameraHeight) {
	}
}
