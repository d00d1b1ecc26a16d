package com.fenreza

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope

import com.fenreza.data.CoordSystem
import com.fenreza.data.LocationStore
import com.fenreza.data.SavedLocation
import com.fenreza.data.SubscriptionManager
import com.fenreza.data.TrialManager
import com.fenreza.data.UpdateChecker
import com.fenreza.data.UpdateInfo
import com.fenreza.ui.MainScreen

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun MainActivity.Content() {
    Surface {
        // Reading _resumeCount here re-runs the permission checks below whenever it changes
        val resumeCount = _resumeCount.intValue

        val isMocking = remember { mutableStateOf(false) }
        val lat = remember { mutableStateOf("39.9042") }
        val lng = remember { mutableStateOf("116.4074") }
        val coordSystem = remember { mutableStateOf(CoordSystem.BD09) }
        val pickedLat = _mapPickedLat.value
        val pickedLng = _mapPickedLng.value
        // Each map pick is applied once and then cleared, so later recompositions do not overwrite
        // edits the user makes afterwards. Picked points are always treated as GCJ02.
        if (pickedLat != null && pickedLng != null) {
            lat.value = pickedLat
            lng.value = pickedLng
            coordSystem.value = CoordSystem.GCJ02
            // Consume the picked location
            _mapPickedLat.value = null
            _mapPickedLng.value = null
        }
        val savedLocations = remember { mutableStateOf(LocationStore.load(this@MainActivity)) }
        val batteryDialogVersion = remember { mutableStateOf<GuideType?>(null) }
        val clipboardText = remember { mutableStateOf("") }
        val showClipboardDialog = remember { mutableStateOf(false) }
        val subScreen = remember { mutableStateOf(false) }

        // Trial & subscription
        val remainingMs = remember { mutableLongStateOf(TrialManager.getRemainingMillis(this@MainActivity)) }
        val activated = remember { mutableStateOf(SubscriptionManager.isActivated(this@MainActivity)) }
        // This is recomputed on every recomposition. Mocking is allowed while any trial time is
        // left or a subscription is active.
        val mockAllowed = remainingMs.longValue > 0 || activated.value
        val redeeming = remember { mutableStateOf(false) }
        val redeemError = remember { mutableStateOf<String?>(null) }

        // Update check
        val updateInfo = remember { mutableStateOf<UpdateInfo?>(null) }
        // The Unit key runs the update check only once, when this content first enters
        // composition.
        LaunchedEffect(Unit) {
            updateInfo.value = UpdateChecker.check(this@MainActivity)
        }
        if (updateInfo.value != null) {
            val info = updateInfo.value!!
            // A forced update offers no way to cancel
            val dismissButton: (@Composable () -> Unit)? = if (!info.force) {
                { TextButton(onClick = { updateInfo.value = null }) { Text("取消") } }
            } else null
            // When the update is forced, back presses and outside taps leave the dialog open.
            AlertDialog(
                onDismissRequest = {
                    if (updateInfo.value?.force == false) updateInfo.value = null
                },
                title = { Text("发现新版本") },
                text = {
                    if (updateInfo.value?.force == false) Text("建议更新以获得最新功能和修复。")
                },
                confirmButton = {
                    Button(onClick = {
                        updateInfo.value?.let {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.apkUrl))
                            startActivity(intent)
                        }
                        updateInfo.value = null
                    }) { Text("下载更新") }
                },
                dismissButton = dismissButton
            )
        }

        // Refresh trial/subscription status; warn when the trial has ended
        LaunchedEffect(Unit) {
            // The status is read again here even though remember already did it, and the expiry
            // toast appears only once per composition.
            activated.value = SubscriptionManager.isActivated(this@MainActivity)
            val rem = TrialManager.getRemainingMillis(this@MainActivity)
            remainingMs.longValue = rem
            if (!activated.value && rem <= 0) {
                Toast.makeText(this@MainActivity, "试用期已结束，请入群兑换激活码", Toast.LENGTH_LONG).show()
            }
        }
        // Countdown update every minute
        LaunchedEffect(Unit) {
            // This loop is cancelled when the content leaves composition. The remaining time shown
            // can be up to one minute stale.
            while (true) {
                delay(60_000)
                remainingMs.longValue = TrialManager.getRemainingMillis(this@MainActivity)
            }
        }

        val scope = rememberCoroutineScope()

        // The callback is reassigned on every recomposition, so it always clears this
        // composition's isMocking state.
        stopMockingCallback = {
            stopMocking()
            isMocking.value = false
        }

        // Keep the coordinate text in sync with lat/lng/coordSystem
        LaunchedEffect(lat.value, lng.value, coordSystem.value) {
            // If either field does not parse, clipboardText keeps its previous value instead of
            // showing a half-valid pair.
            val newLat = lat.value.toDoubleOrNull() ?: return@LaunchedEffect
            val newLng = lng.value.toDoubleOrNull() ?: return@LaunchedEffect
            clipboardText.value = "$newLat,$newLng ${coordSystem.value}"
        }

        MainScreen(
            isMocking.value,
            lat.value,
            lng.value,
            clipboardText.value,
            savedLocations.value,
            batteryDialogVersion.value,
            remember(resumeCount) { isBatteryOptimized() },
            remember(resumeCount) { hasOverlayPermission() },
            { batteryDialogVersion.value = null },
            { openBatteryOptimizationSettings() },
            { requestIgnoreBatteryOptimizations() },
            { requestOverlayPermission() },
            { openMapPicker() },
            showClipboardDialog.value,
            { showClipboardDialog.value = false },
            {
                // Only the first parsed coordinate is used. coordSystem is left as it was.
                val coord = ClipboardParser.parseLocations(clipboardText.value).firstOrNull()
                if (coord != null) {
                    lat.value = coord.lat.toString()
                    lng.value = coord.lng.toString()
                } else {
                    Toast.makeText(this@MainActivity, "未找到有效的经纬度数据", Toast.LENGTH_SHORT).show()
                }
                showClipboardDialog.value = false
            },
            remainingMs.longValue,
            activated.value,
            // Subscription
            subScreen.value,
            { subScreen.value = true },
            { subScreen.value = false },
            redeeming.value,
            redeemError.value,
            {
                // Without trial time or activation, starting opens the subscription screen
                // instead.
                if (!mockAllowed) {
                    subScreen.value = true
                    return@MainScreen
                }
                val latD = lat.value.toDoubleOrNull()
                val lngD = lng.value.toDoubleOrNull()
                if (latD != null && lngD != null) {
                    // Repeated start presses while already mocking are ignored, so the current
                    // session is never restarted here.
                    if (!isMocking.value) {
                        startMocking(latD, lngD, coordSystem.value)
                        isMocking.value = true
                    }
                }
            },
            {
                stopMocking()
                isMocking.value = false
            },
            { loc ->
                lat.value = loc.lat
                lng.value = loc.lng
                coordSystem.value = loc.coordSystem
                val latD = loc.lat.toDoubleOrNull()
                val lngD = loc.lng.toDoubleOrNull()
                // While mocking, choosing a saved location switches the mock to it at once.
                // Otherwise only the fields change.
                if (latD != null && lngD != null && isMocking.value) {
                    startMocking(latD, lngD, loc.coordSystem)
                }
            },
            { loc ->
                savedLocations.value = LocationStore.delete(this@MainActivity, loc.name)
            },
            { name ->
                val locationName = name ?: "未命名"
                savedLocations.value = LocationStore.add(
                    this@MainActivity, SavedLocation(
                        locationName,
                        lat.value,
                        lng.value,
                        coordSystem.value
                    )
                )
                Toast.makeText(this@MainActivity, "已保存: $locationName", Toast.LENGTH_SHORT).show()
            },
            { loc, up ->
                savedLocations.value = LocationStore.move(this@MainActivity, loc, up)
            },
            { key ->
                scope.launch {
                    // This coroutine belongs to the composition scope and is cancelled if the
                    // content leaves composition.
                    redeeming.value = true
                    redeemError.value = null
                    val result = SubscriptionManager.redeem(this@MainActivity, key)
                    // The busy flag is cleared before the result is handled, so it resets on both
                    // success and failure.
                    redeeming.value = false
                    result.onSuccess {
                        activated.value = true
                        subScreen.value = false
                        Toast.makeText(this@MainActivity, "激活成功！", Toast.LENGTH_LONG).show()
                    }.onFailure {
                        redeemError.value = it.message
                    }
                }
            },
            { showFloatingBall() },
            { closeFloatingBall() }
        )
    }
}
