/*
 * Runs a foreground service that converts a coordinate to WGS84, registers GPS and network test
 * providers with LocationManager, and feeds them one fixed fix about once a second from a worker
 * thread until a stop intent or onDestroy. The companion functions build the intents that
 * onStartCommand dispatches on, and startMocking also shows the point through
 * FloatingWindowService. The worker and the main thread share the volatile isRunning flag and the
 * activeProviders list. The list only changes while no worker runs, because each new start first
 * stops and joins the previous worker.
 */
package com.fenreza.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.provider.ProviderProperties
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import com.fenreza.MainActivity
import com.fenreza.data.CoordConverter
import com.fenreza.data.CoordSystem
import com.fenreza.ui.S

/**
 * Foreground Service that injects mock GPS location via LocationManager test provider.
 *
 * - startMocking(lat, lng): converts to WGS84, starts foreground service, injects GPS data
 * - stopMocking(): disables mock, removes test provider
 */
class MockLocationService : Service() {

    companion object {
        const val TAG = "MockLocationService"
        const val ACTION_START = "com.fenreza.START"
        const val ACTION_STOP = "com.fenreza.STOP"
        const val EXTRA_LAT = "latitude"
        const val EXTRA_LNG = "longitude"
        const val EXTRA_COORD_SYSTEM = "coord_system"

        const val NOTIFICATION_ID = 1
        const val CHANNEL_ID = "mock_location_channel"
        private const val INTERVAL_MS = 1000L  // 1 second update interval (GPS rate)

        /**
         * Coordinates are sent in the caller's system and converted inside the service.
         * startForegroundService obliges the service to call startForeground soon, which
         * onStartCommand does before any provider work.
         */
        fun startMocking(context: Context, lat: Double, lng: Double, coordSystem: CoordSystem = CoordSystem.BD09) {
            val intent = Intent(context, MockLocationService::class.java).apply {
                action = ACTION_START
                putExtra(EXTRA_LAT, lat)
                putExtra(EXTRA_LNG, lng)
                putExtra(EXTRA_COORD_SYSTEM, coordSystem.name)
            }
            context.startForegroundService(intent)
            FloatingWindowService.showPoint(lat, lng)
        }

        /** The channel of both foreground notifications, protection's and the floating card's. */
        fun createNotificationChannel(context: Context) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                S.serviceChannel,
                NotificationManager.IMPORTANCE_LOW  // Low importance, less intrusive
            ).apply {
                description = S.serviceRunning
            }
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }

        /**
         * Plain startService is enough here. onStartCommand then tears down the providers, drops
         * the notification and stops the service.
         */
        fun stopMocking(context: Context) {
            val intent = Intent(context, MockLocationService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }
    }

    /**
     * Assigned in onCreate and nullable, so every use goes through a safe call.
     */
    private var locationManager: LocationManager? = null
    private var mockThread: Thread? = null
    /**
     * Volatile because the main thread writes it and the worker loop reads it on every pass.
     */
    @Volatile private var isRunning = false
    /**
     * Holds only the providers registered in the current run. The worker feeds only these and
     * stopMocking removes only these, so a provider that failed registration is never touched.
     */
    private val activeProviders = mutableListOf<String>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        createNotificationChannel(this)
    }

    override fun onDestroy() {
        stopMocking()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // Missing extras fall back to 0.0.
                val lat = intent.getDoubleExtra(EXTRA_LAT, 0.0)
                val lng = intent.getDoubleExtra(EXTRA_LNG, 0.0)
                // An absent name becomes BD09. An unknown name makes valueOf throw, which also
                // falls back to BD09.
                val coordSystem = try {
                    CoordSystem.valueOf(intent.getStringExtra(EXTRA_COORD_SYSTEM) ?: CoordSystem.BD09.name)
                } catch (e: Exception) {
                    CoordSystem.BD09
                }
                // Runs before provider setup, so the foreground requirement is met even if
                // registration fails. The notification shows the input coordinate, not the
                // converted one.
                startForeground(NOTIFICATION_ID, buildNotification(lat, lng))
                startMocking(lat, lng, coordSystem)
            }
            ACTION_STOP -> {
                stopMocking()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // If the system restarts the service, the intent is null and neither branch matches, so
        // the service stays idle until a new start intent arrives.
        return START_STICKY
    }

    /**
     * Each tick builds a fresh Location, so both wall-clock time and elapsedRealtimeNanos are
     * current. Speed and bearing are zero with tight accuracies, which describes a stationary fix.
     */
    private fun createMockLocation(provider: String, lat: Double, lng: Double): Location {
        return Location(provider).apply {
            latitude = lat
            longitude = lng
            altitude = 10.0
            accuracy = 1.0f
            speed = 0.0f
            bearing = 0.0f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            // Android 8+ (API 26) fields
            bearingAccuracyDegrees = 0.1f
            verticalAccuracyMeters = 0.1f
            speedAccuracyMetersPerSecond = 0.01f
        }
    }

    private fun startMocking(lat: Double, lng: Double, coordSystem: CoordSystem = CoordSystem.BD09) {
        // A second start tears down the old worker and providers before registering again.
        if (isRunning) stopMocking()
        isRunning = true
        activeProviders.clear()

        // Convert to WGS84 for real GPS use (only for non-WGS84 coords)
        val (wgsLat, wgsLng) = when (coordSystem) {
            // CoordConverter returns a two-element array, destructured here as latitude then
            // longitude. WGS84 input passes through unchanged.
            CoordSystem.BD09 -> CoordConverter.INSTANCE.bd09ToWgs84(lat, lng)
            CoordSystem.GCJ02 -> CoordConverter.INSTANCE.gcj02ToWgs84(lat, lng)
            CoordSystem.WGS84 -> doubleArrayOf(lat, lng)
        }

        // Add mock test providers (GPS and network for broad compatibility)
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        for (provider in providers) {
            try {
                // The flags declare a provider that needs no network, satellite or cell, reports
                // speed and bearing, and claims low power and fine accuracy.
                locationManager?.addTestProvider(
                    provider,
                    false, // requiresNetwork
                    false, // requiresSatellite
                    false, // requiresCell
                    false, // hasMonetaryCost
                    false, // supportsAltitude
                    true,  // supportsSpeed
                    true,  // supportsBearing
                    ProviderProperties.POWER_USAGE_LOW,
                    ProviderProperties.ACCURACY_FINE
                )
                locationManager?.setTestProviderEnabled(provider, true)
                activeProviders.add(provider)
            } catch (e: SecurityException) {
                Log.w(TAG, "No permission for test provider $provider: ${e.message}")
            } catch (e: IllegalArgumentException) {
                // Provider already added: remove it, add it again and enable
                try {
                    locationManager?.removeTestProvider(provider)
                    locationManager?.addTestProvider(
                        provider, false, false, false, false, false, true, true,
                        ProviderProperties.POWER_USAGE_LOW, ProviderProperties.ACCURACY_FINE
                    )
                    locationManager?.setTestProviderEnabled(provider, true)
                    activeProviders.add(provider)
                } catch (retryException: Exception) {
                    Log.e(TAG, "Retry failed for $provider: ${retryException.message}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to add test provider $provider: ${e.message}")
            }
        }

        // Reached when neither provider registered, for example after a SecurityException for
        // both. No worker starts, but the foreground notification from onStartCommand stays up.
        if (activeProviders.isEmpty()) {
            Log.e(TAG, "No test provider available")
            isRunning = false
            return
        }

        // Inject mock locations at regular intervals
        mockThread = Thread {
            while (isRunning) {
                try {
                    // Each provider gets its own Location, stamped with that provider's name.
                    for (provider in activeProviders) {
                        val location = createMockLocation(provider, wgsLat, wgsLng)
                        locationManager?.setTestProviderLocation(provider, location)
                    }
                    Thread.sleep(INTERVAL_MS)
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    // Other failures are logged and the loop keeps going while isRunning is true.
                    Log.e(TAG, "Mock location error: ${e.message}")
                }
            }
        }.apply { start() }

        Log.i(TAG, "Started mocking: $lat, $lng (providers: $activeProviders)")
    }

    private fun stopMocking() {
        // Clear the flag first so the loop exits; the interrupt wakes it from sleep, and the join
        // waits for it, so no fix goes to a provider removed below or added again by a restart.
        isRunning = false
        mockThread?.interrupt()
        // Blocks the calling thread until the worker exits. This is at most the remainder of one
        // pass, since the interrupt cuts the sleep short.
        mockThread?.join()
        mockThread = null

        // Each provider is disabled before it is removed. A failure on one is logged and does not
        // stop the other from being cleaned up.
        for (provider in activeProviders) {
            try {
                locationManager?.setTestProviderEnabled(provider, false)
                locationManager?.removeTestProvider(provider)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to remove test provider $provider: ${e.message}")
            }
        }
        activeProviders.clear()
        Log.i(TAG, "Stopped mocking")
    }

    private fun buildNotification(lat: Double, lng: Double): Notification {
        // Tapping the notification opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return Notification.Builder(this, CHANNEL_ID).apply {
            setContentTitle(S.serviceRunning)
            setContentText(S.locationText(lat, lng))
            setSmallIcon(android.R.drawable.ic_menu_mylocation)
            setContentIntent(pendingIntent)
            // Ongoing, so the user cannot swipe it away while the service runs.
            setOngoing(true)
        }.build()
    }
}
