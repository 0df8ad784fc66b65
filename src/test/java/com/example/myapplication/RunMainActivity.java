package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts the app's screen on Robolectric, which stands in for the phone, and hands it rotation-vector
 * readings (x,y,z,w, separated by spaces) from the system property "readings":
 * mvn test -Dtest=RunMainActivity -Dreadings="0,0,0,1 -0.258819,0,0,0.965926"
 */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity {
    @Test
    public void run() {
        Sensor sensor = addRotationVectorSensor();
        TextView tvAngles = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tvAngles);
        // Trimming keeps leading spaces from yielding an empty first reading. An empty property
        // still fails in parseFloat. The default 0,0,0,1 is the identity rotation.
        for (String reading : System.getProperty("readings", "0,0,0,1").trim().split("\\s+")) {
            String[] parts = reading.split(",");
            float[] values = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Float.parseFloat(parts[i]);
            }
            deliver(sensor, values);
            // Newlines become double spaces so each reading prints on one console line.
            System.out.println(reading + "  ->  " + tvAngles.getText().toString().replace("\n", "  "));
        }
    }

    /** Gives the phone, as Robolectric's sensor manager, a rotation-vector sensor. */
    static Sensor addRotationVectorSensor() {
        // Sensor has no public constructor, so Robolectric builds it.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // Once added, getDefaultSensor returns it for this type, which onResume needs.
        sensorManager().addSensor(sensor);
        return sensor;
    }

    /** Hands one reading of the sensor to the listeners registered for it. */
    static void deliver(Sensor sensor, float[] values) {
        // Only listeners registered for this sensor at that moment receive the event. After
        // onPause none do.
        sensorManager().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /**
     * Sensors are added and events sent through the application's sensor manager, the one the
     * activity also gets.
     */
    private static ShadowSensorManager sensorManager() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }
}
