package com.dorlarix.nuke.myanmarinfocentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.Models.ContentModel;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalFileController;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import mminfoapi.ContentApiServer;

/**
 * The phone's part under Robolectric, for the tests and StartApp: it runs the stand-in content API
 * and points the app's HTTP at it, hands the app's own LocalService binder to bindService, starts
 * the activity that the app starts, and lets the main looper run while the app's threads work.
 */
public class Phone {

    /** Starts the stand-in API on a free port of 127.0.0.1 and sends the app's requests to it. */
    public static ContentApiServer startApi() throws Exception {
        ContentApiServer api = new ContentApiServer(0, "stubs/contents.json");
        sendRequestsTo(api.getPort());
        return api;
    }

    /** Puts a server in the API's place that answers each request with 500 and no "data". */
    public static HttpServer startFailingApi(AtomicInteger requests) throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"message\":\"Server Error\"}".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        sendRequestsTo(failing.getAddress().getPort());
        return failing;
    }

    private static void sendRequestsTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Clears what the app keeps in static fields, as a new app process would start. */
    public static void newProcess() {
        ContentModel.electricityList = null;
        ContentModel.transportationList = null;
        ContentModel.agricultureList = null;
        ContentModel.othersList = null;
        for (String stream : new String[]{"departmentJSON", "townshipJSON", "cityFileJSON", "topicFileJSON"}) {
            ReflectionHelpers.setStaticField(LocalFileController.class, stream, null);
        }
    }

    public static void storeDeviceId(String deviceId) {
        new SharedManager(RuntimeEnvironment.getApplication()).addPrivateInfoToSharedPreferences(MICFlag.Shared_Device_Id, deviceId);
    }

    /** Has bindService hand over the binder of a created LocalService, as the phone does. */
    public static void bindLocalService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalService.class),
                Robolectric.setupService(LocalService.class).onBind(null));
    }

    /** Launches SplashScreen and, once it has started Home and finished, starts that Home. */
    public static ActivityController<Home> launch() {
        bindLocalService();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        waitUntil(() -> splash.get().isFinishing());
        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(Home.class, started).setup();
    }

    /** Runs the main looper until the condition holds, for 10 s at the most. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The shown rows of the content list: title, content and time, one string a row. */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.contentRecyclerList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.titleTextView) + " | " + text(row, R.id.contentTextView) + " | " + text(row, R.id.dateTextView));
        }
        return rows;
    }

    /** The text of the TextView with that id in a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
