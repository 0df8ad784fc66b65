/*
 * Shows the phone's attitude as text, refreshed from rotation-vector readings only while the
 * screen is resumed. Each reading becomes a 3x3 rotation matrix, then azimuth, pitch and roll in
 * radians, which AttitudeCalculator turns into the displayed plane.
 */
package com.example.myapplication;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.example.myapplication.ui.theme.AttitudeCalculator;

public class MainActivity extends Activity implements SensorEventListener {
    private SensorManager sensorManager;
    private TextView tvAngles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvAngles = findViewById(R.id.tvAngles);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering from all sensors stops updates while paused, so the text keeps the last
        // reading shown.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Nine elements ask for a 3x3 matrix; getOrientation fills orientation with azimuth, pitch
        // and roll in that order.
        float[] rotationMatrix = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // 航向角、俯仰角、横滚角（弧度）
        AttitudeCalculator.Attitude attitude = AttitudeCalculator.calAttitudeFromHeadingRoll(
                orientation[0], orientation[1], orientation[2], false);
        // The text has two lines, dip direction∠dip then strike/dip, such as 120°∠30° above
        // N30°E/30°SE.
        tvAngles.setText(attitude.toString());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
