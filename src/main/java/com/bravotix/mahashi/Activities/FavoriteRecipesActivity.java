/*
 * Lists the recipes marked as favourite in a RecyclerView and opens DisplayRecipeActivity for a
 * tapped one. onCreate themes the screen, sets up the drawer, toolbar, views and ads, then calls
 * loadRecipes, which reads the favourites once from RecipeDatabase and wires the adapter's tap
 * callback. Each tap also advances the shared ThemeHelper.counter, which decides when an
 * interstitial appears.
 */
package com.bravotix.mahashi.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.RecipeAdapter;
import com.bravotix.mahashi.callback.IntCallback;
import com.bravotix.mahashi.database.RecipeDatabase;

import java.util.ArrayList;

public class FavoriteRecipesActivity extends ParentActivity {


    /**
     * Held in a field so the tap callback indexes the same list the adapter displays.
     */
    private ArrayList<FoodRecipe> recipes;

    private void loadRecipes() {
        recipes = new RecipeDatabase(this).getFavouriteRecipes();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecipeAdapter adapter = new RecipeAdapter(this, recipes);
        recyclerView.setAdapter(adapter);
        // The callback receives the tapped position. It closes the drawer and, 500 ms later,
        // starts the detail screen with that recipe in the "meal_info" extra, which
        // DisplayRecipeActivity reads only for its id.
        adapter.setListener(new IntCallback() {
            @Override
            public void onValue(final int value) {
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                }
                // Incremented before the ad check, so the first tap already makes it at least 1.
                ThemeHelper.counter++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FavoriteRecipesActivity.this, DisplayRecipeActivity.class);
                        intent.putExtra("meal_info", recipes.get(value));
                        startActivity(intent);
                    }
                }, 500);


                // Shows an interstitial on every multiple of adInterval taps; with adInterval 3,
                // that is taps 3, 6, 9 and so on. With 0 there is none.
                if (ThemeHelper.adInterval != 0 && ThemeHelper.counter % ThemeHelper.adInterval == 0 && ThemeHelper.counter != 0) {
                    showInterstitialAd(FavoriteRecipesActivity.this);
                }

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout, shared with the main recipe
        // list, inflates with it.
        prefs=AppPrefs.getPrefs(FavoriteRecipesActivity.this);
        editor= AppPrefs.getEditor(FavoriteRecipesActivity.this);
        ThemeHelper.applyTheme(prefs, this);
        setContentView(R.layout.activity_main_recipes);


        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_FAVOURITE_TITLE));
        setupViews(this);
        setupAds(this);
        loadRecipes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // Set again on resume so currentActivity refers to this screen after coming back to it.
        currentActivity = FavoriteRecipesActivity.this;
        super.onResume();
    }
}
