package com.bravotix.mahashi.Activities;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Jobs 6 and 7: favourites and search, whose screens open a database the check empties. */
public class FavouritesAndSearchTest extends AppTest {

    @Test
    public void favouritesScreenOpensWithTheFavouritesItsDatabaseHolds() {
        recipesPutBack(new com.bravotix.mahashi.database.RecipeDatabase(app), "محشي كوسا");
        FavoriteRecipesActivity favourites = Robolectric.buildActivity(FavoriteRecipesActivity.class).setup().get();
        assertEquals("المفضلة", favourites.getSupportActionBar().getTitle());
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsNoResultAndAnEmptyFieldShowsTheHint() throws Exception {
        SearchRecipeActivity search = Robolectric.buildActivity(SearchRecipeActivity.class).setup().get();
        assertEquals("البحث", search.getSupportActionBar().getTitle());
        EditText field = search.findViewById(R.id.SearchTxt);
        final TextView result = search.findViewById(R.id.search_result);
        View list = search.findViewById(R.id.recyclerview);

        field.setText("كوسا");
        waitUntil(() -> result.getText().toString().equals("لا توجد نتائج"));
        assertEquals(Color.RED, result.getCurrentTextColor());
        assertEquals(View.GONE, list.getVisibility());

        field.setText("");
        assertEquals("اكتب اسم الوصفة للبحث", result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
    }
}
