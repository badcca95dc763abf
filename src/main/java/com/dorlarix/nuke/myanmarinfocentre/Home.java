/*
 * Hosts the app's main screen: a navigation drawer whose items swap section fragments into one
 * host layout. For the four news sections, each choice also asks a bound LocalService, on a new
 * thread, to fetch that section's news. A registered broadcast receiver then refreshes the
 * matching fragment's static adapter when a section is reported done. Users that SplashScreen
 * flags as first-time instead get a non-cancelable dialog that opens the settings fragment, and
 * the drawer listener, service binding and receiver are not set up for them. Binding and receiver
 * registration follow onResume and onPause, and the first connection after creation opens the
 * electricity section.
 */
package com.dorlarix.nuke.myanmarinfocentre;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.MICFragments.AboutAppFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.AboutUsFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.AgricultureFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.ElectricityFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.LicenceAgreementFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.OthersFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.SettingFragment;
import com.dorlarix.nuke.myanmarinfocentre.MICFragments.TransportationFragment;
import com.dorlarix.nuke.myanmarinfocentre.Utality.LocalService;
import com.dorlarix.nuke.myanmarinfocentre.Utality.MICToast;

/**
 * Implements the drawer item listener itself, so NavigationSetUp registers this activity to
 * receive item selections.
 */
