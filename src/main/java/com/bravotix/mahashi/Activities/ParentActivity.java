/*
 * Gives each screen its toolbar, navigation drawer, interstitial ad and two broadcast receivers
 * that can stop the app with a dialog. The setup calls depend on each other's state and must run
 * in order: setupDrawer creates the Drawer that setupToolbar attaches its toggle to, and
 * setupViews then changes that toggle. setupAds creates the ad that showInterstitialAd uses.
 * Drawer taps go through openNavItem to open a screen, rate the app or share it. registerReceivers
 * adds the receivers and onDestroy removes them.
 */
package com.bravotix.mahashi.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.multitype.AdapterItem;
import com.bravotix.mahashi.adapters.multitype.MultiTypeAdapter;
import com.bravotix.mahashi.adapters.multitype.NavItem;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the shared preferences, the toolbar, the navigation drawer, the
 * interstitial ad, and the receivers that block the app when its version is not supported or it
 * is flagged as stolen.
 */
public class ParentActivity extends AppCompatActivity {

    /**
     * The screen in front; each screen sets it in onCreate or onResume.
     */
    public static Activity currentActivity;

    /**
     * Never assigned in this class, yet showInterstitialAd and onVersionCheckSkipped read it, so a
     * screen must set it before either runs.
     */
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    /**
     * Null until setupDrawer runs; setupToolbar reads its layout, so the drawer must be set up
     * first.
     */
    protected Drawer drawer;
    /**
     * Null until setupAds; showInterstitialAd uses it without a check.
     */
    protected InterstitialAd interstitialAd;

    /**
     * Created in setupToolbar and changed by setupViews, which cannot run before it.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Both receivers are created together in registerReceivers, so onDestroy checks only this one
     * before removing both.
     */
    private BroadcastReceiver versionReceiver;
    private BroadcastReceiver stolenReceiver;

    /**
     * The navigation drawer of the screen, which opens from the start edge.
     */
    public static class Drawer {
        private final DrawerLayout layout;

        Drawer(DrawerLayout layout) {
            this.layout = layout;
        }

        public boolean isDrawerOpen() {
            return layout.isDrawerOpen(GravityCompat.START);
        }

        public void closeDrawer() {
            layout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Fills the drawer list; each row opens its screen, and the notifications row shows how many
     * notifications are stored.
     */
    public void setupDrawer(final Activity activity, Bundle savedInstanceState) {
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        drawer = new Drawer(layout);
        // The count is read once, when the drawer is built, so the badge does not change while
        // this screen stays open.
        int count = new RecipeDatabase(activity.getApplicationContext()).getNotifications().size();
        String[] titles = getResources().getStringArray(R.array.nav_titles);
        List<AdapterItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Row 3 is the notifications row, the same index openNavItem maps to
            // NotificationsActivity. It gets a badge only when the count is above zero, so with 0
            // stored notifications its label is empty. With 4 stored, only row 3 shows "4".
            items.add(new NavItem(getResources().getDrawable(R.drawable.logo), titles[i], i == 3 && count > 0 ? String.valueOf(count) : "")
                    .setActiveIconColor(getResources().getColor(R.color.colorPrimary))
                    .setInactiveIconColor(getResources().getColor(R.color.colorPrimary))
                    .setActiveTextColor(Color.DKGRAY)
                    .setInactiveTextColor(Color.DKGRAY));
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(activity, items);
        adapter.setListener(new MultiTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The drawer is closed first, so it also shuts when the tap starts nothing, such
                // as a tap on the row of the current screen.
                drawer.closeDrawer();
                openNavItem(activity, position);
            }
        });
        RecyclerView list = activity.findViewById(R.id.nav_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    /**
     * Maps a row position to its action: positions below the array length open the matching
     * screen, the position equal to it rates the app, and any higher one shares. With six screens,
     * position 2 opens SearchRecipeActivity, 6 rates and 7 shares.
     */
    private void openNavItem(Activity activity, int position) {
        Class<?>[] screens = {MainActivity.class, FavoriteRecipesActivity.class, SearchRecipeActivity.class,
                NotificationsActivity.class, OurAppsActivity.class, SettingActivity.class};
        if (position < screens.length) {
            // Tapping the row of the screen already shown starts nothing, so no second copy of it
            // is stacked.
            if (!screens[position].isInstance(activity)) {
                activity.startActivity(new Intent(activity, screens[position]));
            }
        } else if (position == screens.length) {
            rateApp();
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text ends with the store page of this app's own package name.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.youcandownload) + " " + getString(R.string.app_name)
                    + getString(R.string.fromUrl) + "  https://play.google.com/store/apps/details?id=" + getPackageName());
            activity.startActivity(Intent.createChooser(share, "مشاركة مع :"));
        }
    }

    /**
     * The toggle is built on drawer.layout, so setupDrawer must have run; syncState draws the
     * drawer button to match whether the drawer is open.
     */
    public void setupToolbar(Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        drawerToggle = new ActionBarDrawerToggle(activity, drawer.layout, toolbar, R.string.app_name, R.string.app_name);
        drawer.layout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * For screens below home: the toolbar shows a back arrow instead of the drawer button.
     */
    public void setupViews(Activity activity) {
        // Once the drawer indicator is off, a tap on the toolbar's navigation button goes to the
        // listener below instead of opening the drawer, so the back arrow finishes the screen
        // through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setupAds(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        // Loading starts at once, so an ad may be ready by the time showInterstitialAd checks
        // isLoaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded and the server's setting allows full screen ads.
     */
    public void showInterstitialAd(Activity activity) {
        // A missing setting reads as 1, so ads show by default; nothing is shown while the ad has
        // not loaded, and no new request is made here.
        if (interstitialAd.isLoaded() && prefs.getInt("mahashi_isFullScreenEnabled", 1) == 1) {
            interstitialAd.show();
        }
    }

    public void registerReceivers(Activity activity) {
        versionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onVersionCheckSkipped();
            }
        };
        stolenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleStolenApp();
            }
        };
        // Only broadcasts sent with these exact action strings reach the receivers.
        activity.registerReceiver(versionReceiver, new IntentFilter("com.bravotix.mahashi.versionNotSupported"));
        activity.registerReceiver(stolenReceiver, new IntentFilter("com.bravotix.mahashi.stolen"));
    }

    /**
     * Acts on the cached result of the last version check: a blocked version cannot go on.
     */
    public void onVersionCheckSkipped() {
        // Defaults to false, so nothing is shown until blockApp has been stored as true.
        if (prefs.getBoolean("blockApp", false)) {
            showBlockingDialog("هذا الإصدار من التطبيق لم يعد مدعوما، يرجى تحديث التطبيق");
        }
    }

    public void handleStolenApp() {
        showBlockingDialog("هذه النسخة من التطبيق غير أصلية، يرجى تحميل التطبيق الأصلي");
    }

    /**
     * Not cancelable, so back or a tap outside cannot close it; the only way out is the button,
     * which opens the store page and then finishes this screen.
     */
    private void showBlockingDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("المتجر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rateApp();
                        finish();
                    }
                })
                .show();
    }

    public void rateApp() {
        ThemeHelper.openPlayStore(this, getPackageName());
    }

    @Override
    protected void onDestroy() {
        // Guarded because a screen that never called registerReceivers has no receivers to remove.
        if (versionReceiver != null) {
            unregisterReceiver(versionReceiver);
            unregisterReceiver(stolenReceiver);
        }
        super.onDestroy();
    }
}
