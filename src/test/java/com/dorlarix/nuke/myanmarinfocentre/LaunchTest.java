/*
 * Robolectric tests of the app's start: SplashScreen's animations, its binding to LocalService,
 * the delay or early pause after which it hands over to Home, and Home's dialog for a first-time
 * user. setUp clears static state so each test begins as a new process, and no device id is stored
 * in any of these tests, which is what makes the user first-time.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.MICFragments.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Phone.newProcess();
    }

    @Test
    public void splashAnimatesBindsAndStartsHomeAfterItsDelay() {
        // The binder must be registered before the splash starts, so that its bindService gets a
        // created LocalService.
        Phone.bindLocalService();
        long start = System.currentTimeMillis();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).create();
        SplashScreen screen = splash.get();
        // firstTimeUse is already set after create alone.
        assertTrue(SplashScreen.firstTimeUse);
        for (int id : new int[]{R.id.m, R.id.i, R.id.c, R.id.mic}) {
            assertNotNull(screen.findViewById(id).getAnimation());
        }
        splash.start().resume().visible();
        // Start, resume and visible together must leave exactly one bound service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        assertTrue(Phone.waitUntil(screen::isFinishing));
        // The hand-over must come no sooner than 3500 ms after the build, so the delay runs its
        // full course.
        assertTrue(System.currentTimeMillis() - start >= 3500);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splashPausedEarlyStartsHomeWithoutBlocking() {
        Phone.bindLocalService();
        // setup runs create, start, resume and visible in one call.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        long start = System.currentTimeMillis();
        // Pausing early must finish the splash and start Home at once; the 1000 ms bound shows
        // pause does not wait out the delay.
        splash.pause();
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertTrue(splash.get().isFinishing());
        assertEquals(Home.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstTimeUserIsLedToSettings() {
        Home home = Phone.launch().get();
        // The dialog is the latest one shown while Home launched; it must not be cancelable, so
        // back or an outside tap can't dismiss it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("For First Time user", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One looper pass runs the fragment transaction and the toast that the positive button set
        // off.
        Phone.waitUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHostLayout) instanceof SettingFragment);
        assertEquals(" Going to setting ", Phone.text(ShadowToast.getLatestToast().getView(), R.id.micToastID));
    }
}
