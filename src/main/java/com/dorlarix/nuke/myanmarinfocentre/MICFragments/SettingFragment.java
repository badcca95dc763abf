/*
 * Lets the user toggle two stored settings and register the device. Each switch change is written
 * at once through SharedManager as "true" or "false" under "notification" or "zawgyi";
 * ContentAdapter reads the latter. LocalService is bound in onResume and unbound in onPause, and
 * the connection callback stores the service and enables the save button. A save click, once bound
 * and with READ_PHONE_STATE granted on API 23 and later, stores the device id and fetches the FCM
 * token. It then sends both through the service on a background thread; a 204 answer finishes the
 * activity and starts SplashScreen.
 */
package com.dorlarix.nuke.myanmarinfocentre.MICFragments;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.dorlarix.nuke.myanmarinfocentre.R;
import com.dorlarix.nuke.myanmarinfocentre.SplashScreen;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.MICToast;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;

import java.io.IOException;

public class SettingFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private Switch notificationSwitch ;
    private Switch zawgyiSwitch;
    Button saveSetting;
    String deviceId ;
    String FCM_Token;
    private LocalService myLocalService;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onClick does nothing while
     * it is false.
     */
    private boolean isServiceBind = false;
    public SettingFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment,container,false);
        initializeViewID(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has looked up the views in
        // initializeViewID.
        saveSetting.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        zawgyiSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        // BIND_AUTO_CREATE creates LocalService if it is not running. The connection arrives
        // asynchronously, so isServiceBind stays false until onServiceConnected runs.
        getActivity().bindService(new Intent(getActivity(),LocalService.class),serviceConnection,Context.BIND_AUTO_CREATE);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Pairs with the bind in onResume, so each resume/pause cycle binds and unbinds once.
        getActivity().unbindService(serviceConnection);
        super.onPause();
    }

    private void initializeViewID(View view){
        notificationSwitch = view.findViewById(R.id.notificationSwitch);
        zawgyiSwitch = view.findViewById(R.id.zawgyiSwitch);
        saveSetting = view.findViewById(R.id.saveSettingButton);

    }

    @Override
    public void onClick(View v) {
        // Disabled for the whole click. If the service is not bound, the button stays disabled
        // until onServiceConnected enables it again.
        saveSetting.setEnabled(false);
        if (isServiceBind){

            // READ_PHONE_STATE is a runtime permission from API 23. Without it, the permission is
            // requested with request code 10 and nothing is saved on this click, so the user must
            // press save again after granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i("SFF", "onClick: income M");
                if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ){
                    doAction();
                    Log.i("SFF", "onClick: grant"+getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));

                }else {
                    Log.i("SFF", "onClick: deny");
                    getActivity().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},10);
                }
            }else {
                doAction();
            }

            // Re-enabled as soon as doAction returns, which is before the background registration
            // has answered.
            saveSetting.setEnabled(true);

        }

    }

    private void doAction(){
        TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which onClick checks before calling this method.
        deviceId = telephonyManager.getDeviceId();
        SharedManager sharedManager = new SharedManager(getContext());
        // Saved before the token check, so the device id is stored even when no token is available
        // yet.
        sharedManager.addPrivateInfoToSharedPreferences(MICFlag.Shared_Device_Id,deviceId);

        FCM_Token = FirebaseInstanceId.getInstance().getToken();
        Log.i("SF", "onClick: "+(this.FCM_Token != null));
        // With a null token, only the device id is saved and nothing is sent.
        if (this.FCM_Token != null){
            // sendRegister runs on a new thread, off the main thread. stausCode is assigned once,
            // so the inner Runnable can read it. The activity is taken now, as the fragment may be
            // detached by the time the answer comes.
            final FragmentActivity activity = getActivity();
            Thread thread  = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int stausCode = myLocalService.sendRegister(getContext(),deviceId,FCM_Token);
                        // Only 204 counts as success. Any other code leaves the screen unchanged,
                        // and an IOException only prints its stack trace.
                        if (stausCode == 204){
                            // Toasts and view changes must run on the main thread, so they are
                            // posted through the captured activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MICToast(activity,"result code : "+stausCode);
                                    saveSetting.setEnabled(false);
                                    // Finishes the current activity, then starts SplashScreen from
                                    // the same activity instance.
                                    activity.finish();
                                    activity.startActivity(new Intent(activity, SplashScreen.class));

                                }
                            });
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the bind intent targets LocalService, whose binder is its
            // LocalBinder.
            LocalService.LocalBinder localBinder = (LocalService.LocalBinder)service;
            myLocalService = localBinder.getService();
            isServiceBind = true;
            // Save becomes usable only once there is a service to call.
            saveSetting.setEnabled(true);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBind = false;
            myLocalService = null;
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is written immediately, independent of the save button.
        SharedManager sharedManager = new SharedManager(getContext());
        switch (buttonView.getId()){

            case R.id.notificationSwitch :
                if (isChecked){
                    sharedManager.addPrivateInfoToSharedPreferences("notification","true");
                }else {
                    sharedManager.addPrivateInfoToSharedPreferences("notification","false");
                }
                break;
            case R.id.zawgyiSwitch:
                if(isChecked){
                    sharedManager.addPrivateInfoToSharedPreferences("zawgyi","true");
                }else{
                    sharedManager.addPrivateInfoToSharedPreferences("zawgyi","false");
                }

        }

    }
}
