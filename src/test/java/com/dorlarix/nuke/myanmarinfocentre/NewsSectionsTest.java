/*
 * Robolectric tests of the four content sections Home shows from the API: each drawer item should
 * fetch its topic, fill its static ContentModel list, send a broadcast named after the section
 * with .Done, and show rows under the matching toolbar title. setUp starts the API, clears static
 * state, stores a device id and turns Zawgyi on, so most expected rows are built with row, which
 * converts Unicode text to Zawgyi. A test opens a section through open, which counts that
 * section's broadcasts before the tap and waits for one more, then reads the RecyclerView through
 * waitForRows.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.Models.ContentModel;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rabbitconverter.rabbit.Rabbit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mminfoapi.ContentApiServer;

/** A returning user's sections, fetched from the stand-in API's stubs/contents.json. */
@RunWith(RobolectricTestRunner.class)
public class NewsSectionsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so every test gets its own server.
     */
    private ContentApiServer api;
    private Home home;

    @Before
    public void setUp() throws Exception {
        api = Phone.startApi();
        Phone.newProcess();
        Phone.storeDeviceId("356938035643809");
        // Zawgyi is on for most tests; the switched-off test overwrites this value before it
        // launches.
        new SharedManager(RuntimeEnvironment.getApplication()).addPrivateInfoToSharedPreferences("zawgyi", "true");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void electricityIsTheDefaultSection() {
        // Electricity loads without any drawer tap, so these rows come straight from the launch.
        home = Phone.launch().get();
        assertEquals(Arrays.asList(
                row("လျှပ်စစ်မီး ပြတ်တောက်မှု အသိပေးချက်", "ရန်ကုန်မြို့ အချို့ရပ်ကွက်များတွင် မနက်ဖြန် နံနက် ၉ နာရီမှ ၁၂ နာရီအထိ မီးပြတ်ပါမည်။", "08:30:00"),
                row("မီတာခ ပေးဆောင်ရန်", "ဒီလအတွက် မီတာခကို လကုန်မတိုင်မီ ပေးဆောင်ပါ။", "09:45:00")),
                waitForRows(2));
        // Both fetched items must also land in the static list, not only on screen.
        assertEquals(2, ContentModel.electricityList.size());
        assertEquals("YGN Electricity", title());
    }

    @Test
    public void zawgyiSwitchedOffShowsUnicodeAndAResumeKeepsOneReceiver() {
        new SharedManager(RuntimeEnvironment.getApplication()).addPrivateInfoToSharedPreferences("zawgyi", "false");
        ActivityController<Home> controller = Phone.launch();
        home = controller.get();
        // With Zawgyi off the row keeps the API's Unicode text, unlike row, which would convert
        // it.
        assertEquals("မီတာခ ပေးဆောင်ရန် | ဒီလအတွက် မီတာခကို လကုန်မတိုင်မီ ပေးဆောင်ပါ။ | 09:45:00", waitForRows(2).get(1));

        // Pause then resume must not register a second receiver for Electricity.Done; the loop
        // counts receivers whose filter has that action.
        controller.pause().resume();
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            receivers += wrapper.getIntentFilter().hasAction("Electricity.Done") ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    @Test
    public void transportationSection() {
        home = Phone.launch().get();
        open(R.id.trasnsportationMenuItem, "Transportation.Done");
        // Only the first of the two rows is compared here.
        assertEquals(row("ယာဉ်ကြောပိတ်ဆို့မှု", "ပြည်လမ်းပေါ်တွင် လမ်းပြင်ဆင်နေသဖြင့် ယာဉ်ကြော ပိတ်ဆို့နိုင်ပါသည်။", "2026-11-04 06:20:00"), waitForRows(2).get(0));
        assertEquals("YGN Transportation", title());
    }

    @Test
    public void agricultureSection() {
        home = Phone.launch().get();
        open(R.id.agricultureMenuItem, "Agriculture.Done");
        assertEquals(row("စပါးစိုက်ပျိုးရေး", "မိုးရာသီ စပါးမျိုးစေ့များကို မြို့နယ်ရုံးတွင် ရယူနိုင်ပါသည်။", "2026-11-06 08:40:00"), waitForRows(2).get(0));
        assertEquals("YGN Agriculture", title());
    }

    @Test
    public void othersSectionOpenedAgainShowsEachRowOnce() {
        home = Phone.launch().get();
        open(R.id.otherMenuItem, "Others.Done");
        List<String> rows = waitForRows(2);
        // Opening Others a second time must leave the same two rows, not four, and the static list
        // must still hold two.
        open(R.id.otherMenuItem, "Others.Done");
        assertEquals(rows, Phone.rows(home));
        assertEquals(2, ContentModel.othersList.size());
        assertEquals(row("ရာသီဥတု ခန့်မှန်းချက်", "လာမည့် သုံးရက်အတွင်း မိုးအနည်းငယ် ရွာနိုင်ပါသည်။", "2026-11-07 05:50:00"), rows.get(0));
        assertEquals("Others", title());
    }

    @Test
    public void answerWithoutDataOrNoServerLeavesTheListsAsTheyWere() throws Exception {
        // From here on every request gets status 500 and a body with no data key.
        HttpServer failing = Phone.startFailingApi(new AtomicInteger());
        home = Phone.launch().get();
        // Electricity.Done is still broadcast once even though the answer carries no data.
        assertTrue(Phone.waitUntil(() -> broadcasts("Electricity.Done") == 1));
        // Stopping the server leaves the proxy properties pointing at a closed port, so the
        // Transportation request fails to connect.
        failing.stop(0);
        // No broadcast is named, so open only taps and does not wait.
        open(R.id.trasnsportationMenuItem, null);
        // The fixed sleep gives the app's request time to fail before the looper runs once more.
        Thread.sleep(500);
        Phone.waitUntil(() -> true);

        // Neither answer fills anything: no rows, both static lists still null and no
        // Transportation.Done broadcast.
        assertTrue(Phone.rows(home).isEmpty());
        assertNull(ContentModel.electricityList);
        assertNull(ContentModel.transportationList);
        assertEquals(0, broadcasts("Transportation.Done"));
    }

    /** Taps a drawer item and, when a broadcast is named, waits for one more of it. */
    private void open(int item, String broadcast) {
        // The count is taken before the tap, so a broadcast sent during the tap itself still
        // counts as the new one.
        int before = broadcast == null ? 0 : broadcasts(broadcast);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        if (broadcast != null) {
            assertTrue(Phone.waitUntil(() -> broadcasts(broadcast) == before + 1));
        }
    }

    /**
     * Counts every broadcast with that action sent so far in the test, which is why callers
     * compare against an earlier count.
     */
    private int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    private List<String> waitForRows(int count) {
        // If the count is not reached within waitUntil's 10 s, the rows present then are returned
        // and the caller's assert fails.
        Phone.waitUntil(() -> Phone.rows(home).size() == count);
        return Phone.rows(home);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private static String row(String title, String content, String time) {
        // Builds an expected row the way Phone.rows joins one, title, content and time split by "
        // | ", with the two texts converted from Unicode to Zawgyi and the time left as is.
        return Rabbit.uni2zg(title) + " | " + Rabbit.uni2zg(content) + " | " + time;
    }
}
