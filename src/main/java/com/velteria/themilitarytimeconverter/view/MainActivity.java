/*
 * Runs the app's main screen, which shows a live 24-hour clock and a 12-hour clock, a collapsing
 * app bar and a chart of half-hour times in both formats. It also handles in-app billing,
 * interstitial ads, a remotely configured upgrade message and incoming dynamic links. onCreate
 * applies the saved theme and publishes the static instance, then starts remote config, ad loading
 * and the billing connection, and wires the views. Billing callbacks pass each purchase to
 * handlePurchaseResult, which stores the upgrade flag, hides the upgrade item and unlocks toolbar
 * scrolling. onResume reads that flag again to decide on the interstitial and on scrolling.
 * AppBarStateChangeListener turns raw app bar offsets into three states and reports only changes
 * between them.
 */
package com.velteria.themilitarytimeconverter.view;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velteria.themilitarytimeconverter.ChartItemAdaptor;
import com.velteria.themilitarytimeconverter.ConverterActivity;
import com.velteria.themilitarytimeconverter.R;
import com.velteria.themilitarytimeconverter.ads.AdsManager;
import com.velteria.themilitarytimeconverter.helper.Constants;
import com.velteria.themilitarytimeconverter.helper.LogEventsToFireBase;
import com.velteria.themilitarytimeconverter.helper.RemoteConfig;
import com.velteria.themilitarytimeconverter.helper.UpgradeDialogFragment;
import com.velteria.themilitarytimeconverter.helper.UserPreference;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the billing connection and purchase callbacks, the remote-config fetch callback, the
 * upgrade-dialog answer callback and drawer navigation, so all of these events arrive at this
 * activity.
 */
