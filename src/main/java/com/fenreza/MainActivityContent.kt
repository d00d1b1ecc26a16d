/*
 * Builds the main screen as a Compose extension on MainActivity. It keeps the form state
 * (coordinates, coordinate system, saved locations, dialogs, subscription flags) in remembered
 * states and takes in any location the map picker left on the activity. Launched effects check for
 * updates, refresh and count down the trial, and keep the coordinate text and address in step with
 * the inputs. Everything is then passed to MainScreen as values plus lambdas or action objects
 * that write back into the same states, so each user action causes a recomposition.
 */
package com.fenreza

import android.widget.Toast
import androidx.compose.material3.AlertDialog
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
import com.fenreza.data.SubscriptionManager
import com.fenreza.data.TrialManager
import com.fenreza.data.UpdateChecker
import com.fenreza.data.UpdateInfo
import com.fenreza.service.FloatingWindowService
import com.fenreza.ui.MainScreen
import com.fenreza.ui.S

@Composable
internal fun MainActivity.Content() {
    Surface {
        // Reading _resumeCount here re-runs the permission checks below whenever it changes
        val resumeCount = _resumeCount.intValue

        val isMocking = remember { mutableStateOf(false) }
        // Coordinates are held as text because the map picker, the clipboard parser and the text
        // fields all write strings; text that is not a number is tolerated, since the effects
        // below return early on it.
        val lat = remember { mutableStateOf("39.9042") }
        val lng = remember { mutableStateOf("116.4074") }
        // The default is BD09, but a map pick switches it to GCJ02.
        val coordSystem = remember { mutableStateOf(CoordSystem.BD09) }
        val pickedLat = _mapPickedLat.value
        val pickedLng = _mapPickedLng.value
        // Writing these states during composition triggers one more recomposition, and in that
        // pass both picked values are already null, so the pick is applied only once and later
        // edits are not overwritten.
        if (pickedLat != null && pickedLng != null) {
            lat.value = pickedLat
            lng.value = pickedLng
            coordSystem.value = CoordSystem.GCJ02
            // Consume the picked location
            _mapPickedLat.value = null
            _mapPickedLng.value = null
        }
        // The list is loaded once; after that, the delete, save, edit and move callbacks replace
        // it with the list that LocationStore returns.
        val savedLocations = remember { mutableStateOf(LocationStore.load(this@Content)) }
        val guideDialog = remember { mutableStateOf<GuideType?>(null) }
        val clipboardText = remember { mutableStateOf("") }
        val showClipboardDialog = remember { mutableStateOf(false) }
        val subScreen = remember { mutableStateOf(false) }
        val address = remember { mutableStateOf("") }
        val showFloatingDialog = remember { mutableStateOf(false) }

        // Trial & subscription
        val remainingMs = remember { mutableLongStateOf(TrialManager.getRemainingMillis(this@Content)) }
        val activated = remember { mutableStateOf(SubscriptionManager.isActivated(this@Content)) }
        // This is recomputed on every recomposition; for example, 0 ms remaining and not activated
        // gives false, which StartMockingAction receives.
        val mockAllowed = remainingMs.longValue > 0 || activated.value
        val redeeming = remember { mutableStateOf(false) }
        val redeemError = remember { mutableStateOf<String?>(null) }

        // Update check
        val updateInfo = remember { mutableStateOf<UpdateInfo?>(null) }
        // Because the key is Unit, the check runs once per entry into composition, and a non-null
        // result opens the dialog below.
        LaunchedEffect(Unit) {
            updateInfo.value = UpdateChecker.check(this@Content)
        }
        if (updateInfo.value != null) {
            val info = updateInfo.value!!
            // A forced update offers no way to cancel
            val dismissButton: (@Composable () -> Unit)? = if (!info.force) {
                { TextButton(onClick = DismissUpdateAction(updateInfo)) { Text(S.later) } }
            } else null
            AlertDialog(
                onDismissRequest = DismissUpdateAction(updateInfo),
                title = { Text(S.updateTitle) },
                text = { UpdateDialogText(updateInfo) },
                confirmButton = { UpdateButton(this@Content, updateInfo) },
                dismissButton = dismissButton
            )
        }

        // Refresh trial/subscription status; warn when the trial has ended
        LaunchedEffect(Unit) {
            // The status is read again from the servers here, and the expiry toast appears only
            // once per composition.
            refreshTrialStatus(this@Content, activated, remainingMs)
            // This is read only after refreshTrialStatus returns, so the refreshed values decide;
            // for example, rem = 0 and activated = false shows the toast.
            val rem = remainingMs.longValue
            if (!activated.value && rem <= 0) {
                Toast.makeText(this@Content, "试用期已结束，请入群兑换激活码", Toast.LENGTH_LONG).show()
            }
        }
        // Countdown update every minute
        LaunchedEffect(Unit) {
            // The countdown gets the same remainingMs state, so any value it writes changes
            // mockAllowed on the next recomposition.
            trialCountdown(this@Content, remainingMs)
        }

        val scope = rememberCoroutineScope()

        // The callback is reassigned on every recomposition so that it always clears the current
        // isMocking state after stopping.
        stopMockingCallback = {
            stopMocking()
            isMocking.value = false
        }

        // Keep the coordinate text in sync with lat/lng/coordSystem
        LaunchedEffect(lat.value, lng.value, coordSystem.value) {
            // For example, "39.90420" and "116.4074" with BD09 give "39.9042,116.4074" followed by
            // the coordinate system's string form; text that is not numeric leaves the previous
            // value unchanged.
            val newLat = lat.value.toDoubleOrNull() ?: return@LaunchedEffect
            val newLng = lng.value.toDoubleOrNull() ?: return@LaunchedEffect
            clipboardText.value = "$newLat,$newLng ${coordSystem.value}"
        }
        // This effect has the same keys as the one above; any change to a key cancels the running
        // lookup and starts a new one, and the floating window gets null for text that is not
        // numeric.
        LaunchedEffect(lat.value, lng.value, coordSystem.value) {
            updateAddress(lat, lng, coordSystem, this@Content, address)
            FloatingWindowService.showAddress(lat.value.toDoubleOrNull(), lng.value.toDoubleOrNull(), address.value)
        }

        MainScreen(
            isMocking.value,
            lat.value,
            lng.value,
            clipboardText.value,
            savedLocations.value,
            guideDialog.value,
            remember(resumeCount) { isBatteryOptimized() },
            remember(resumeCount) { hasOverlayPermission() },
            { guideDialog.value = null },
            { openBatteryOptimizationSettings() },
            { requestIgnoreBatteryOptimizations() },
            { requestOverlayPermission() },
            { openMapPicker() },
            showClipboardDialog.value,
            { showClipboardDialog.value = false },
            {
                // Only the first parsed location is used, and the coordinate system is left
                // unchanged; the dialog closes whether or not a location was found.
                val coord = ClipboardParser.parseLocations(clipboardText.value).firstOrNull()
                if (coord != null) {
                    lat.value = coord.lat.toString()
                    lng.value = coord.lng.toString()
                } else {
                    Toast.makeText(this@Content, "未找到有效的经纬度数据", Toast.LENGTH_SHORT).show()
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
            StartMockingAction(
                this@Content, mockAllowed, lat, lng, subScreen, guideDialog,
                coordSystem, isMocking, showFloatingDialog
            ),
            StopMockingAction(this@Content, isMocking),
            SelectLocationAction(this@Content, lat, lng, coordSystem, isMocking),
            DeleteLocationAction(this@Content, savedLocations),
            SaveLocationAction(this@Content, savedLocations),
            { loc, up ->
                savedLocations.value = LocationStore.move(this@Content, loc, up)
            },
            ActivateCodeAction(scope, redeeming, redeemError, this@Content, activated, subScreen),
            { showFloatingBall() },
            { closeFloatingBall() },
            coordSystem.value,
            { coordSystem.value = it },
            address.value,
            { clipboardText.value = it },
            { showClipboardDialog.value = true },
            SetLanguageAction(this@Content),
            EditLocationAction(this@Content, savedLocations, lat, lng, coordSystem, isMocking),
            showFloatingDialog.value,
            { showFloatingDialog.value = false },
            { openGuideSettings(it) }
        )
    }
}
