/*
 * Robolectric tests of SettingFragment and the registration its Save sends. setUp gives the
 * shadowed TelephonyManager a device id, launches Home with no id stored and taps the first-time
 * dialog's positive button, so each test begins on the settings page. Save needs READ_PHONE_STATE;
 * with it the app posts the user id, FCM token and api token to the register endpoint and stores
 * the id, and on a 204 answer it finishes Home and starts SplashScreen again.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mminfoapi.ContentApiServer;

/** A first-time user's way through the dialog into SettingFragment, its switches and Save; a returning user's Save from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The device id the shadowed TelephonyManager reports; it must come back both in preferences
     * and as the registered user_id.
     */
    private static final String IMEI = "356938035643809";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the values the app stores, through the app's own SharedManager.
     */
    private final SharedManager prefs = new SharedManager(app);
    private ContentApiServer api;
    private Home home;

    @Before
    public void setUp() throws Exception {
        api = Phone.startApi();
        Phone.newProcess();
        // Set before launch, so any read of the device id during the test gets this value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        home = Phone.launch().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.waitUntil(() -> true);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void switchesAreStoredAsTrueOrFalse() {
        // Each click flips a switch and must store its new state at once as the string true or
        // false; both start off, so one click gives true.
        home.findViewById(R.id.notificationSwitch).performClick();
        home.findViewById(R.id.zawgyiSwitch).performClick();
        assertEquals("true", prefs.getSharedPrefData("notification"));
        assertEquals("true", prefs.getSharedPrefData("zawgyi"));
        home.findViewById(R.id.notificationSwitch).performClick();
        assertEquals("false", prefs.getSharedPrefData("notification"));
    }

    @Test
    public void saveWithoutPhonePermissionAsksForIt() {
        // Without READ_PHONE_STATE the app asks for it with request code 10 and sends nothing: no
        // id is stored and the server takes no registration.
        home.findViewById(R.id.saveSettingButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertNull(prefs.getSharedPrefData(MICFlag.Shared_Device_Id));
        assertTrue(api.registrations.isEmpty());
    }

    @Test
    public void saveRegistersThisDeviceAndRestartsAsReturningUser() {
        // Granting the permission first lets Save read the device id and register.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.findViewById(R.id.saveSettingButton).performClick();

        assertTrue(Phone.waitUntil(home::isFinishing));
        // The toast shows the HTTP status of the register call.
        assertEquals("result code : 204", Phone.text(ShadowToast.getLatestToast().getView(), R.id.micToastID));
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(IMEI, prefs.getSharedPrefData(MICFlag.Shared_Device_Id));
        Map<String, String> registration = api.registrations.get(0);
        assertEquals(IMEI, registration.get("user_id"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("fcm_id"));
        // The api_token field must carry the exact string the app sends.
        assertEquals("API_TOKEN_PLACEHOLDER", registration.get("api_token"));

        // A second launch, now with the id stored, counts as a returning user: the first-time flag
        // is off and the default section's two rows load.
        Home next = Phone.launch().get();
        assertFalse(SplashScreen.firstTimeUse);
        assertTrue(Phone.waitUntil(() -> Phone.rows(next).size() == 2));
    }

    @Test
    public void sectionOpenedBeforeTheRegistrationAnswerStillRestarts() {
        // With an id already stored this launch is a returning one, so the settings page is
        // reached from the drawer instead of the dialog.
        Phone.storeDeviceId(IMEI);
        home = Phone.launch().get();
        NavigationView drawer = home.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.settingMenuItem, 0);
        Phone.waitUntil(() -> true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.findViewById(R.id.saveSettingButton).performClick();
        // Leaving the settings page right after Save, before its answer arrives, must not stop the
        // restart when the 204 comes back.
        drawer.getMenu().performIdentifierAction(R.id.aboutAppMenuItem, 0);
        // Runs the replace at once, so the settings fragment is gone before the answer is handled.
        home.getSupportFragmentManager().executePendingTransactions();

        assertTrue(Phone.waitUntil(home::isFinishing));
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationNotAnsweredWith204LeavesTheScreen() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = Phone.startFailingApi(requests);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.findViewById(R.id.saveSettingButton).performClick();

        // Waits for the single request to reach the server, then gives the app 300 ms and one
        // looper pass to handle the 500 answer.
        assertTrue(Phone.waitUntil(() -> requests.get() == 1));
        Thread.sleep(300);
        Phone.waitUntil(() -> true);
        failing.stop(0);
        // A 500 answer leaves Home running and starts no activity.
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
