/*
 * Stand-in for Shumei's anti-fraud SDK (not served; a device-fingerprint service isn't rebuilt):
 * gives this install one device id, made at first use and kept in the app's preferences.
 */
package com.ishumei.smantifraud;

import android.content.SharedPreferences;

import java.util.UUID;

import app.util.AppContext;

public final class SmAntiFraud {

    private SmAntiFraud() {
    }

    public static synchronized String getDeviceId() {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("smantifraud", 0);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
