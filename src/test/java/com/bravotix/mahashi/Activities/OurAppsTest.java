/*
 * Drives the our-apps screen through its network states. With no active network the retry view
 * shows. With the local test server running, the first load ends on the retry view until the
 * splash screen has registered the device. After that, a retry fills the grid with the server's
 * four apps. Tapping a grid cell starts a market link for that app's package.
 */
package com.bravotix.mahashi.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravotix.mahashi.Config.MyApp;
import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps grid from the server, its retry, and the store page of an app. */
public class OurAppsTest extends AppTest {

    @Test
    public void offlineTheRetryViewShows() {
        // A null active network makes NetworkChecker report false, and the answer is posted to the
        // main thread, so the idle below is needed to deliver it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OurAppsActivity screen = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        idle(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tryagainLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imageLayout).getVisibility());
    }

    @Test
    public void gridShowsTheServersAppsAfterARetryAndOpensAStorePage() throws Exception {
        startServer();
        OurAppsActivity screen = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        final View retry = screen.findViewById(R.id.tryagainLayout);
        // Before the splash screen has registered the device, the first load ends on the retry
        // view.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        startFromSplash();
        tap(screen.findViewById(R.id.tryagain));
        final GridView grid = screen.findViewById(R.id.ourAppList);
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 4);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("وصفات الحلويات", ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("أدعية", ((TextView) grid.getChildAt(3).findViewById(R.id.app_name)).getText().toString());

        // The click goes straight to the grid's listener, and the package of the second app
        // becomes a market link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.pastry", shadowOf(screen).getNextStartedActivity().getDataString());

        // Waits until at least one app image has been stored in the shared cache.
        waitUntil(() -> MyApp.getInstance().getImageCache().size() > 0);
    }
}
