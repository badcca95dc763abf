/*
 * Shows the animated splash letters, decides from shared preferences whether this is a first-time
 * user, and after a fixed delay opens Home from a background thread. Home reads the static
 * firstTimeUse flag set here to choose between the setup dialog and the normal drawer.
 * LocalService is bound while the splash is resumed and unbound on pause, where the launch thread
 * is also woken and waited for.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalFileController;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;

public class SplashScreen extends AppCompatActivity {

    private TextView M,I,C, companyName;
    private LocalService myLocalService = null;
    private boolean isBound = false;
    private boolean isTopicComplete = false;
    private int topicCounter = 0;
    private LocalFileController LFC =null;
    private SharedManager mySharedManager = null;
    /**
     * Reset in onCreate before the stored device id is checked, so a value left from an earlier
     * launch in the same process does not carry over.
     */
    public static boolean firstTimeUse = false;
    private String TAG =  "SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstTimeUse = false;
        getSupportActionBar().hide();
        setContentView(R.layout.splash_screen);

        AnimationWorker();
        mySharedManager = new SharedManager(this);
        LFC = new LocalFileController(getApplicationContext());

        Log.i(TAG, "onCreate: "+mySharedManager.getSharedPrefData(MICFlag.SHARED_PREF_CITY_KEY));

        // no stored device id means the user is a first time user
        if (mySharedManager.getSharedPrefData(MICFlag.Shared_Device_Id) == null){
            firstTimeUse = true;
        }

        // Started last, after the flag is settled, so the flag is set before Home can read it.
        intentThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent i = new Intent(this,LocalService.class);
        // Paired with unbindService in onPause, so each resume's binding is released before the
        // next one.
        bindService(i,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(serviceConnection);
        // join the intent thread to this main thread
        try {
            // Wakes intentThread from its sleep, so an early pause starts Home now instead of
            // blocking the main thread for the rest of the 3500 ms.
            intentThread.interrupt();
            // join makes onPause wait until the thread has started Home and called finish; an
            // interruption of the wait itself is caught below.
            intentThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }


    /**
     * Each of the three letters slides in from its own side while the company name fades in; the
     * views can be found here because this runs after setContentView.
     */
    private void AnimationWorker() {

        M = findViewById(R.id.m);
        I = findViewById(R.id.i);
        C = findViewById(R.id.c);
        companyName = findViewById(R.id.mic);

        Animation leftToCenter = AnimationUtils.loadAnimation(this,R.anim.left_to_center);
        M.startAnimation(leftToCenter);

        Animation topToCenter = AnimationUtils.loadAnimation(this,R.anim.top_to_center);
        I.startAnimation(topToCenter);

        Animation righToCenter = AnimationUtils.loadAnimation(this,R.anim.right_to_center);
        C.startAnimation(righToCenter);

        Animation fadeIn = AnimationUtils.loadAnimation(this,R.anim.fade_in_company_name);
        companyName.startAnimation(fadeIn);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LocalService.LocalBinder localBinder = (LocalService.LocalBinder)iBinder;
            myLocalService = localBinder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            myLocalService = null;
            isBound = false;
        }
    };

    /**
     * Sleeps 3500 ms, or until onPause interrupts it, then opens Home and finishes the splash so
     * back cannot return to it. It is started once from onCreate.
     */
    Thread intentThread = new Thread(new Runnable() {
        @Override
        public void run() {

            try {
                // An interrupt ends the wait early; the catch only prints the trace, so the launch
                // below still runs either way.
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SplashScreen.this.startActivity(new Intent(SplashScreen.this,Home.class));
            SplashScreen.this.finish();

        }
    });
}
