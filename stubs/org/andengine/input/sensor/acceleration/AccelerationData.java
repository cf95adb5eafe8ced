// Stand-in for AndEngine's AccelerationData (no registry serves AndEngine, and there is no sensor here): the values a sensor would give.
package org.andengine.input.sensor.acceleration;

/**
 * Empty here, while AndEngine's class holds the x, y and z values.
 */
public class AccelerationData {
}
