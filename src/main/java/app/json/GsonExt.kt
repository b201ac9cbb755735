/*
 * Kotlin access to the app's shared Gson.
 */
package app.json

import com.google.gson.Gson
import json.GsonHolder

fun getSingletonGson(): Gson = GsonHolder.getGson()
