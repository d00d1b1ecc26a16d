/*
 * Hosts the app's Compose content and connects platform callbacks to a small result registry.
 * onCreate registers a map-pick key and a permissions key, then requests permissions at once. The
 * registry's onLaunch sends a permissions contract through requestPermissions and any other
 * contract through startActivityForResult. Both platform answers return through dispatchResult,
 * and a request code the registry does not take falls back to the super call. The picked point and
 * a resume counter are held as Compose state, so screens that read them recompose when they
 * change. The other methods open system settings screens, start or stop the floating card and
 * mocking, and read developer-option and mock-app state.
 */
package com.fenreza

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import activityresult.ActivityResult
import activityresult.ActivityResultLauncher
import activityresult.ActivityResultRegistry
import com.fenreza.data.LanguageManager
import com.fenreza.service.FloatingWindowService
import com.fenreza.service.MockLocationService
import com.fenreza.ui.S
import contract.RequestMultiplePermissions
import contract.ResultContract
import contract.StartActivityForResult

class MainActivity : ComponentActivity() {

    companion object {
        /** A map pick that came back OK hands its point to the main screen. */
        @JvmStatic
        fun onMapPickerResult(activity: MainActivity, result: ActivityResult) {
            // A cancelled or failed pick returns here, so the previously picked point stays as it
            // was.
            if (result.resultCode != RESULT_OK) return
            val data = result.data ?: return
            // The values are stored as the strings the picker put in its extras; writing these
            // states recomposes whatever reads them.
            activity._mapPickedLat.value = data.getStringExtra(MapPickerActivity.RESULT_LAT)
            activity._mapPickedLng.value = data.getStringExtra(MapPickerActivity.RESULT_LNG)
        }

        @JvmStatic
        fun onPermissionsResult(activity: MainActivity, result: Map<String, Boolean>) {
            // Only an explicit denial of fine location warns. A map without that key gives null,
            // which is not equal to false, so nothing is shown. Denying coarse location or
            // notifications never shows the toast.
            if (result[Manifest.permission.ACCESS_FINE_LOCATION] == false) {
                Toast.makeText(activity, S.permissionNeeded, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Rises by one on every onResume, including the first, so its readers recompose after each
     * return to the activity.
     */
    internal val _resumeCount = mutableIntStateOf(0)
    internal val _mapPickedLat = mutableStateOf<String?>(null)
    internal val _mapPickedLng = mutableStateOf<String?>(null)
    /**
     * Read when the floating card's stop button is pressed, not when the card is started; while
     * null, that button only closes the card.
     */
    var stopMockingCallback: (() -> Unit)? = null
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mapPickerLauncher: ActivityResultLauncher

    private val registry = object : ActivityResultRegistry() {
        override fun onLaunch(requestCode: Int, contract: ResultContract, input: Any) {
            // The permissions answer arrives in onRequestPermissionsResult, and the input must be
            // an Array<String> or the cast throws.
            if (contract is RequestMultiplePermissions) {
                @Suppress("UNCHECKED_CAST")
                requestPermissions(input as Array<String>, requestCode)
            } else {
                // Any other contract builds its intent from the input, and its answer comes back
                // in onActivityResult under the same request code.
                startActivityForResult(contract.createIntent(this@MainActivity, input), requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContent, so the first composition already reads strings in the chosen
        // language.
        S.en = LanguageManager.INSTANCE.isEnglish(this)
        mapPickerLauncher = registry.register("map_picker", this, StartActivityForResult(), MainActivityCallback(this, 0))
        val permissionsLauncher =
            registry.register("permissions", this, RequestMultiplePermissions(), MainActivityCallback(this, 1))
        val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Notification permission is requested only from API 33 (TIRAMISU) on; on older devices
        // the array holds just the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions += Manifest.permission.POST_NOTIFICATIONS
        // Runs on every onCreate, so the request is made again whenever the activity is created
        // anew, for example after a rotation.
        permissionsLauncher.launch(permissions.toTypedArray())
        setContent { Content() }
    }

    override fun onResume() {
        super.onResume()
        _resumeCount.intValue++
    }

    /** Exiting the app stops protection; going to the background does not. */
    override fun onDestroy() {
        // isFinishing is false when the activity is destroyed to be recreated, so only a real exit
        // stops mocking and the floating card.
        if (isFinishing) stopMocking()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!registry.dispatchResult(requestCode, resultCode, data)) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The answer is wrapped as an intent so that it takes the same dispatchResult path as an
        // activity result. RESULT_OK is always passed because this callback carries no result
        // code.
        val data = Intent()
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults)
        if (!registry.dispatchResult(requestCode, RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun stopMocking() {
        MockLocationService.stopMocking(this)
        FloatingWindowService.stop(this)
    }

    /**
     * True while the app is not exempt from battery optimisation.
     */
    fun isBatteryOptimized(): Boolean =
        !getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(packageName)

    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(this)

    fun openBatteryOptimizationSettings() {
        startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    fun requestIgnoreBatteryOptimizations() {
        startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
    }

    fun requestOverlayPermission() {
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
    }

    /** The settings screen where the guide's steps are done: About phone, or Developer options. */
    fun openGuideSettings(guide: GuideType) {
        startActivity(Intent(
            if (guide == GuideType.ENABLE_DEVELOPER_OPTIONS) Settings.ACTION_DEVICE_INFO_SETTINGS
            else Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
        ))
    }

    fun openMapPicker() = OpenMapPickerAction(this).invoke()

    fun showFloatingBall() {
        if (hasOverlayPermission()) {
            // The lambda reads stopMockingCallback on each press, so a callback set after the card
            // started still runs.
            FloatingWindowService.start(this) { stopMockingCallback?.invoke() }
        } else {
            // Without overlay permission nothing is started: the user is sent to the system screen
            // and must ask for the card again after granting it.
            requestOverlayPermission()
        }
    }

    fun closeFloatingBall() = FloatingWindowService.stop(this)

    /**
     * A missing setting reads as the default 0, which counts as disabled.
     */
    fun isDeveloperOptionsEnabled(): Boolean =
        Settings.Global.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1

    /** Whether this app is the one chosen as mock location app. */
    fun isMockLocationEnabled(): Boolean = getSystemService(AppOpsManager::class.java).unsafeCheckOpNoThrow(
        AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), packageName
    ) == AppOpsManager.MODE_ALLOWED
}
