package com.fenreza.data

/** A newer version than the installed one, as the update server describes it. */
data class UpdateInfo(
    val versionName: String,
    val updateLog: String,
    val downloadUrl: String,
    val force: Boolean
)
