/*
 * Bound Android service that gives clients a LocalService reference through LocalBinder and
 * forwards each request to a fresh NetworkOperation built on the caller's context. The news
 * methods start fetches whose results reach the app through a broadcast and the static model
 * lists, not through a return value. sendRegister hands back a status code and sendHttpRequest a
 * response body. The network calls are blocking OkHttp executions, so callers must run them off
 * the main thread.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

public class LocalService extends Service {

    public LocalService() {
    }

    /**
     * onBind returns this same binder on every bind, and calling getService on it yields the
     * enclosing service instance.
     */
    public Binder localBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    /**
     * The arguments are passed on in swapped order, token first and then device ID, to match
     * RegisteringWork's (FCMToken, DeviceID) parameters.
     */
    public int sendRegister(Context context, String DeviceID, String FCMToken) throws IOException {
        NetworkOperation operation = new NetworkOperation(context);
        return operation.RegisteringWork(FCMToken, DeviceID);
    }

    public void getElectricityNews(Context context) {
        NetworkOperation operation = new NetworkOperation(context);
        operation.HttpRequestElectricity();
    }

    public void getTransportationNews(Context context) {
        NetworkOperation operation = new NetworkOperation(context);
        operation.HttpRequestTransportation();
    }

    public void getAgricultureNews(Context context) {
        NetworkOperation operation = new NetworkOperation(context);
        operation.HttpRequestAgriculture();
    }

    public void getOtherNews(Context context) {
        NetworkOperation operation = new NetworkOperation(context);
        operation.HttpRequestOthers();
    }
    
    public String sendHttpRequest(Context context, String link) throws Exception {
        NetworkOperation operation = new NetworkOperation(context);
        return operation.RequestPrimaryRequirement(link);
    }

    /**
     * Treats the device as online when any network whose type name is WIFI or MOBILE reports
     * connected; other network types are ignored.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
    
    public class LocalBinder extends Binder {
        public LocalService getService() {
            return LocalService.this;
        }
    }
}
