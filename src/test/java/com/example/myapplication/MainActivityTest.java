package com.example.myapplication;

import static com.example.myapplication.RunMainActivity.addRotationVectorSensor;
import static com.example.myapplication.RunMainActivity.deliver;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Rotation vectors (x, y, z, w) worked out by hand from the phone's pose.
    // Top edge pointing 120° and tilted 30° down: the plane dips 30° toward 120°.
    private static final float[] FACE_UP = {-0.129410f, 0.224144f, -0.836516f, 0.482963f};
    // Face down, top edge pointing 250° and tilted 30° down: the plane dips 30° toward 250°.
    private static final float[] FACE_DOWN = {-0.791241f, 0.554032f, -0.148453f, 0.212012f};

    @Test
    public void showsTheAttitudeOfEachReadingWhileResumed() {
        // The sensor must exist before setup, because onResume looks it up when the activity
        // resumes.
        Sensor sensor = addRotationVectorSensor();
        // setup() runs through onResume, so the listener is registered before the first reading
        // arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView tvAngles = controller.get().findViewById(R.id.tvAngles);

        deliver(sensor, FACE_UP);
        // Same text the calculator gives for heading 30°, pitch 0 and roll 30° in degrees.
        assertEquals("120°∠30°\nN30°E/30°SE", tvAngles.getText().toString());
        deliver(sensor, FACE_DOWN);
        assertEquals("250°∠30°\nN20°W/30°SW", tvAngles.getText().toString());

        // Once paused the listener is unregistered, so the next reading is ignored and the last
        // text stays.
        controller.pause();
        deliver(sensor, FACE_UP);
        assertEquals("250°∠30°\nN20°W/30°SW", tvAngles.getText().toString());
    }
}
