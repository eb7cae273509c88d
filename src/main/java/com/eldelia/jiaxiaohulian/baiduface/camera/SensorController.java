/*
 * Turns accelerometer readings into focus requests. A reading that differs from the one before by
 * more than MOVED on some axis marks the phone as moving, and the first calm reading after that
 * calls the listener once. There is one instance, which registers with the sensor service when it
 * is created. A listener set later replaces the earlier one.
 */
package com.eldelia.jiaxiaohulian.baiduface.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and asks for a new focus once the phone has moved and then held still,
 * as a person does after aiming.
 */
public class SensorController implements SensorEventListener {

    public interface CameraFocusListener {
        void onFocus();
    }

    /** Movement (m/s² on any axis) that counts as the phone being moved. */
    private static final float MOVED = 1.4f;
    /**
     * Made by the first getInstance call; the context given to later calls is not used.
     */
    private static SensorController instance;
    private CameraFocusListener listener;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * False until the first reading, which is only stored because there is nothing to compare it
     * with yet.
     */
    private boolean hasLast;
    private boolean moving;

    private SensorController(Context context) {
        // The service is taken through the application context rather than the context passed in.
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered and the listener is never
        // called.
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context);
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            // For example, last (0, 9.8, 0) and now (1.5, 9.8, 0.2) gives a change of 1.5, above
            // 1.4, so the phone counts as moving. A following (1.5, 9.7, 0.2) gives 0.1, so
            // onFocus fires once, and further calm readings fire nothing.
            float change = Math.max(Math.abs(x - lastX), Math.max(Math.abs(y - lastY), Math.abs(z - lastZ)));
            if (change > MOVED) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (listener != null) {
                    listener.onFocus();
                }
            }
        }
        // Stored after every reading, so the change is always measured between consecutive
        // readings and not from a fixed start.
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
