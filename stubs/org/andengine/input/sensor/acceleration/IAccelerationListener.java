// Stand-in for AndEngine's IAccelerationListener (no registry serves AndEngine): told of acceleration changes.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData);
	public void onAccelerationChanged(final AccelerationData pAccelerationData);
}
