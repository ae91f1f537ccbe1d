/*
 * Detects shakes from the accelerometer, and on each shake vibrates briefly and notifies a
 * listener. Building the helper registers it with the sensor service at once, so readings arrive
 * even before a shake listener is set. Each accepted reading is compared with the previous one to
 * get a rate of change, and readings that come too soon are dropped. stop unregisters the helper
 * and cancels vibration.
 */
package com.dradenix.mjad.splash

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.dradenix.tool.permission.EasyPermissions
import kotlin.math.sqrt

class SensorManagerHelper(val context: Context) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
     private var shakeListener: OnShakeListener? = null
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var lastZ: Float = 0f
    private var lastUpdateTime: Long = 0
    private var vibrator: Vibrator? = null
    /**
     * Compared against the change in acceleration per millisecond, scaled by 10000.
     */
    private val shakeThreshold = 5000  // 晃动阈值
    /**
     * Minimum milliseconds between two readings for the second one to be evaluated.
     */
    private val shakeInterval = 50     // 合法晃动间隔阈值
    init {
        initSensors()
    }
    /**
     * If the device has no accelerometer, nothing is registered and onSensorChanged never runs.
     */
    private fun initSensors() {
        if (sensorManager == null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
        sensorManager?.apply {
            sensor = getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }

        if (sensor != null) {
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
        }
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    private fun vibrate() {
        // Vibration is skipped when there is no vibrator service or the VIBRATE permission is
        // missing.
        if (vibrator == null || !EasyPermissions.hasPermissions(context, Manifest.permission.VIBRATE)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One-shot vibration of 80 ms at the default amplitude (-1).
            vibrator!!.vibrate(VibrationEffect.createOneShot(80, -1))
        } else {
            vibrator!!.vibrate(80)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?:return
        val currentTime = System.currentTimeMillis()
        // On the first reading lastUpdateTime is 0, so sinceLast is huge. The rate then comes out
        // near zero and no shake fires.
        val sinceLast = currentTime - lastUpdateTime
        if (sinceLast < shakeInterval) return // 晃动间隔过小
        // Time and axis values update only for readings that pass the interval check, so each
        // delta spans at least 50 ms.
        lastUpdateTime = currentTime //迭代最后更新时间为当前时间
        val values = event.values
        val x = values[0]
        val y = values[1]
        val z = values[2]
        val deltaX = (x - lastX)
        val deltaY = (y - lastY)
        val deltaZ = (z - lastZ)
        lastX = x //迭代最后X值
        lastY = y //迭代最后Y值
        lastZ = z //迭代最后Z值
        val results = sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) //计算手机移动的距离
        // Example: a change of 30 over exactly 50 ms gives 30 / 50 * 10000 = 6000, which reaches
        // 5000 and fires. The same change over 100 ms gives 3000, which does not fire.
        val atts = (results / sinceLast) * 10000  // 单位时间内的变化量 * 10000
        if (atts >= shakeThreshold) {
            vibrate()
            // setOnShakeListener must have been called before the first qualifying shake arrives.
            shakeListener!!.onShake()
        }
    }

    interface OnShakeListener {
        fun onShake()
    }

    fun setOnShakeListener(listener: OnShakeListener) {
        shakeListener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    fun stop() {
        // Relies on the sensor manager obtained during init; after this call no further readings
        // arrive.
        sensorManager!!.unregisterListener(this)
        if (vibrator != null && EasyPermissions.hasPermissions(context, Manifest.permission.VIBRATE)) {
            vibrator!!.cancel()
        }
    }
}
