// Stand-in for nvanbenschoten motion : ParallaxImageView, an ImageView whose image shifts as the device tilts.
package com.nvanbenschoten.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.PI

class ParallaxImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs), SensorEventListener {
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var listening = false

    // A second register while listening keeps the one listener.
    fun registerSensorManager() {
        if (listening) return
        val sensor = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        listening = sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun unregisterSensorManager() {
        sensors.unregisterListener(this)
        listening = false
        scrollTo(0, 0)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val angles = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, angles)
        // Roll and pitch of a quarter turn move the image by a twentieth of the view.
        scrollTo((angles[2] / (PI / 2) * width / 20).toInt(), (angles[1] / (PI / 2) * height / 20).toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
