/*
 * Groups two guide step texts and a tap target into one value.
 */
package com.fenreza.ui

private data class DevGuide(val step1: String, val step2: String, val tapTarget: String)
