/*
 * Lets the user search stored recipes while typing and opens a tapped result in
 * DisplayRecipeActivity. Each edit stores the text in query and starts a SearchTask. The task runs
 * RecipeDatabase.searchRecipes on a background thread, then on the main thread shows either a
 * not-found message or the list built by showResults. The tap callback in showResults shares the
 * static ThemeHelper.counter and ThemeHelper.adInterval with other screens to pace full-screen
 * ads. onCreate assigns resultList before initSearchField, and both are set before the user can
 * type, because every edit and search result writes to resultList and resultText.
 */
package com.bravotix.mahashi.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.RecipeAdapter;
import com.bravotix.mahashi.callback.IntCallback;
import com.bravotix.mahashi.database.RecipeDatabase;

import java.util.ArrayList;

public class SearchRecipeActivity extends ParentActivity {
    private String query = "";
    private RecyclerView resultList;
    private TextView resultText;


    /**
     * Builds a new layout manager and adapter on every search, so the list shows only the latest
     * result. The tap listener captures this searchResult list, so a tapped position always
     * indexes the list that is on screen.
     */
    private void showResults(ArrayList<FoodRecipe> searchResult) {
        resultList.setLayoutManager(new LinearLayoutManager(this));
        RecipeAdapter adapter = new RecipeAdapter(this, searchResult);
        resultList.setAdapter(adapter);
        adapter.setListener(new IntCallback() {
            @Override
            public void onValue(final int position) {
                // When an interstitial is already loaded, the tap only shows the ad. It neither
                // opens the recipe nor counts, so the user taps again after closing the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                // The counter is static, so taps on other screens advance the same ad cycle.
                ThemeHelper.counter++;

                // Opens the recipe after 500 ms. The chosen FoodRecipe travels as the "meal_info"
                // extra, which requires it to be Serializable or Parcelable.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent showRecipeIntent = new Intent(SearchRecipeActivity.this, DisplayRecipeActivity.class);
                        showRecipeIntent.putExtra("meal_info", searchResult.get(position));
                        startActivity(showRecipeIntent);
                    }
                },  500);


                // With adInterval 2, the full-screen ad fires on counts 2, 4, 6 and so on; with 0,
                // never.
                if (ThemeHelper.adInterval != 0 && ThemeHelper.counter % ThemeHelper.adInterval == 0 && ThemeHelper.counter != 0) {
                    // This runs right after the delayed launch is scheduled, so the ad request
                    // starts before the recipe screen opens.
                    showInterstitialAd(SearchRecipeActivity.this);
                }
            }
        });
    }

    private void initSearchField() {
        TextInputLayout textInputLayout = findViewById(R.id.SearchTextLayout);
            textInputLayout.setVisibility(View.VISIBLE);
            final EditText searchField = findViewById(R.id.SearchTxt);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // Each keystroke starts a new task and earlier tasks are not cancelled. Every
                    // task still queries the database and redraws the list when it finishes.
                    query = sequence.toString();
                    if (!query.isEmpty()) {
                        new SearchTask().execute();
                    } else {
                        // An empty field skips the query entirely. It hides the list and shows the
                        // hint in red.
                        resultList.setVisibility(View.GONE);
                        resultText.setVisibility(View.VISIBLE);
                        resultText.setText(getString(R.string.LBL_SEARHING_HINT2));
                        resultText.setTextColor(Color.RED);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }

            });

        resultText=findViewById(R.id.search_result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getPrefs(this);
        editor = AppPrefs.getEditor(this);
        ThemeHelper.applyTheme(prefs, this);
        setContentView(R.layout.activity_search);
        resultList = findViewById(R.id.recyclerview);
        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_SEARCH_TITLE));
        setupViews(this);
        setupAds(this);
        initSearchField();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        currentActivity = this;
        super.onResume();
    }


    /**
     * Runs one search. AsyncTask orders onPreExecute, doInBackground and onPostExecute, so
     * searchResult is written before it is read. query is read only when the background step
     * starts, so a later edit may already have replaced it.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void>
    {
        ArrayList<FoodRecipe> searchResult = new ArrayList<>();


        @Override
        protected Void doInBackground(Void... voids) {
            searchResult = new RecipeDatabase(getApplication()).searchRecipes(query);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // No match hides the list and shows the not-found text in red. Any match hides the
            // message and rebuilds the list.
            if (searchResult.isEmpty()) {
                resultList.setVisibility(View.GONE);
                searchResult.clear();
                resultText.setText(getString(R.string.LBL_NO_RESULT_FOUNDED));
                resultText.setTextColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
            } else {
                resultText.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                showResults(searchResult);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Changes only the text and colour of resultText, not its visibility. The blue
            // "searching" message appears only where an earlier state left resultText visible.
            searchResult.clear();
            resultText.setText(getString(R.string.LBL_SEARCHING_NOW));
            resultText.setTextColor(Color.BLUE);
        }
    }



}
