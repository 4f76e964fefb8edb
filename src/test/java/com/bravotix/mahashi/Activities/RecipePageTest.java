package com.bravotix.mahashi.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 5: the recipe page and its share text. With this package the page reads its recipe
 * from a table the check has just emptied, in the state the server's refusal leaves the app in.
 */
public class RecipePageTest extends AppTest {

    @Test
    public void pageShowsTheDatabasesRecipeWithTextSizeAndFavouriteToggle() {
        AppPrefs.getEditor(app).putBoolean("ACTION_IS_STOLEN", true).commit();
        FoodRecipe recipe = new FoodRecipe();
        recipe.setRecipeId(1);
        recipe.setTitle("من الرسالة");
        Intent intent = new Intent(app, DisplayRecipeActivity.class).putExtra("meal_info", recipe);
        DisplayRecipeActivity page = Robolectric.buildActivity(DisplayRecipeActivity.class, intent).setup().get();

        assertNull(page.getSupportActionBar().getTitle());
        WebView directions = page.findViewById(R.id.directions_txt);
        assertEquals("text/html; charset=UTF-8", shadowOf(directions).getLastLoadData().mimeType);
        ((SeekBar) page.findViewById(R.id.seekBar)).setProgress(100);
        assertEquals(200, directions.getSettings().getTextZoom());

        ImageView favourite = page.findViewById(R.id.isFav);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), favourite.getColorFilter());
        tap(favourite);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), favourite.getColorFilter());
        tap(favourite);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), favourite.getColorFilter());

        tap(page.findViewById(R.id.share_meal));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareTextIsTheVisibleTextOfTheDirections() {
        assertEquals("المكونات أرز وكوسا", DisplayRecipeActivity.processText("<h3>المكونات</h3><ul><li>أرز</li> <li>وكوسا</li></ul>"));
    }
}
