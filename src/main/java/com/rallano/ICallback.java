/*
 * Explode calls notifyCallback with DETACH_EXPLODE and its mIndexExplode when its animation ends.
 */
package com.rallano;

public interface ICallback {
	public void notifyCallback(MsgType pMsg, float pX, float pY, int pIndex, int pExplodeIndex);
}
