/*
 * Exercises the main recipe list, its interstitial ads and the navigation drawer. Most tests build
 * MainActivity under Robolectric and work with the RecyclerView children it lays out. The static
 * ThemeHelper.recipes list and ThemeHelper.adInterval are set before or during a test, and the
 * interstitial is replaced by a counting ad so only the app's own rules decide whether it shows.
 * One test binds RecipeAdapter rows directly to check recycling. The drawer tests map each
 * position to the screen or intent it starts, reading and consuming intents through the activity's
 * shadow.
 */
package com.bravotix.mahashi.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.RecipeAdapter;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The recipe list with its rows and interstitial interval, and the navigation drawer. */
public class RecipeListAndDrawerTest extends AppTest {

    /** A loaded ad that counts how often it is shown. */
    static class CountingAd extends InterstitialAd {
        /**
         * Number of show() calls made by the app.
         */
        int shown;

        CountingAd(MainActivity activity) {
            super(activity);
        }

        @Override
        public boolean isLoaded() {
            // Always reports loaded, so only the app's interval and the server switch decide
            // whether show() is called.
            return true;
        }

        @Override
        public void show() {
            // Counts the call instead of displaying anything.
            shown++;
        }
    }

    private MainActivity mainWithRecipes() {
        // The static list is filled before the activity is built. The test then expects two rows,
        // so the list reads it when it is set up.
        ThemeHelper.recipes = recipesPutBack(new RecipeDatabase(app), "محشي كوسا", "محشي فلفل").getAllRecipes();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(View row, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheRecipesAndATapOpensOne() {
        MainActivity main = mainWithRecipes();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals("محشي فلفل", title(list.getChildAt(1), R.id.meal_name));
        Intent open = startedByTap(main, list.getChildAt(1));
        assertEquals(DisplayRecipeActivity.class.getName(), open.getComponent().getClassName());
        // The tapped second row carries the recipe with id 2 in the "meal_info" parcelable extra.
        assertEquals(2, open.<FoodRecipe>getParcelableExtra("meal_info").getRecipeId());
    }

    @Test
    public void interstitialShowsEveryNthTapWhenTheServerAllowsIt() {
        MainActivity main = mainWithRecipes();
        CountingAd ad = new CountingAd(main);
        main.interstitialAd = ad;
        // With an interval of 2, five taps give two shows.
        ThemeHelper.adInterval = 2;
        View row = ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(0);
        for (int i = 0; i < 5; i++) tap(row);
        assertEquals(2, ad.shown);
        // Storing 0 under this key turns the ads off: five more taps leave the count at 2.
        AppPrefs.getEditor(app).putInt("mahashi_isFullScreenEnabled", 0).commit();
        for (int i = 0; i < 5; i++) tap(row);
        assertEquals(2, ad.shown);
        // An interval of zero shows nothing either, even with the switch turned back on by nothing
        // here.
        ThemeHelper.adInterval = 0;
        tap(row);
        assertEquals(2, ad.shown);
    }

    @Test
    public void aRowReboundToARecipeWithoutItsImageDropsTheOldImageAndHeart() {
        // Plain recipes with only image names set. Both start with favourite 0.
        FoodRecipe withImage = new FoodRecipe(), withoutImage = new FoodRecipe();
        withImage.setImageFile("1.jpg");
        withoutImage.setImageFile("missing.jpg");
        RecipeAdapter adapter = new RecipeAdapter(app, Arrays.asList(withImage, withoutImage));
        RecipeAdapter.MealViewHolder holder = adapter.createMealViewHolder(new FrameLayout(app), 0);
        // Binding position 0 and then position 1 to the same holder reproduces a recycled row.
        adapter.bindMeal(holder, 0);
        adapter.bindMeal(holder, 1);
        // The image is cleared rather than keeping the first recipe's picture.
        assertNull(((ImageView) holder.itemView.findViewById(R.id.meal_img)).getDrawable());
        // The heart acts on the recipe bound last: only the second recipe becomes a favourite.
        holder.itemView.findViewById(R.id.isFav).performClick();
        assertEquals(1, withoutImage.getFavourite());
        assertEquals(0, withImage.getFavourite());
    }

    @Test
    public void drawerListsEveryScreenWithTheNotificationCount() {
        RecipeDatabase db = new RecipeDatabase(app);
        // Notifications are inserted before the activity is built, so the drawer's count already
        // includes them.
        db.insertNotification(new Notification("تحديث جديد", "url_update", "01/01/2026 10:00:00"));
        db.insertNotification(new Notification("نص", "txt", "01/01/2026 11:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView nav = main.findViewById(R.id.nav_list);
        // The drawer has eight entries, positions 0 to 7.
        assertEquals(8, nav.getAdapter().getItemCount());
        assertEquals("الإشعارات", title(nav.getChildAt(3), R.id.navTitle));
        assertEquals("2", title(nav.getChildAt(3), R.id.navCount));
        assertEquals(View.VISIBLE, nav.getChildAt(3).findViewById(R.id.navCountLayout).getVisibility());
        // Items without a count hide the badge.
        assertEquals(View.GONE, nav.getChildAt(1).findViewById(R.id.navCountLayout).getVisibility());
        RecyclerView.ViewHolder badged = nav.getChildViewHolder(nav.getChildAt(3));
        // Rebinding the badged row to position 1 must hide the badge, or a recycled row would keep
        // it.
        nav.getAdapter().onBindViewHolder(badged, 1);
        assertEquals(View.GONE, badged.itemView.findViewById(R.id.navCountLayout).getVisibility());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView nav = main.findViewById(R.id.nav_list);
        // Drawer positions 1 to 5, in this order.
        Class<?>[] screens = {FavoriteRecipesActivity.class, SearchRecipeActivity.class, NotificationsActivity.class,
                OurAppsActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(nav.getChildAt(i + 1));
            // getNextStartedActivity consumes the intent, so each pass reads only the intent its
            // own tap started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tap(nav.getChildAt(6));
        assertEquals("market://details?id=com.bravotix.mahashi", shadowOf(main).getNextStartedActivity().getDataString());
        tap(nav.getChildAt(7));
        // Position 7 wraps a send intent in a chooser, which is taken from EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        tap(nav.getChildAt(0));
        // Position 0 starts nothing on the list screen itself, but from the favourites screen it
        // opens MainActivity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        FavoriteRecipesActivity favourites = Robolectric.buildActivity(FavoriteRecipesActivity.class).setup().get();
        tap(((RecyclerView) favourites.findViewById(R.id.nav_list)).getChildAt(0));
        assertEquals(MainActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }
}
