/*
 * Runs on the asset's recipe rows put back by recipesKept. The first test marks a recipe as a
 * favourite from its page, then checks that it is listed and opens, and that the toolbar's back
 * arrow finishes the screen. The second test types into the search field and checks three states:
 * a match, a miss and an empty field.
 */
package com.bravotix.mahashi.Activities;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Favourites and search, on the recipe rows a passing check would leave. */
public class FavouritesAndSearchTest extends AppTest {

    /**
     * Taps the first row and reads the FoodRecipe passed under meal_info, so the check is on what
     * the next screen receives, not on the row text.
     */
    private static String opened(ParentActivity screen, RecyclerView list) {
        return startedByTap(screen, list.getChildAt(0)).<FoodRecipe>getParcelableExtra("meal_info").getTitle();
    }

    @Test
    public void aRecipeFavouritedOnItsPageIsListedAndOpensAndTheBackArrowLeaves() {
        // Row 1 of the list holds the recipe expected in favourites below; tapping isFav on its
        // page marks it.
        tap(openFromList(1).findViewById(R.id.isFav));
        FavoriteRecipesActivity favourites = Robolectric.buildActivity(FavoriteRecipesActivity.class).setup().get();
        assertEquals("المفضلة", favourites.getSupportActionBar().getTitle());
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        // One row is expected: the recipe marked above.
        assertEquals(1, list.getChildCount());
        assertEquals("محشي ورق عنب", opened(favourites, list));

        Toolbar bar = favourites.findViewById(R.id.toolbar);
        assertNotNull(bar.getNavigationIcon());
        // The back arrow has no id, so every ImageButton child of the toolbar is tapped; the
        // toolbar's navigation listener calls onBackPressed, which finishes the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) tap(bar.getChildAt(i));
        }
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void searchListsTheMatchesAndShowsTheMissAndTheEmptyFieldHint() throws Exception {
        recipesKept();
        SearchRecipeActivity search = Robolectric.buildActivity(SearchRecipeActivity.class).setup().get();
        assertEquals("البحث", search.getSupportActionBar().getTitle());
        EditText field = search.findViewById(R.id.SearchTxt);
        final TextView result = search.findViewById(R.id.search_result);
        final RecyclerView list = search.findViewById(R.id.recyclerview);

        field.setText("فلفل");
        // The list does not fill at the moment the text changes, so time is stepped until one
        // match shows; the result label stays hidden while matches are listed.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, result.getVisibility());
        assertEquals("محشي فلفل", opened(search, list));

        field.setText("سمك");
        // A word with no match hides the list and shows the no-results message in red.
        waitUntil(() -> result.getText().toString().equals("لا توجد نتائج"));
        assertEquals(Color.RED, result.getCurrentTextColor());
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the field shows the hint at once, with no wait, still in red.
        field.setText("");
        assertEquals("اكتب اسم الوصفة للبحث", result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
    }
}
