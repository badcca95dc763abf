/*
 * Wraps the preferences file named AppManager, storing and reading string values by key; each
 * instance fetches its own SharedPreferences handle from the given context.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {

    // For Access
    SharedPreferences mySharedPref = null;

    // Set SharedPref
    public SharedManager(Context context) {

        if (mySharedPref == null) {
            mySharedPref = context.getSharedPreferences("AppManager", Context.MODE_APPEND);
        }
    }

    public void addPrivateInfoToSharedPreferences(String info, String value) {
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString(info, value);
        // commit writes synchronously and blocks until the value is stored, unlike apply.
        editor.commit();
    }

    public String getSharedPrefData(String value) {
        // Returns null when the key was never saved.
        return mySharedPref.getString(value, null);
    }
}