public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private View marqueText;
    private TextView title, updatedTime;

    private boolean isBound = false;
    /**
     * Static, so it is shared by every Home instance; it is set when the binding connects, cleared
     * on disconnect, and read from the worker threads the section methods start.
     */
    private static LocalService myLocalService;
    private Animation marqueAnim = null;
    /**
     * Set by onRestart and after the first connection. When the activity comes back from paused or
     * stopped and rebinds, the electricity fragment is not pushed again over whatever section was
     * showing.
     */
    private boolean isRestart = false;
    private int count = 0;
    /**
     * The same receiver instance is registered in onResume and unregistered in onPause.
     */
    private broadCastListener receiver = new broadCastListener();

    /**
     * Cached section fragments, null until a section is first chosen; later selections reuse the
     * same instance instead of creating a new one.
     */
    ElectricityFragment electricityFragment = null;
    TransportationFragment transportationFragment = null;
    AgricultureFragment agricultureFragment = null;
    OthersFragment othersFragment = null;
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initializeID();
        setSupportActionBar(toolbar);
        // The flag is set in SplashScreen.onCreate when no device id is stored in shared
        // preferences.
        if (SplashScreen.firstTimeUse) {
            firstTimeUsedDialog();
        }else{
            // show home activity
            NavigationSetUp();
        }
        title.setText("MIC Home");
        updatedTime.setText("");

    }

    private void firstTimeUsedDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("For First Time user");
        alertBuilder.setMessage("Please go to setting make a choice for your location");
        alertBuilder.create();
        // With cancelling off, the dialog can be left only through its Setting button, which loads
        // the settings fragment into the host layout.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentHostLayout, new SettingFragment());
                fragmentTransaction.commit();
                new MICToast(Home.this, " Going to setting ");
            }
        });
        alertBuilder.show();
    }

    private void NavigationSetUp() {
        // The toggle links the toolbar's navigation button to the drawer, and as the drawer
        // listener it keeps that button's icon in step as the drawer opens and closes.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();     // to active drawerToggle
        // Drawer taps go to onNavigationItemSelected; this runs only for returning users, so for
        // first-time users item taps are not handled.
        navigationView.setNavigationItemSelectedListener(this);
    }


    /**
     * Must run after setContentView, since each lookup searches the inflated layout; the fields it
     * fills are used by the later methods.
     */
    private void initializeID() {

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.toolbarTitle);
        updatedTime = findViewById(R.id.toolbarLastUpdated);
        // The marquee view sits in the first header view of the navigation drawer, not in the
        // activity layout, so it is looked up there.
        marqueText = navigationView.getHeaderView(0).findViewById(R.id.mic_move);

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // One transaction per selection; each fragment case commits it, while the feedback case
        // only shows a message and leaves it unused.
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        switch (item.getItemId()) {
            case R.id.electricityMenuItem:

                ElectricityFragmentWorker(fragTransaction);
                break;

            case R.id.trasnsportationMenuItem:

                TransportationFragmentWorker(fragTransaction);
                break;

            case R.id.agricultureMenuItem:

                AgricultureFragmentWorker(fragTransaction);
                break;

            case R.id.otherMenuItem:

                OthersFragmentWorker(fragTransaction);
                break;

            case R.id.aboutAppMenuItem:
                // The informational sections below get a new fragment on every selection, unlike
                // the four news sections, which reuse cached ones.
                Fragment aboutAppFragment = new AboutAppFragment();
                title.setText("About App");
                fragTransaction.replace(R.id.fragmentHostLayout, aboutAppFragment);
                fragTransaction.commit();
                drawerLayout.closeDrawers();
                break;

            case R.id.contactUsMenuItem:
                Fragment aboutUsFragment = new AboutUsFragment();
                title.setText("Contact Us");
                fragTransaction.replace(R.id.fragmentHostLayout, aboutUsFragment);
                fragTransaction.commit();
                drawerLayout.closeDrawers();
                break;

            case R.id.feedbackMenuItem:
                new MICToast(this, "Thank us for feedback us");
                break;

            case R.id.licenceAgreementMenuItem:
                Fragment licence = new LicenceAgreementFragment();
                title.setText("Licence Agreement");
                fragTransaction.replace(R.id.fragmentHostLayout, licence);
                fragTransaction.commit();
                drawerLayout.closeDrawers();
                break;

            case R.id.settingMenuItem:
                Fragment setting = new SettingFragment();
                title.setText("Setting");
                fragTransaction.replace(R.id.fragmentHostLayout, setting);
                fragTransaction.commit();
                drawerLayout.closeDrawers();
                break;


        }


        // Returning false means the navigation view does not mark the tapped item as selected.
        return false;
    }

    private void DefaultFragment() {
        FragmentTransaction fragTans = getSupportFragmentManager().beginTransaction();
        fragTans.add(R.id.fragmentHostLayout, fragment);
        fragTans.commit();
    }

    /**
     * Adds the fragment when first used and replaces the host content only when the fragment is
     * not already visible, so choosing the section while it shows keeps the current view; commit
     * runs in every case. If the service is bound, the news fetch then runs on a new thread, off
     * the main thread, and the receiver's Electricity.Done case refreshes the list afterwards.
     */
    private void ElectricityFragmentWorker(FragmentTransaction ft) {

        if (electricityFragment == null) {
            electricityFragment = new ElectricityFragment();
            ft.replace(R.id.fragmentHostLayout, electricityFragment);
        } else if (!electricityFragment.isVisible()) {
            ft.replace(R.id.fragmentHostLayout, electricityFragment);
        }
        ft.commit();

        // When the service is not yet bound, no fetch starts here; onServiceConnected calls this
        // method on the first connection so the fetch happens then.
        if (isBound) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myLocalService.getElectricityNews(Home.this);
                }
            }).start();
        }
        title.clearComposingText();
        title.setText(getResources().getString(R.string.electricity_title));
        drawerLayout.closeDrawers();
    }

    /**
     * Same pattern as the electricity worker, with a log line for each of its three cases; only
     * the first add gives the fragment the "transportation_tag" tag.
     */
    private void TransportationFragmentWorker(FragmentTransaction ft) {

        if (transportationFragment == null) {
            transportationFragment = new TransportationFragment();
            ft.replace(R.id.fragmentHostLayout, transportationFragment, "transportation_tag");
            Log.i("HOME", "TransportationFragmentWorker: the first time");
        } else if (!transportationFragment.isVisible()) {
            ft.replace(R.id.fragmentHostLayout, transportationFragment);
            Log.i("HOME", "TransportationFragmentWorker: already added but not visible");
        } else {
            Log.i("HOME", "TransportationFragmentWorker: already visible");
        }
        ft.commit();

        if (isBound) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myLocalService.getTransportationNews(Home.this);
                }
            }).start();
        }
        title.setText(getResources().getString(R.string.transportation_title));
        drawerLayout.closeDrawers();
    }

    /**
     * Same add-or-replace and background-fetch pattern as the electricity worker, but the title is
     * set before the fetch and comes from a literal string.
     */
    private void AgricultureFragmentWorker(FragmentTransaction ft) {

        if (agricultureFragment == null) {
            agricultureFragment = new AgricultureFragment();
            ft.replace(R.id.fragmentHostLayout, agricultureFragment);
        } else if (!agricultureFragment.isVisible()) {
            ft.replace(R.id.fragmentHostLayout, agricultureFragment);

        }
        ft.commit();
        title.setText("YGN Agriculture");

        if (isBound) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myLocalService.getAgricultureNews(Home.this);
                }
            }).start();
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Same pattern again for the others section, ending with the drawer closed.
     */
    private void OthersFragmentWorker(FragmentTransaction ft) {

        if (othersFragment == null) {
            othersFragment = new OthersFragment();
            ft.replace(R.id.fragmentHostLayout, othersFragment);
        } else if (!othersFragment.isVisible()) {
            ft.replace(R.id.fragmentHostLayout, othersFragment);
        }
        ft.commit();
        title.setText("Others");

        if (isBound) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myLocalService.getOtherNews(Home.this);
                }
            }).start();
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Its callbacks arrive on the main thread once bindService in onResume connects; since onPause
     * unbinds, a fresh connection follows each resume.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            LocalService.LocalBinder binder = (LocalService.LocalBinder) iBinder;
            // getService on the binder gives the service object that the section workers call.
            myLocalService = binder.getService();
            isBound = true;
            if (!SplashScreen.firstTimeUse) {
                // isRestart is false only on the first connection after onCreate with no onRestart
                // in between; setting it here stops each later rebind from onResume from pushing
                // the electricity section again.
                if (!isRestart) {
                    ElectricityFragmentWorker(getSupportFragmentManager().beginTransaction());
                    isRestart = true;
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            myLocalService = null;
            // With isBound false, section selections still swap fragments but start no fetch.
            isBound = false;

        }
    };

    /**
     * Binding and receiver registration are skipped for first-time users. onPause checks the same
     * static flag before unbinding and unregistering, so each stays paired while the flag is
     * unchanged.
     */
    @Override
    protected void onResume() {

        if (!SplashScreen.firstTimeUse) {

            Intent i = new Intent(this,LocalService.class);
            bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Electricity.Done");
            intentFilter.addAction("Transportation.Done");
            intentFilter.addAction("Agriculture.Done");
            intentFilter.addAction("Others.Done");
            // The receiver refreshes a section's list when LocalService broadcasts that section's
            // "Done" action. onPause unregisters it.
            registerReceiver(receiver, intentFilter);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {

        if (!SplashScreen.firstTimeUse) {
            unbindService(serviceConnection);
            unregisterReceiver(receiver);
        }
        super.onPause();
    }

    /**
     * An empty override without the super call means the back button does nothing, so this
     * activity is not finished by back.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    /**
     * Registered with registerReceiver and no handler, so onReceive runs on the main thread, where
     * notifying list adapters is allowed.
     */
    public class broadCastListener extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "Transportation.Done": {
                    // The adapter is a static field on the fragment class; this check skips the
                    // refresh when none exists yet.
                    if (TransportationFragment.transportationAdapter != null) {
                        TransportationFragment.transportationAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case "Electricity.Done":{
                    if(ElectricityFragment.electricityAdapter != null){
                        ElectricityFragment.electricityAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case "Agriculture.Done":{
                    AgricultureFragment.agricultureAdapter.notifyDataSetChanged();
                }
                break;
                case "Others.Done":{
                    OthersFragment.othersAdapater.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
