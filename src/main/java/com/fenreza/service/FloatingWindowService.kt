package com.fenreza.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenreza.ui.S

/**
 * A foreground service whose small card over other apps shows the protected point and its address
 * while protection runs, with a button that stops it.
 */
class FloatingWindowService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 2
        private var onStopClick: (() -> Unit)? = null
        /** The point handed to protection, and the main screen's address line with its point. */
        private var point: List<Double>? = null
        private var addressPoint: List<Double>? = null
        private var address = ""
        private var shown: FloatingWindowService? = null

        fun start(context: Context, onStop: () -> Unit) {
            onStopClick = onStop
            context.startForegroundService(Intent(context, FloatingWindowService::class.java))
        }

        /** Protection now runs at [lat], [lng] (in the coordinate system it was given in). */
        fun showPoint(lat: Double, lng: Double) {
            point = listOf(lat, lng)
            shown?.refresh()
        }

        /** The address line for [lat], [lng]; the card shows it while that point is protected. */
        fun showAddress(lat: Double?, lng: Double?, text: String) {
            addressPoint = if (lat != null && lng != null) listOf(lat, lng) else null
            address = text
            shown?.refresh()
        }

        private fun cardText(): String {
            val p = point ?: return S.floatingFallback
            val line = S.locationText(p[0], p[1])
            return if (addressPoint == p && address.isNotEmpty()) "$address\n$line" else line
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, FloatingWindowService::class.java))
        }
    }

    private var card: View? = null
    private var label: TextView? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating the channel again, when protection has made it, changes nothing.
        MockLocationService.createNotificationChannel(this)
        startForeground(NOTIFICATION_ID, notification())
        // Without the overlay permission there is nothing to show.
        if (card == null && Settings.canDrawOverlays(this)) {
            val layout = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 16, 24, 16)
                setBackgroundColor(0xEE1E3A5F.toInt())
                addView(TextView(context).apply {
                    text = cardText()
                    setTextColor(0xFFFFFFFF.toInt())
                    label = this
                })
                addView(Button(context).apply {
                    text = S.stopProtection
                    setOnClickListener {
                        onStopClick?.invoke()
                        stopSelf()
                    }
                })
            }
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            ).apply { gravity = Gravity.TOP or Gravity.END }
            getSystemService(WindowManager::class.java).addView(layout, params)
            card = layout
        }
        shown = this
        return START_NOT_STICKY
    }

    private fun notification(): Notification = Notification.Builder(this, MockLocationService.CHANNEL_ID)
        .setContentTitle(S.serviceRunning)
        .setContentText(cardText())
        .setSmallIcon(android.R.drawable.ic_menu_mylocation)
        .setOngoing(true)
        .build()

    private fun refresh() {
        label?.text = cardText()
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification())
    }

    override fun onDestroy() {
        card?.let { getSystemService(WindowManager::class.java).removeView(it) }
        card = null
        label = null
        if (shown == this) shown = null
        super.onDestroy()
    }
}
