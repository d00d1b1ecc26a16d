package com.fenreza.service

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

/** A small card over other apps while protection runs, with a button that stops it. */
class FloatingWindowService : Service() {

    companion object {
        private var onStopClick: (() -> Unit)? = null

        fun start(context: Context, onStop: () -> Unit) {
            onStopClick = onStop
            context.startService(Intent(context, FloatingWindowService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, FloatingWindowService::class.java))
        }
    }

    private var card: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without the overlay permission there is nothing to show.
        if (card == null && Settings.canDrawOverlays(this)) {
            val layout = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 16, 24, 16)
                setBackgroundColor(0xEE1E3A5F.toInt())
                addView(TextView(context).apply {
                    text = S.floatingFallback
                    setTextColor(0xFFFFFFFF.toInt())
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
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        card?.let { getSystemService(WindowManager::class.java).removeView(it) }
        card = null
        super.onDestroy()
    }
}
