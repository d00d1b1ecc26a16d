/*
 * Renders the main screen as a view over values and callbacks from its caller, together with a
 * help screen and several dialogs. Only three pieces of state live here: whether help is open,
 * whether the add dialog is open, and which saved place is being edited. Every other dialog flag
 * is passed in and closed through its callback. While help is open, only the help scaffold is
 * drawn. Otherwise a lazy column shows a header item, the saved places and a footer item, and the
 * open dialogs are composed after the scaffold so they draw over it.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenreza.GuideType
import com.fenreza.data.CoordSystem
import com.fenreza.data.SavedLocation

/** The main screen, the help screen and their dialogs; the state that is only the screen's is held here. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    isMocking: Boolean,
    lat: String,
    lng: String,
    coordText: String,
    savedLocations: List<SavedLocation>,
    guideDialog: GuideType?,
    batteryOptimized: Boolean,
    overlayGranted: Boolean,
    onDismissGuide: () -> Unit,
    onOpenBatterySettings: () -> Unit,
    onRequestIgnoreBattery: () -> Unit,
    onRequestOverlay: () -> Unit,
    onOpenMapPicker: () -> Unit,
    showClipboardDialog: Boolean,
    onDismissClipboard: () -> Unit,
    onApplyClipboard: () -> Unit,
    trialRemainingMs: Long,
    isActivated: Boolean,
    showPaywall: Boolean,
    onShowPaywall: () -> Unit,
    onDismissPaywall: () -> Unit,
    activating: Boolean,
    activationError: String?,
    onStartMocking: () -> Unit,
    onStopMocking: () -> Unit,
    onSelectLocation: (SavedLocation) -> Unit,
    onDeleteLocation: (SavedLocation) -> Unit,
    onSaveLocation: (String, Double, Double, CoordSystem) -> Unit,
    onMoveLocation: (SavedLocation, Boolean) -> Unit,
    onSubscribeByCode: (String) -> Unit,
    onShowFloating: () -> Unit,
    onCloseFloating: () -> Unit,
    coordSystem: CoordSystem,
    onCoordSystemChange: (CoordSystem) -> Unit,
    address: String,
    onCoordTextChange: (String) -> Unit,
    onShowClipboardDialog: () -> Unit,
    onToggleLanguage: () -> Unit,
    onEditLocation: (SavedLocation, SavedLocation) -> Unit,
    showFloatingDialog: Boolean,
    onDismissFloatingDialog: () -> Unit,
    onOpenGuideSettings: (GuideType) -> Unit
) {
    // These three states last only while MainScreen stays composed; every other flag comes from
    // the caller.
    val showHelp = remember { mutableStateOf(false) }
    val showAddDialog = remember { mutableStateOf(false) }
    val editingLocation = remember { mutableStateOf<SavedLocation?>(null) }

    // While help is open, only its own scaffold is drawn, and the button in its top bar closes it.
    if (showHelp.value) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(S.helpTitle) },
                    navigationIcon = { HelpScreenButton { showHelp.value = false } }
                )
            },
            content = HelpScreenContent
        )
        // Returning here also skips every dialog below, so a dialog flag set while help is open
        // shows only after help closes.
        return
    }

    // TopBarActions receives the language toggle and the showHelp state.
    Scaffold(
        topBar = { TopAppBar(title = { Text(S.appTitle) }, actions = { TopBarActions(onToggleLanguage, showHelp).invoke(this) }) }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The whole upper part is a single lazy item, so it scrolls as one block ahead of the
            // list.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        if (isMocking) S.statusRunning else S.statusStopped,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isMocking) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The point line appears only when both strings parse; for example, lat "31.2"
                    // with lng "" shows nothing.
                    val latD = lat.toDoubleOrNull()
                    val lngD = lng.toDoubleOrNull()
                    if (latD != null && lngD != null) Text(S.locationText(latD, lngD), fontSize = 14.sp)
                    // The address row is left out while the address is empty.
                    if (address.isNotEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Place, contentDescription = null)
                            Text(address, fontSize = 14.sp)
                        }
                    }
                    // Activation takes precedence over the trial. A negative remaining time means
                    // the trial needs network, exactly 0 means expired, and any positive value is
                    // shown as time left.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            when {
                                isActivated -> S.activated
                                trialRemainingMs < 0 -> S.trialNeedNetwork
                                trialRemainingMs == 0L -> S.trialExpired
                                else -> S.trialRemaining(trialRemainingMs)
                            },
                            fontSize = 13.sp,
                            modifier = Modifier.weight(1f)
                        )
                        // The code-entry button appears only before activation.
                        if (!isActivated) TextButton(onClick = ShowPaywallAction(onShowPaywall)) { Text(S.enterCodeNow) }
                    }
                    Text(S.coordType, fontSize = 13.sp)
                    // Each factory is called once per row with that row's system and returns the
                    // tap handler; here both call onCoordSystemChange with that system.
                    CoordSystemOptions(coordSystem, { { onCoordSystemChange(it) } }, { { onCoordSystemChange(it) } })
                    // The caller owns the text; the paste icon only asks the caller to show the
                    // clipboard dialog.
                    OutlinedTextField(
                        value = coordText,
                        onValueChange = onCoordTextChange,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                        trailingIcon = {
                            IconButton(onClick = onShowClipboardDialog) {
                                Icon(Icons.Default.ContentPaste, contentDescription = S.confirm)
                            }
                        }
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // ToggleMockingAction and MockingButtonContent both receive isMocking,
                        // together with the start and stop callbacks.
                        Button(
                            onClick = ToggleMockingAction(isMocking, onStopMocking, onStartMocking),
                            modifier = Modifier.weight(1f),
                            content = { MockingButtonContent(isMocking).invoke(this) }
                        )
                        Spacer(Modifier.width(8.dp))
                        OutlinedButton(onClick = onOpenMapPicker) {
                            Icon(Icons.Default.Map, contentDescription = null)
                            Text(S.mapPick)
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(S.savedLocations, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        IconButton(onClick = ShowAddDialogAction(showAddDialog)) { AddLocationIconContent(savedLocations).invoke() }
                    }
                }
            }
            // Adds the saved-place rows between the header and footer items. The builder is given
            // editingLocation, whose non-null value opens the edit dialog below.
            LocationListBuilder(savedLocations, onSelectLocation, editingLocation, onDeleteLocation).invoke(this)
            item {
                Column {
                    Text(S.bgKeepAlive, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(S.bgTipsDesc, fontSize = 13.sp)
                    // A step still needed is a button that asks for it; one that is done shows a check.
                    if (batteryOptimized) {
                        OutlinedButton(onClick = onRequestIgnoreBattery) { Text(S.disableBatteryOpt) }
                    } else {
                        // A finished battery step stays tappable and opens the battery settings; a
                        // finished overlay step is a plain row with nothing to tap.
                        TextButton(onClick = onOpenBatterySettings) {
                            Icon(Icons.Default.Check, contentDescription = null)
                            Text(S.disableBatteryOpt)
                        }
                    }
                    if (!overlayGranted) {
                        OutlinedButton(onClick = onRequestOverlay) { Text(S.enableOverlay) }
                    } else {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Check, contentDescription = null)
                            Text(S.enableOverlay)
                        }
                    }
                    // MainScreenShowHelp receives the same showHelp state as the top bar.
                    TextButton(onClick = MainScreenShowHelp(showHelp)) { Text(S.helpDesc) }
                }
            }
        }
    }

    // Shows coordText as it is, under the current system's label. Confirming and dismissing both
    // go to the caller, whose flag decides when the dialog closes.
    if (showClipboardDialog) {
        AlertDialog(
            onDismissRequest = onDismissClipboard,
            title = { Text(S.coordType + ": " + coordSystem.getLocalizedLabel()) },
            text = { Text(coordText) },
            confirmButton = { TextButton(onClick = onApplyClipboard) { Text(S.confirm) } },
            dismissButton = { TextButton(onClick = onDismissClipboard) { Text(S.cancel) } }
        )
    }

    if (guideDialog != null) {
        // For developer options, steps 1 and 2 come from the brand guide and the third step is
        // shared; for the mock app, three fixed steps are used.
        val devOptions = guideDialog == GuideType.ENABLE_DEVELOPER_OPTIONS
        val guide = getDevGuideForBrand()
        val steps = if (devOptions) listOf(guide.step1, guide.step2, S.guideStep3Dev)
        else listOf(S.guideStepDevOptions, S.guideStepFindMock, S.guideStepSelectApp)
        // Confirm opens the matching settings screen first and then dismisses, so the dialog is
        // already closed when the user comes back.
        AlertDialog(
            onDismissRequest = onDismissGuide,
            title = { Text(if (devOptions) S.needDevOptions else S.needMockApp) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    steps.forEachIndexed { i, step -> Text("${i + 1}. $step") }
                    // The hint names the brand guide's tap target only in the developer-options
                    // case.
                    Text(if (devOptions) S.jumpHint(guide.tapTarget) else S.jumpToDevOptions, color = MaterialTheme.colorScheme.primary)
                }
            },
            confirmButton = {
                Button(onClick = { onOpenGuideSettings(guideDialog); onDismissGuide() }) {
                    Text(if (devOptions) S.goToAbout else S.goToDevOptions)
                }
            },
            dismissButton = { TextButton(onClick = onDismissGuide) { Text(S.setupLater) } }
        )
    }

    // Both buttons close the dialog after their action; declining also calls onCloseFloating.
    if (showFloatingDialog) {
        AlertDialog(
            onDismissRequest = onDismissFloatingDialog,
            title = { Text(S.floatingTitle) },
            text = { Text(S.floatingDesc) },
            confirmButton = { Button(onClick = { onShowFloating(); onDismissFloatingDialog() }) { Text(S.enableFloating) } },
            dismissButton = { TextButton(onClick = { onCloseFloating(); onDismissFloatingDialog() }) { Text(S.noThanks) } }
        )
    }

    if (showPaywall) {
        // Remembered inside the if, so the code field starts empty every time the paywall opens
        // again.
        val codeText = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismissPaywall,
            title = { Text(S.paywallTitle) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(S.paywallDesc)
                    OutlinedTextField(
                        value = codeText.value,
                        onValueChange = CodeTextFilter(codeText),
                        label = { Text(S.codeLabel) },
                        placeholder = { Text(S.enterCode) },
                        singleLine = true
                    )
                    if (activationError != null) {
                        // Only the three known error keys get their own text; any other non-null
                        // value shows the network error.
                        Text(
                            when (activationError) {
                                "invalid" -> S.codeInvalid
                                "already_bound" -> S.codeAlreadyBound
                                "rate_limited" -> S.rateLimited
                                else -> S.networkError
                            },
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }
            },
            confirmButton = {
                Button(onClick = SubscribeByCodeAction(onSubscribeByCode, codeText), enabled = !activating) {
                    // The label follows activating, and the button is disabled for the same time,
                    // so a code cannot be sent twice at once.
                    Text(if (activating) S.activating else S.activate)
                }
            },
            dismissButton = { TextButton(onClick = onDismissPaywall) { Text(S.cancel) } }
        )
    }

    if (showAddDialog.value) {
        val name = remember { mutableStateOf("") }
        // The fields are seeded from the current lat and lng text and system when the dialog
        // opens. Since they are remembered without keys, later changes do not reseed an open
        // dialog, but reopening it does.
        val newLat = remember { mutableStateOf(lat) }
        val newLng = remember { mutableStateOf(lng) }
        val system = remember { mutableStateOf(coordSystem) }
        AlertDialog(
            onDismissRequest = { showAddDialog.value = false },
            title = { Text(S.addLocationTitle) },
            text = {
                Column {
                    OutlinedTextField(name.value, AddLocationNameFilter(name), label = { Text(S.nameLabel) }, singleLine = true)
                    OutlinedTextField(newLat.value, AddLocationLatFilter(newLat), label = { Text(S.latLabel) }, singleLine = true)
                    OutlinedTextField(newLng.value, AddLocationLngFilter(newLng), label = { Text(S.lngLabel) }, singleLine = true)
                    CoordSystemOptions(
                        system.value,
                        { AddLocationSystemRowSelect(it, system) },
                        { AddLocationSystemRadioSelect(it, system) }
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = AddLocationDialogConfirm(
                        { n, la, ln, s -> onSaveLocation(n, la, ln, s); showAddDialog.value = false },
                        newLat, newLng, name, system
                    )
                ) { Text(S.confirm) }
            },
            dismissButton = { TextButton(onClick = { showAddDialog.value = false }) { Text(S.cancel) } }
        )
    }

    val editing = editingLocation.value
    if (editing != null) {
        // Keyed on the edited place, so editing a different place reseeds all four fields. Doubles
        // become text through toString, so 31.2304 becomes "31.2304".
        val name = remember(editing) { mutableStateOf(editing.name) }
        val newLat = remember(editing) { mutableStateOf(editing.latitude.toString()) }
        val newLng = remember(editing) { mutableStateOf(editing.longitude.toString()) }
        val system = remember(editing) { mutableStateOf(editing.coordSystem) }
        AlertDialog(
            onDismissRequest = { editingLocation.value = null },
            title = { Text(S.editLocationTitle) },
            text = {
                Column {
                    OutlinedTextField(name.value, EditLocationNameFilter(name), label = { Text(S.nameLabel) }, singleLine = true)
                    OutlinedTextField(newLat.value, EditLocationLatFilter(newLat), label = { Text(S.latLabel) }, singleLine = true)
                    OutlinedTextField(newLng.value, EditLocationLngFilter(newLng), label = { Text(S.lngLabel) }, singleLine = true)
                    CoordSystemOptions(
                        system.value,
                        { EditLocationSystemRowSelect(it, system) },
                        { EditLocationSystemRadioSelect(it, system) }
                    )
                    Row {
                        // The arrows move the place at once through onMoveLocation, using the
                        // place as it was when editing began rather than the unsaved fields, and
                        // the dialog stays open.
                        TextButton(onClick = { onMoveLocation(editing, true) }) { Text("↑") }
                        TextButton(onClick = { onMoveLocation(editing, false) }) { Text("↓") }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = EditLocationDialogConfirm(
                        { onEditLocation(editing, it); editingLocation.value = null },
                        newLat, newLng, name, system
                    )
                ) { Text(S.save) }
            },
            dismissButton = { TextButton(onClick = { editingLocation.value = null }) { Text(S.cancel) } }
        )
    }
}

/** One row a coordinate system: tapping the row or its radio button chooses it. */
@Composable
private fun CoordSystemOptions(
    selected: CoordSystem,
    onRowClick: (CoordSystem) -> () -> Unit,
    onRadioClick: (CoordSystem) -> () -> Unit
) {
    Column {
        // Draws one row per CoordSystem entry, in declaration order.
        for (system in CoordSystem.getEntries()) {
            // The row and its radio button each get their own handler from separate factories, and
            // a tap runs the handler of whichever was tapped.
            Row(
                Modifier.fillMaxWidth().selectable(selected = system == selected, onClick = onRowClick(system)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio button counts as selected by the same equality test as the row's
                // selectable.
                RadioButton(selected = system == selected, onClick = onRadioClick(system))
                Text(system.getLocalizedLabel(), fontSize = 14.sp)
            }
        }
    }
}
