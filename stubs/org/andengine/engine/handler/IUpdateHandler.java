// Stand-in for AndEngine's IUpdateHandler (no registry serves AndEngine): run by the Engine at each update.
package org.andengine.engine.handler;

/**
 * Lacks AndEngine's reset() method.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
