/*
 * Turns game rotation vector readings into two tilt values clamped to -1..1. Both values are
 * measured from the orientation seen in the first event after the origin is cleared. sensorValues
 * creates the listener and registers it through update. setEnabled and setActive also run update,
 * so the listener is registered only while the flow is collected and both flags are true.
 * setPressure rescales the angle that counts as full deflection.
 */
package haptics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.math.PI

/**
 * Device tilt as pad input: x and y in -1..1, measured from the position held when it became
 * active. Reports only while both enabled (setting) and active (a tilt pattern is chosen).
 */
class HapticEngine(context: Context) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
    private var enabled = false
    private var active = false
    /**
     * Angle in radians for full deflection. It starts at MAX_ANGLE (pi/8) and is replaced by
     * setPressure.
     */
    private var maxAngle = MAX_ANGLE
    private var origin: FloatArray? = null
    private var listener: SensorEventListener? = null

    fun setEnabled(value: Boolean) {
        enabled = value
        update()
    }

    fun setActive(value: Boolean) {
        active = value
        // Clearing origin makes the next sensor event the new zero position.
        origin = null
        update()
    }

    /**
     * pressure 0..1: higher values need less tilt for a full deflection.
     */
    fun setPressure(pressure: Float) {
        // Pressure 0 gives 1.5 × pi/8 ≈ 0.589 rad and pressure 1 gives 0.5 × pi/8 ≈ 0.196 rad;
        // values outside 0..1 are clamped first.
        maxAngle = MAX_ANGLE * (1.5f - pressure.coerceIn(0f, 1f))
    }

    fun sensorValues(): Flow<FloatArray> = callbackFlow {
        val rotation = FloatArray(9)
        val angles = FloatArray(3)
        listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotation, event.values)
                SensorManager.getOrientation(rotation, angles)
                // The first event after origin is cleared stores pitch (angles[1]) and roll
                // (angles[2]) as the zero point.
                val start = origin ?: floatArrayOf(angles[1], angles[2]).also { origin = it }
                // x comes from roll and y from pitch. For example, a roll 0.2 rad past origin with
                // maxAngle pi/8 gives x ≈ 0.51.
                trySend(floatArrayOf(tilt(angles[2] - start[1]), tilt(angles[1] - start[0])))
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        // Registers the new listener right away if enabled and active are already true.
        update()
        // When collection stops, the listener is unregistered and cleared, so update does nothing
        // until sensorValues is collected again.
        awaitClose {
            listener?.let { sensorManager?.unregisterListener(it) }
            listener = null
        }
    }

    private fun tilt(angle: Float): Float = (angle / maxAngle).coerceIn(-1f, 1f)

    private fun update() {
        // With no listener there is nothing to register or unregister.
        val current = listener ?: return
        // Unregistering first means repeated update calls never stack registrations.
        sensorManager?.unregisterListener(current)
        if (enabled && active && sensor != null) {
            sensorManager?.registerListener(current, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    private companion object {
        const val MAX_ANGLE = (PI / 8).toFloat()
    }
}
