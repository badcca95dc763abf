/*
 * Robolectric tests that drive the drawer of a launched Home and call the app's file, network,
 * adapter and token helpers directly. The drawer test starts the content API through Phone, clears
 * static state with Phone.newProcess and stores a device id before launching Home. The helper
 * tests build their objects straight on the test Application, with no activity. Each drawer check
 * taps a menu item, lets the main looper run, then reads the hosted fragment, the toolbar title
 * and the first child of the fragment's view.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarix.nuke.myanmarinfocentre.Adapters.DepartmentAdapter;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.AboutAppFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.AboutUsFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.LicenceAgreementFragment;
import com.dorlarix.nuke.myanmarinfocentre.Models.DepartmentModel;
import com.dorlarix.nuke.myanmarinfocentre.Utality.FirebaseIdService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalFileController;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mminfoapi.ContentApiServer;

/** The drawer's page items and feedback for a returning user, and the app's helper parts. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndHelpersTest {

    /**
     * The Robolectric application, used as the Context for every helper built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerPagesAndFeedback() throws Exception {
        // The API must be up before Home launches, because Phone.startApi also points the JVM's
        // HTTP proxy properties at its port.
        ContentApiServer api = Phone.startApi();
        // Clearing the static lists and cached file streams keeps data from earlier tests out of
        // this one; the device id goes in before launch so it is already stored when Home starts.
        Phone.newProcess();
        Phone.storeDeviceId("356938035643809");
        Home home = Phone.launch().get();
        NavigationView drawer = home.findViewById(R.id.navigationView);
        // Each row holds the menu item id, the expected fragment class, the toolbar title and the
        // string resource that the fragment's first TextView must show.
        Object[][] pages = {
                {R.id.aboutAppMenuItem, AboutAppFragment.class, "About App", R.string.about_app_text},
                {R.id.contactUsMenuItem, AboutUsFragment.class, "Contact Us", R.string.contact_us_text},
                {R.id.licenceAgreementMenuItem, LicenceAgreementFragment.class, "Licence Agreement", R.string.licence_agreement_text}};
        for (Object[] page : pages) {
            drawer.getMenu().performIdentifierAction((Integer) page[0], 0);
            // A condition that is already true makes waitUntil idle the main looper once for 50 ms
            // and return, which is enough to run the committed fragment transaction.
            Phone.waitUntil(() -> true);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentHostLayout);
            assertEquals(page[1], shown.getClass());
            assertEquals(page[2], ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
            // The page text is taken as the first child of the fragment's root view, so each of
            // the three layouts must put its TextView first.
            TextView text = (TextView) ((ViewGroup) shown.getView()).getChildAt(0);
            assertEquals(home.getString((Integer) page[3]), text.getText().toString());
        }

        // Feedback opens no page; what is checked is a custom toast at the bottom, its text read
        // from the micToastID view.
        drawer.getMenu().performIdentifierAction(R.id.feedbackMenuItem, 0);
        // No looper pass is run here, so the toast must already be shown by the time
        // performIdentifierAction returns.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Thank us for feedback us", Phone.text(toast.getView(), R.id.micToastID));
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        api.stop();
    }

    @Test
    public void localFilesAreSavedAndReadBackByFlag() throws Exception {
        Phone.newProcess();
        // One controller does every save and read in this first pass.
        LocalFileController files = new LocalFileController(app);
        int[] flags = {MICFlag.cityFlag, MICFlag.townshipFlag, MICFlag.departmentFlag, MICFlag.topicFlag};
        for (int flag : flags) {
            // Each flag's body carries the flag's own value as id, so for a flag value f the file
            // must read back as {"data":[{"id":f}]}, and reading another flag's file would fail
            // the match.
            files.saveDataLocal("{\"data\":[{\"id\":" + flag + "}]}", flag);
        }
        for (int flag : flags) {
            assertEquals("{\"data\":[{\"id\":" + flag + "}]}", files.getLocalData(flag));
        }
        // After the static streams are cleared again, a new controller writes each body while the
        // older one reads it, so reads must reach the stored data and not anything the old
        // instance held.
        Phone.newProcess();
        // The second body replaces the first in every flag's file, so a save must overwrite rather
        // than append.
        for (String saved : new String[]{"{\"data\":[]}", "{\"data\":[{\"id\":9}]}"}) {
            for (int flag : flags) {
                new LocalFileController(app).saveDataLocal(saved, flag);
                assertEquals(saved, files.getLocalData(flag));
            }
        }
    }

    @Test
    public void plainFetchAndOnlineCheck() throws Exception {
        ContentApiServer api = Phone.startApi();
        LocalService service = Robolectric.setupService(LocalService.class);
        // The proxy properties set by startApi route this URL to the local server, which answers
        // with the items whose topic_id is 4.
        String body = service.sendHttpRequest(app, "http://mminfo-api.example/api/contents?topic=4");
        api.stop();
        // Only the opening is compared: the first item of topic 4 must have id 5.
        assertTrue(body.startsWith("{\"data\":[{\"id\":5,"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] typeNames = {"MOBILE", "WIFI"};
        // connected runs from -1 to 1: -1 leaves both MOBILE and WIFI disconnected, 0 connects
        // only MOBILE and 1 only WIFI, so isOnline must be false just for -1.
        for (int connected = -1; connected < typeNames.length; connected++) {
            for (int type = 0; type < typeNames.length; type++) {
                NetworkInfo network = ShadowNetworkInfo.newInstance(type == connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, type == connected);
                // The type name is set by reflection, so each NetworkInfo carries MOBILE or WIFI
                // as well as its type number.
                ReflectionHelpers.setField(network, "mTypeName", typeNames[type]);
                shadowOf(connectivity).setNetworkInfo(type, network);
            }
            assertEquals(connected >= 0, service.isOnline(app));
        }
    }

    @Test
    public void departmentRows() {
        // The static list is cleared first because the count of 2 below relies on each new
        // DepartmentModel landing in that list, which the adapter reads.
        DepartmentModel.departmentList = null;
        new DepartmentModel(1, "Electricity Supply", "Yangon", "Kamayut");
        new DepartmentModel(2, "Road Transport", "Yangon", "Hlaing");
        ListView list = new ListView(app);
        list.setAdapter(new DepartmentAdapter(app));
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second model built; a null convertView makes the adapter inflate a new
        // row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Road Transport", Phone.text(row, R.id.departmentTV));
        assertEquals("Yangon", Phone.text(row, R.id.cityTV));
        assertEquals("Hlaing", Phone.text(row, R.id.townshipTV));
    }

    @Test
    public void tokenRefreshIsStored() {
        // The refresh must copy the current instance token into shared preferences under
        // MICFlag.Shared_FCM_Token.
        Robolectric.setupService(FirebaseIdService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new SharedManager(app).getSharedPrefData(MICFlag.Shared_FCM_Token));
    }
}
