/*
 * Copies each accelerometer reading into the activity's accelX, accelY and accelZ fields,
 * overwriting the previous values. Events from other sensor types are dropped, and accuracy
 * changes are ignored.
 */
package com.LannoRix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorListener implements SensorEventListener {

	final LannoRixActivity activity;

	SensorListener(LannoRixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		this.activity.accelX = event.values[0];
		this.activity.accelY = event.values[1];
		this.activity.accelZ = event.values[2];
	}
	
}
