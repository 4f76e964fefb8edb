/*
 * Tests the recipe and notification queries on a RecipeDatabase built over the test application.
 * Because building a RecipeDatabase empties the recipe table, each test refills it with the
 * inherited recipesPutBack helper before it reads anything. The recipes come back as FoodRecipe
 * objects, and the tests also pass one of them through a Parcel. Notifications are written with
 * insertNotification and read back, capped and newest first.
 */
package com.bravotix.mahashi.Activities;

import android.os.Parcel;

import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.database.RecipeDatabase;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The database the recipe screens rest on: its queries, behind the package-name check. */
public class RecipeDatabaseTest extends AppTest {

    @Test
    public void queriesFillTheRecipeFieldsTheScreensRead() {
        RecipeDatabase db = recipesPutBack(new RecipeDatabase(app), "محشي كوسا", "محشي فلفل", "ورق عنب");
        // Ids follow the order the titles were put back, so id 1 is the first title, stored with
        // image "1.jpg" and directions wrapped in a paragraph.
        FoodRecipe recipe = db.getRecipe(1);
        assertEquals("محشي كوسا", recipe.getTitle());
        assertEquals("1.jpg", recipe.getImageFile());
        assertEquals("<p>محشي كوسا</p>", recipe.getDirections());
        assertEquals(1, recipe.getFavourite());
        Parcel parcel = Parcel.obtain();
        recipe.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // at the end of what was written.
        parcel.setDataPosition(0);
        assertEquals("<p>محشي كوسا</p>", FoodRecipe.CREATOR.createFromParcel(parcel).getDirections());

        ArrayList<FoodRecipe> all = db.getAllRecipes();
        assertEquals(3, all.size());
        // getAllRecipes keeps id order, so the third entry has id 3.
        assertEquals(3, all.get(2).getRecipeId());
        assertEquals(1, all.get(0).getFavourite());
        assertEquals(0, all.get(1).getFavourite());

        // After recipe 3 is marked, there are two favourites: id 1, which was stored as a
        // favourite, then id 3.
        db.updateFavourite(3, 1);
        ArrayList<FoodRecipe> favourites = db.getFavouriteRecipes();
        assertEquals(2, favourites.size());
        assertEquals("ورق عنب", favourites.get(1).getTitle());

        assertEquals("محشي فلفل", db.searchRecipes("فلفل").get(0).getTitle());
        // The search matches part of a title: "محشي" is in two of the three titles.
        assertEquals(2, db.searchRecipes("محشي").size());
        // A lone apostrophe gives an empty list rather than an error.
        assertTrue(db.searchRecipes("'").isEmpty());
    }

    @Test
    public void eachNewDatabaseEmptiesTheRecipeTableUnderThisPackage() {
        RecipeDatabase first = recipesPutBack(new RecipeDatabase(app), "محشي كوسا");
        // Building a second instance empties the table the first one reads.
        new RecipeDatabase(app);
        assertTrue(first.getAllRecipes().isEmpty());
    }

    @Test
    public void notificationsComeNewestFirstAndAtMostTen() {
        RecipeDatabase db = new RecipeDatabase(app);
        // Twelve text notifications plus one invite make thirteen rows, of which only ten come
        // back.
        for (int i = 1; i <= 12; i++) {
            db.insertNotification(new Notification("رسالة " + i, "txt", "0" + i));
        }
        db.insertNotification(new Notification("اقتراح", "url_inviteApp", "com.example.app", "13"));
        ArrayList<Notification> list = db.getNotifications();
        assertEquals(10, list.size());
        assertEquals("url_inviteApp", list.get(0).getNotificationType());
        assertEquals("com.example.app", list.get(0).getPackageId());
        // The order follows insertion, not the date text. Sorted as text, "012" would fall below
        // "09", yet message 12 is second, right after the invite inserted last.
        assertEquals("رسالة 12", list.get(1).getNotificationText());
        // The three-argument constructor stores no package id, and it reads back as the string
        // "null".
        assertEquals("null", list.get(1).getPackageId());
    }
}
