package com.dorlarix.nuke.myanmarinfocentre;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mminfoapi.ContentApiServer;

/**
 * Starts the app as README says (mvn -B test -Dtest=StartApp): the stand-in content API on
 * 127.0.0.1, then the launcher activity SplashScreen under Robolectric, and prints what the screen
 * shows once Home is up. Surefire runs it only when it is named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentApiServer api = Phone.startApi();
        Home home = Phone.launch().get();
        Phone.waitUntil(() -> !Phone.rows(home).isEmpty() || ShadowDialog.getLatestDialog() != null);
        System.out.println("== " + home.getClass().getSimpleName() + ": "
                + ((TextView) home.findViewById(R.id.toolbarTitle)).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.alertTitle)).getText()
                    + "\n  " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        for (String row : Phone.rows(home)) {
            System.out.println("row: " + row);
        }
        api.stop();
    }
}
