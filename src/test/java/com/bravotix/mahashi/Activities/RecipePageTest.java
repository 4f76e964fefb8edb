/*
 * Opens the recipe page through the inherited openFromList helper, then checks what it shows: the
 * action bar title, the name, the header image decoded from assets and the directions loaded into
 * a WebView. It also checks that the text-size seek bar changes the WebView zoom, and that the
 * favourite toggle is written to RecipeDatabase. The share dialog is checked through the chooser
 * it starts and the toast shown when WhatsApp is absent.
 */
package com.bravotix.mahashi.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravotix.mahashi.R;
import com.bravotix.mahashi.database.RecipeDatabase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recipe page opened from the list, and its share dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipePageTest extends AppTest {

    @Test
    public void pageShowsTheTappedRecipeWithTextSizeAndFavouriteToggle() throws Exception {
        // List position 2 holds the recipe stored with id 3, whose header comes from img/3.jpg.
        DisplayRecipeActivity page = openFromList(2);
        assertEquals("محشي فلفل", page.getSupportActionBar().getTitle());
        assertEquals("محشي فلفل", ((TextView) page.findViewById(R.id.name_txt)).getText().toString());
        BitmapDrawable header = (BitmapDrawable) ((ImageView) page.findViewById(R.id.header)).getDrawable();
        // The class's NATIVE graphics mode gives decoded bitmaps real pixels, so sameAs can
        // compare them.
        assertTrue(header.getBitmap().sameAs(BitmapFactory.decodeStream(app.getAssets().open("img/3.jpg"))));

        WebView directions = page.findViewById(R.id.directions_txt);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(directions).getLastLoadDataWithBaseURL();
        // With the asset root as base URL, the page's CSS font url and any relative paths resolve
        // from the app's assets.
        assertEquals("file:///android_asset/", html.baseUrl);
        assertTrue(html.data.contains("url('file:///android_asset/fonts/a-jannat-lt.ttf')"));
        assertTrue(html.data.contains("<li>6 حبات فلفل رومي</li>"));
        ((SeekBar) page.findViewById(R.id.seekBar)).setProgress(100);
        // Progress 100 gives a text zoom of 200.
        assertEquals(200, directions.getSettings().getTextZoom());

        ImageView favourite = page.findViewById(R.id.isFav);
        // Each tap flips the stored flag. A fresh database reads it back: 1, then 0.
        tap(favourite);
        assertEquals(1, new RecipeDatabase(app).getRecipe(3).getFavourite());
        tap(favourite);
        assertEquals(0, new RecipeDatabase(app).getRecipe(3).getFavourite());
    }

    @Test
    public void shareSendsTheStoreLinkAndDirectionsOrSaysWhatsAppIsMissing() {
        DisplayRecipeActivity page = openFromList(0);
        tap(page.findViewById(R.id.share_meal));
        // The share button in the dialog starts a chooser that wraps the send intent.
        Intent chooser = startedByTap(page, ShadowDialog.getLatestDialog().findViewById(R.id.btn_share));
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The text is the store link, a space and a line break, followed by the ingredients
        // heading and the first ingredient.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.bravotix.mahashi \n المكونات 6 حبات كوسا متوسطة"));

        tap(page.findViewById(R.id.share_meal));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_whatsapp));
        // WhatsApp is not installed here, so the button posts the appNotFound toast. Idling lets
        // that toast appear before it is read.
        idle(1);
        assertEquals(page.getString(R.string.appNotFound), ShadowToast.getTextOfLatestToast());
    }
}
