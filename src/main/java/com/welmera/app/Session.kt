/*
 * Keeps the stored user, a set of saved listing ids and a theme mode in one private
 * SharedPreferences file, read fresh on every call. The user is stored as Gson JSON, and ids are
 * stored as strings in a string set. Writes use apply, so they are queued rather than written
 * before return.
 */
package com.welmera.app

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/** SharedPreferences-backed session: stored user, saved listing ids, theme. */
object Session {
    private const val PREFS = "prime_estate_pref"
    private const val KEY_USER = "user_json"
    private const val KEY_THEME = "theme_mode"
    private const val KEY_SAVED = "saved_ids"

    private val gson = Gson()
    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A missing key and JSON that fails to parse both give null.
     */
    fun loadUser(context: Context): UserData? = try {
        val json = prefs(context).getString(KEY_USER, null)
        if (json == null) null else gson.fromJson(json, UserData::class.java)
    } catch (_: Exception) {
        null
    }

    fun saveUser(context: Context, user: UserData?) {
        val e = prefs(context).edit()
        // Passing null deletes the stored user, so the next loadUser returns null.
        if (user == null) e.remove(KEY_USER) else e.putString(KEY_USER, gson.toJson(user))
        e.apply()
    }

    /**
     * Defaults to "system" when nothing was set.
     */
    fun themeMode(context: Context): String =
        prefs(context).getString(KEY_THEME, "system") ?: "system"

    fun setThemeMode(context: Context, mode: String) {
        prefs(context).edit().putString(KEY_THEME, mode).apply()
    }

    /**
     * Entries that are not integers are dropped, so {"3","x"} gives {3}.
     */
    fun savedIds(context: Context): Set<Int> =
        prefs(context).getStringSet(KEY_SAVED, emptySet())
            ?.mapNotNull { it.toIntOrNull() }?.toSet() ?: emptySet()

    fun toggleSaved(context: Context, id: Int): Set<Int> {
        val current = savedIds(context).toMutableSet()
        // add returns false when the id is already saved, so the same call removes it. For
        // example, toggling 3 on {3} gives {}, and toggling 5 on {3} gives {3,5}.
        if (!current.add(id)) current.remove(id)
        prefs(context).edit().putStringSet(KEY_SAVED, current.map { it.toString() }.toSet()).apply()
        return current
    }
}