public class MainActivity extends AppCompatActivity
        implements BillingClientStateListener, PurchasesUpdatedListener, RemoteConfig.FetchListener,
        UpgradeDialogFragment.Listener,
        NavigationView.OnNavigationItemSelectedListener {


    public static final String SHOW_ADS_FLAG_CONVERTER_SCREEN = "show_ads_all";
    private final static String TAG = "militarytimeconverter";
    private static final String SHOW_ADS_FLAG = "mShowAds";
    /**
     * These three strings hold the exact names of the AppBarStateChangeListener.State constants,
     * because onStateChanged compares state.name() against them; renaming an enum constant breaks
     * the match.
     */
    private static final String EXPANDED = "EXPANDED";
    private static final String COLLAPSED = "COLLAPSED";
    private static final String IDLE = "IDLE";
    /**
     * Preference key holding the theme choice; onCreate handles "blue" and "dark", and any other
     * value falls back to the default no-action-bar theme.
     */
    public static final String setting_theme_key = "theme_key";
    /**
     * Points at the running activity and serves as the Context for remote config, billing,
     * analytics and preferences; onDestroy clears it only if it still refers to this object, so a
     * newer instance keeps its reference.
     */
    public static MainActivity instance;
    private CardView linearLayoutForAds;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private boolean mShowAds;
    private BillingClient mBillingClient;
    private InterstitialAd mInterstitialAd;
    private MenuItem menuItemUpgrade;
    private NavigationView navigationView;
    /**
     * Starts true, is set from the stored upgrade status in onCreateOptionsMenu, and is cleared
     * after a matching purchase or when billing setup does not return OK.
     */
    private boolean showMenuItemFlag = true;
    private ViewGroup mainClockLayout;
    private SharedPreferences sharedPreferences;
    private MenuItem menuItemConverter;
    private NestedScrollView nestedScrollView;
    /**
     * Worked out once in onCreate from the current configuration.
     */
    boolean landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        // The theme must be chosen before setContentView inflates the layout, otherwise the views
        // are styled by the manifest theme; any exception here is only printed, which leaves the
        // default theme in place.
        try {


            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String theme = sharedPreferences.getString(setting_theme_key, "blue");
            if (theme.equals("blue")) {
                setTheme(R.style.AppTheme_NoActionBar);
            } else if (theme.equals("dark")) {
                setTheme(R.style.AppThemeDark);
            } else {
                setTheme(R.style.AppTheme_NoActionBar);
            }
            // Logs the choice with a suffix, so the value "dark" is recorded as "dark_theme".
            LogEventsToFireBase.logThemeSelectEvent(this, theme + "_theme");


        } catch (Exception e) {
            e.printStackTrace();
        }


        setContentView(R.layout.activity_drawer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Has to be assigned before RemoteConfig.init and setupBilling, which both receive it;
        // moving this line lower would hand them null.
        instance = this;


        // Passes this activity, which implements RemoteConfig.FetchListener, so fetchSucceeded can
        // later show the upgrade message.
        RemoteConfig.getInstance().init(instance);
        // Reads RemoteConfig.INTERSTITIAL_ID at call time, so the ad unit used is whatever value
        // that field holds at this point.
        loadInterstitial();

        nestedScrollView = findViewById(R.id.content_scrolling_nestedScrollView);


        setupBilling();
        mainClockLayout = findViewById(R.id.mainClockLayout);

        final TextClock textClockMain = findViewById(R.id.textClock_24h);
        final TextClock standardClock = findViewById(R.id.textClockStandard);

        textClockMain.setTypeface(Constants.getCustomFont(instance));
        standardClock.setTypeface(Constants.getCustomFont(instance));


        ConstraintLayout mainLayout = findViewById(R.id.main_layout);

        // Separate from theme_key: the clock and main backgrounds are overridden only when this
        // flag is false, so in the dark case the layout's own backgrounds stay.
        boolean isDarkTheme = sharedPreferences.getBoolean("is_dark_theme", false);


        if (!isDarkTheme) {


            int backColorMain = Color.parseColor("#4FB0AD");
            mainClockLayout.setBackgroundColor(backColorMain);

            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_background));

        }


        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = mSharedPreferences.edit();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Checked once; in portrait the expanded title gets the CollapsedAppBar text appearance,
        // while landscape keeps the default.
        landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        if (!landscape) {
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);

        }


        // The toolbar starts pinned; only onResume and handlePurchaseResult switch scrolling on,
        // and only for upgraded users.
        disableToolBarScrolling();
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // show the converter menu item only while the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // menuItemConverter is null until onCreateOptionsMenu runs, hence the checks; IDLE
                // changes nothing, so while the bar is partly collapsed the item keeps its last
                // visibility.
                if (state.name().equals(EXPANDED)) {
                    if (menuItemConverter != null)
                        menuItemConverter.setVisible(false);

                } else if (state.name().equals(COLLAPSED)) {
                    // Collapsed
                    if (menuItemConverter != null)
                        menuItemConverter.setVisible(true);

                }
            }
        });


        //formatting

        standardClock.setFormat24Hour(null);


        // TextClock falls back to the 12-hour pattern when the 24-hour one is null, so whatever
        // the device setting, this clock shows e.g. "3:07:45 PM" and the main clock shows "15:07".
        standardClock.setFormat12Hour("h:mm:ss a");
        textClockMain.setFormat12Hour(null);
        textClockMain.setFormat24Hour("HH:mm");

        if (!textClockMain.is24HourModeEnabled()) {
            standardClock.setFormat24Hour(null);

            standardClock.setFormat12Hour("h:mm:ss a");
        }


        // The chart card and the main clock layout are the two shared elements animated into the
        // converter screen.
        final View cardView_to_be_animate = findViewById(R.id.chartCardview);

        final CardView cardViewConverter = (CardView) findViewById(R.id.converter_button_layout);

        final String transName1 = getResources().getString(R.string.main_clock_transition_name);
        final String transName2 = getResources().getString(R.string.converter_layout_transition_name);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Intent i = new Intent(MainActivity.this, ConverterActivity.class);

                // Scene transitions need API 21 or later; older devices just start the activity.
                // Shared elements are paired by transition name, so the names set here are the
                // ones the converter screen's views must carry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textClockMain.setTransitionName(getResources().getString(R.string.main_clock_transition_name));
                    mainClockLayout.setTransitionName(transName1);
                    cardView_to_be_animate.setTransitionName(transName2);


                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(MainActivity.instance
                                    , new Pair<View, String>(cardView_to_be_animate, transName2)
                                    , new Pair<View, String>(mainClockLayout, transName1));

                    goToConverterActivity(i, options);
                } else {
                    startActivity(i);

                }


            }
        });


        // The converter card stays hidden; the converter opens from the FAB or the toolbar item
        // instead.
        cardViewConverter.setVisibility(View.GONE);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState draws the drawer icon in its current state; the toggle also follows the drawer
        // through the registered listener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Captured once here, so the "upgrade" deep link below uses the message value held at
        // creation, even if a later fetch changes RemoteConfig.MESSAGE.
        final String message = RemoteConfig.MESSAGE;


        // The first path segment of the link picks the action, e.g. a path "/upgrade" gives
        // "upgrade" and shows the dialog; unknown segments do nothing, and a null link or empty
        // path throws inside the try and is only printed.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            try {
                                Uri deepLinkUri = pendingDynamicLinkData.getLink();
                                List<String> pathSegments = deepLinkUri.getPathSegments();
                                String type = pathSegments.get(0);


                                switch (type) {
                                    case "share-app":
                                        share();
                                        break;

                                    case "update":
                                        sendUseToPlayStore();
                                        break;

                                    case "upgrade":
                                        if (message != null) {
                                            showUpgradeDialog(message);
                                        }
                                        break;


                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });


        // Twenty-four half-hour rows for each half of the day, each pairing a 24-hour time with
        // its 12-hour form, e.g. "13:30 ⇄ 01:30 PM" and "00:00 ⇄ 12:00 AM"; the adapter receives
        // the PM array before the AM array.
        String[] amItems = {"00:00  \u21c4  12:00 AM", "00:30  \u21c4  12:30 AM", "01:00  \u21c4  01:00 AM",
                "01:30  \u21c4  01:30 AM", "02:00  \u21c4  02:00 AM", "02:30  \u21c4  02:30 AM",
                "03:00  \u21c4  03:00 AM", "03:30  \u21c4  03:30 AM", "04:00  \u21c4  04:00 AM",
                "04:30  \u21c4  04:30 AM", "05:00  \u21c4  05:00 AM", "05:30  \u21c4  05:30 AM",
                "06:00  \u21c4  06:00 AM", "06:30  \u21c4  06:30 AM", "07:00  \u21c4  07:00 AM",
                "07:30  \u21c4  07:30 AM", "08:00  \u21c4  08:00 AM", "08:30  \u21c4  08:30 AM",
                "09:00  \u21c4  09:00 AM", "09:30  \u21c4  09:30 AM", "10:00  \u21c4  10:00 AM",
                "10:30  \u21c4  10:30 AM", "11:00  \u21c4  11:00 AM", "11:30  \u21c4  11:30 AM"};
        String[] pmItems = {"12:00  \u21c4  12:00 PM", "12:30  \u21c4  12:30 PM", "13:00  \u21c4  01:00 PM",
                "13:30  \u21c4  01:30 PM", "14:00  \u21c4  02:00 PM", "14:30  \u21c4  02:30 PM",
                "15:00  \u21c4  03:00 PM", "15:30  \u21c4  03:30 PM", "16:00  \u21c4  04:00 PM",
                "16:30  \u21c4  04:30 PM", "17:00  \u21c4  05:00 PM", "17:30  \u21c4  05:30 PM",
                "18:00  \u21c4  06:00 PM", "18:30  \u21c4  06:30 PM", "19:00  \u21c4  07:00 PM",
                "19:30  \u21c4  07:30 PM", "20:00  \u21c4  08:00 PM", "20:30  \u21c4  08:30 PM",
                "21:00  \u21c4  09:00 PM", "21:30  \u21c4  09:30 PM", "22:00  \u21c4  10:00 PM",
                "22:30  \u21c4  10:30 PM", "23:00  \u21c4  11:00 PM", "23:30  \u21c4  11:30 PM"};

        RecyclerView recyclerView = findViewById(R.id.recyclerViewForChart);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // specify an adapter
        RecyclerView.Adapter adapter = new ChartItemAdaptor(this, pmItems, amItems);
        recyclerView.setAdapter(adapter);

        // Lets the list scroll with the enclosing NestedScrollView instead of scrolling on its
        // own, so the app bar can react to one scroll.
        recyclerView.setNestedScrollingEnabled(false);


    }


    /**
     * Scroll flags of 0 pin the collapsing toolbar, so scrolling the content no longer collapses
     * it.
     */
    public void disableToolBarScrolling() {


        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout.LayoutParams collapsingToolbarLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        collapsingToolbarLayoutParams.setScrollFlags(0);

    }

    /**
     * SCROLL lets the toolbar collapse as content scrolls up, and ENTER_ALWAYS brings it back as
     * soon as the user scrolls down again.
     */
    public void enableToolBarScrolling() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout.LayoutParams collapsingToolbarLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        collapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

    }


    private void goToConverterActivity(Intent i, ActivityOptions options) {

        // The options bundle carries the shared-element pairs built in the FAB handler.
        startActivity(i, options.toBundle());


    }

    /**
     * Fills the date view in full form for the default locale, e.g. "Tuesday, Mar 5".
     */
    private void displayDate() {
        TextView dateText = findViewById(R.id.dateText);
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM d");


        dateText.setText(sdf.format(cal.getTime()));

    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }


    /**
     * Parses and re-emits an "HH:mm" string, which normalizes lenient input, e.g. "9:05" becomes
     * "09:05"; on a parse failure it returns "".
     */
    private String formatTime(String time) {


        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());


        Date date;
        String output = "";
        try {
            date = sdf.parse(time);
            output = outputFormat.format(date);
        } catch (ParseException e) {
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return output;

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reset on every resume so the title shows today's short date, e.g. "Tue, Mar 5", after
        // the app returns from the background.
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String theTime = df.format(cal.getTimeInMillis());
        collapsingToolbarLayout.setTitle(theTime);

        displayDate();

        // The interstitial is offered only when remote config enables it and the user has not
        // upgraded; showInterstitial adds its own counter and loaded checks.
        if (RemoteConfig.SHOULD_SHOW_INTERSTITIAL && !UserPreference.isUserUpgrade(instance)) {
            showInterstitial();

        }


        // Read again on each resume, so an upgrade made elsewhere unlocks toolbar scrolling the
        // next time this screen appears.
        if (UserPreference.isUserUpgrade(instance)) {
            enableToolBarScrolling();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);


        // Starts hidden; the app bar listener shows it only once the bar is fully collapsed.
        menuItemConverter = menu.findItem(R.id.action_converter);
        if (menuItemConverter != null) {
            menuItemConverter.setVisible(false);

        }


        // The upgrade drawer item is visible only for users not marked as upgraded.
        showMenuItemFlag = !UserPreference.isUserUpgrade(this);


        showMenuItemRemoveAds(showMenuItemFlag);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate) {
            // Rate, share and converter are handled here and return true; any other item, such as
            // Home, goes to the superclass.
            sendUseToPlayStore();
            return true;

        } else if (id == R.id.action_share) {
            share();
            return true;


        } else if (id == R.id.action_converter) {

            Intent i = new Intent(MainActivity.this, ConverterActivity.class);
            startActivity(i);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Every branch falls through to closing the drawer, and returning true marks the tapped
        // item as selected.
        if (id == R.id.nav_world_clock) {
            getWorldClock();
            LogEventsToFireBase.logSelectEvent(instance, "nav_world_clock", "open_world_clock");

        } else if (id == R.id.nav_upgrade) {
            makePurchase();


        } else if (id == R.id.nav_rate) {
            sendUseToPlayStore();

        } else if (id == R.id.nav_setting) {

            // finish() takes this activity off the back stack, so leaving settings does not return
            // to this instance.
            Intent i = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(i);
            finish();

        } else if (id == R.id.nav_share) {
            share();

        } else if (id == R.id.nav_send) {


            // Tries Chrome first; if Chrome is missing, the package is cleared so any app that can
            // view the URL handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example"));
            intent.setPackage("com.android.chrome");
            try {

                MainActivity.this.startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                intent.setPackage(null);
                MainActivity.this.startActivity(intent);
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    void getWorldClock() {


        // Uses the same Chrome-first, any-browser fallback as the support link in the drawer.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://worldclock.example/rqve"));
        intent.setPackage("com.android.chrome");
        try {

            MainActivity.this.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            MainActivity.this.startActivity(intent);
        }


    }


    void share() {
        // Logged before the chooser opens, so the event counts share attempts even when the user
        // cancels.
        LogEventsToFireBase.logShareEvent(instance);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        String text = "Check out this 24-Hour Time Converter App. Available here: https://converter.example/share-app";

        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share the app..."));
    }


    void sendUseToPlayStore() {

        LogEventsToFireBase.logSelectEvent(instance, "rate_app", "link");

        final String appPackageName = getPackageName();
        try {
            // The market scheme opens the Play Store app; if no activity handles it, the web
            // details page for the same package is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }


    private void showMenuItemRemoveAds(boolean show) {
        // Depends on navigationView set in onCreate; onCreateOptionsMenu, which calls this, runs
        // after onCreate.
        final Menu menu = navigationView.getMenu();
        menuItemUpgrade = menu.findItem(R.id.nav_upgrade);

        if (menuItemUpgrade != null) {
            menuItemUpgrade.setVisible(show);
        }
    }


    private void handlePurchaseResult(Purchase purchase) {

        // Only a purchase whose SKU equals RemoteConfig.skuId unlocks anything; other SKUs are
        // ignored. The flag is stored first so later checks in onResume and onCreateOptionsMenu
        // see the upgrade.
        if (purchase.getSku().equals(RemoteConfig.skuId)) {
            UserPreference.setUserUpgrade(instance, true);


            hideAds();

            showMenuItemRemoveAds(false);
            showMenuItemFlag = false;
            enableToolBarScrolling();


        }

    }


    private void makePurchase() {

        // Starts the purchase flow only once the client is connected; otherwise nothing is shown,
        // but the event below is still logged.
        if (mBillingClient != null && mBillingClient.isReady()) {

            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(RemoteConfig.skuId)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.launchBillingFlow(this, flowParams);
        }


        LogEventsToFireBase.logSelectEvent(instance, "launch_billing_flow", "launchBillingFlow");

    }


    private void loadInterstitial() {
        // Builds a fresh ad object each time, replacing any earlier one, and starts loading at
        // once.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(RemoteConfig.INTERSTITIAL_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // Shows only when AdsManager's counter allows it and the ad has finished loading; a shown
        // interstitial cannot be shown again, so a new one is loaded right away.
        if (AdsManager.getInstance(this, RemoteConfig.INTERSTITIAL_COUNTER).isShouldShowInterstitialAd()
                && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            loadInterstitial();
        }
    }


    private void hideAds() {
        if (linearLayoutForAds != null) {
            linearLayoutForAds.setVisibility(View.GONE);

        }
    }


    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press; otherwise the default behaviour runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }


    }


    @Override
    public void onBillingServiceDisconnected() {

    }

    private void setupBilling() {

        // This activity is the purchases listener and also the state listener passed to
        // startConnection, which completes asynchronously in onBillingSetupFinished.
        mBillingClient = BillingClient.newBuilder(instance).setListener(this).build();
        mBillingClient.startConnection(this);
    }


    @Override
    public void onBillingSetupFinished(int responseCode) {
        // On OK, queries the store's record of in-app purchases and replays each one through
        // handlePurchaseResult, which restores the upgrade status for a user who already bought
        // it.
        if (responseCode == BillingClient.BillingResponse.OK) {


            Purchase.PurchasesResult purchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);


            if (purchaseResult != null && purchaseResult.getPurchasesList().size() > 0) {
                final List<Purchase> purchases = purchaseResult.getPurchasesList();

                for (Purchase purchase : purchases) {

                    handlePurchaseResult(purchase);

                }

            }


        } else if (responseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE) {

            // When billing is unavailable or setup fails, only the flag is cleared; the drawer
            // item's visibility is not changed here.
            showMenuItemFlag = false;


        } else {
            showMenuItemFlag = false;


        }


    }


    private void consume(String purchaseToken) {

        // Consumption finishes asynchronously; on OK the stored upgrade flag is reset to false.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {

                if (responseCode == BillingClient.BillingResponse.OK) {

                    UserPreference.setUserUpgrade(instance, false);

                }
            }
        };

        mBillingClient.consumeAsync(purchaseToken, listener);
    }


    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {


        // Purchases are processed only for an OK result with a non-null list; cancelled or failed
        // flows are ignored.
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null) {


            for (Purchase purchase : purchases) {
                handlePurchaseResult(purchase);


            }


        }
    }


    @Override
    public void fetchSucceeded() {


        // The message shows only when remote config turns it on and the user has not yet answered
        // it; onLearnMoreClick clears that option, so the dialog is not shown again after an
        // answer.
        if (RemoteConfig.SHOULD_SHOW_MESSAGE && UserPreference.isShowUserUpgradeOption(instance)) {

            showUpgradeDialog(RemoteConfig.MESSAGE);
        }


    }


    private void showUpgradeDialog(String message) {
        UpgradeDialogFragment fragmet = UpgradeDialogFragment.newInstance(message);
        // Not cancelable, so back presses and taps outside cannot dismiss the dialog without an
        // answer.
        fragmet.setCancelable(false);
        fragmet.show(getSupportFragmentManager(), "message_dialog");
    }


    @Override
    public void onLearnMoreClick(boolean positive) {

        // A positive answer starts the purchase flow; either way the answer is recorded as a user
        // property and the upgrade prompt is switched off.
        if (positive) {


            makePurchase();


            FirebaseAnalytics.getInstance(instance).setUserProperty("respond_to_message", "yes");
        } else {


            FirebaseAnalytics.getInstance(instance).setUserProperty("respond_to_message", "no");

        }

        UserPreference.setShowUserUpgradeOption(instance, false);

    }

    /**
     * Turns the app bar offset into three states. An offset of 0 means EXPANDED, and an absolute
     * offset of at least the total scroll range means COLLAPSED, e.g. range 300 with offset -300;
     * anything between, such as -120, is IDLE.
     */
    public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so the first offset of 0 reports EXPANDED, while a first offset inside
         * the range reports nothing.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

}
