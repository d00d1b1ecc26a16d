/*
 * Picks a brand's developer-options steps by searching the lowercased manufacturer name for each
 * brand key in turn. The first key found wins, and a device that matches none gets the default
 * guide.
 */
package com.fenreza.ui

import android.os.Build

/** The developer-options steps for this device's brand. */
fun getDevGuideForBrand(): S.DevGuideStr {
    val brand = Build.MANUFACTURER.lowercase()
    return when {
        "xiaomi" in brand -> S.xiaomiGuide
        "huawei" in brand -> S.huaweiGuide
        "oppo" in brand -> S.oppoGuide
        "vivo" in brand -> S.vivoGuide
        "samsung" in brand -> S.samsungGuide
        else -> S.defaultGuide
    }
}
