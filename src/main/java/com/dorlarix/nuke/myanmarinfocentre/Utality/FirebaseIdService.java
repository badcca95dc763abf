/*
 * When Firebase issues a new instance ID token, the service stores it in the static token field
 * and then saves it to shared preferences under MICFlag.Shared_FCM_Token through SharedManager.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.util.Log;

import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIdService extends FirebaseInstanceIdService {

    public static String token = null;

    private final String TAG = getClass().getName();

    @Override
    public void onTokenRefresh() {

        // The static field is assigned first because saveLocal reads it instead of taking a
        // parameter.
        token = FirebaseInstanceId.getInstance().getToken();

        Log.i(TAG, "onTokenRefresh: token refreshed");
        saveLocal();
    }

    private void saveLocal() {
        SharedManager sharedManager = new SharedManager(getApplicationContext());
        sharedManager.addPrivateInfoToSharedPreferences(MICFlag.Shared_FCM_Token, token);
    }

}
