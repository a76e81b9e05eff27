package com.LannoRix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorListener implements SensorEventListener {

	final LannoRixActivity activity;

	SensorListener(LannoRixActivity activity1) {
		this.activity = activity1;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int i) {
	}

	@Override
	public final void onSensorChanged(SensorEvent sensorevent) {
		if (sensorevent.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		this.activity.accelX = sensorevent.values[0];
		this.activity.accelY = sensorevent.values[1];
		this.activity.accelZ = sensorevent.values[2];
	}
	
}
