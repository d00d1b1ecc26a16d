/*
 * Keeps the saved places as one JSON array string under a single key in private SharedPreferences.
 * load parses that string back, and save rewrites the whole list. move reorders by loading,
 * swapping two neighbours and saving. Each element holds name, lat, lng and the coordinate
 * system's enum name.
 */
package com.fenreza.data

import android.content.Context
import com.fenreza.ui.S
import org.json.JSONArray
import org.json.JSONObject

/** Saved places in SharedPreferences, as a JSON array. */
object LocationStore {
    private const val PREFS_NAME = "saved_locations"
    private const val KEY_LIST = "locations"

    /** While nothing has been saved, the default places are given, in BD-09. */
    fun load(context: Context): List<SavedLocation> {
        // Only a missing key gives the defaults. Once any list has been saved, even an empty one
        // stored as [], that list is returned instead.
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LIST, null)
            ?: return S.defaultLocations.map { SavedLocation(it.name, it.lat, it.lng, CoordSystem.BD09) }
        val array = JSONArray(json)
        // A missing field makes getString or getDouble throw, and an unknown system name makes
        // valueOf throw; the caller receives these exceptions.
        return (0 until array.length()).map { i ->
            val obj = array.getJSONObject(i)
            SavedLocation(
                obj.getString("name"),
                obj.getDouble("lat"),
                obj.getDouble("lng"),
                CoordSystem.valueOf(obj.getString("coordSystem"))
            )
        }
    }

    fun save(context: Context, locations: List<SavedLocation>) {
        val array = JSONArray()
        for (location in locations) {
            array.put(
                JSONObject()
                    .put("name", location.name)
                    .put("lat", location.latitude)
                    .put("lng", location.longitude)
                    .put("coordSystem", location.coordSystem.name)
            )
        }
        // apply writes in the background, but the in-memory preferences already hold the new
        // string, so a following load sees it.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LIST, array.toString())
            .apply()
    }

    /** Swaps the place with its neighbour above (up) or below; at either end the list stays. */
    fun move(context: Context, location: SavedLocation, up: Boolean): List<SavedLocation> {
        val list = load(context).toMutableList()
        // Uses the data class's equality over all four fields; with duplicates the first equal
        // entry moves, and -1 means not found.
        val index = list.indexOf(location)
        val target = if (up) index - 1 else index + 1
        // For example, in [A, B, C], moving B up gives index 1 and target 0, so the list becomes
        // [B, A, C]. Moving A up gives target -1, and nothing changes or is saved.
        if (index >= 0 && target in list.indices) {
            list[index] = list[target]
            list[target] = location
            save(context, list)
        }
        // The list is returned whether or not it changed. If nothing was saved before, a
        // successful move stores the defaults for the first time.
        return list
    }
}
