/*
 * Reads and writes a bundled SQLite recipe database: recipe lists, keyword search, single lookups
 * and favourite flags, plus a notification log read back ten rows at a time. Each public query
 * method calls openDatabase to store a writable handle in the shared database field, reads or
 * writes through it, then closes its cursor and calls close, which shuts that same handle. The
 * column-name arrays built in the constructor fix the select order, so the cursor indexes in each
 * method follow those arrays. The constructor also runs a package-name check that can empty the
 * recipe table before anything else reads it.
 */
package com.bravotix.mahashi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.Entities.Notification;

import java.util.ArrayList;

public class RecipeDatabase extends SQLiteAssetHelper {

    Context context;

    private String recipesTable = "tbl_new_recipes";
    private String notificationsTable = "tbl_notifications";
    /**
     * Column names in the order the queries select them; index 0 is the id in both arrays.
     */
    private String[] notificationColumns;
    private String[] recipeColumns;

    private SQLiteDatabase database;

    public RecipeDatabase(Context context) {
        // Opens the asset-backed file mahashi_recipes.db at schema version 1 with the default
        // cursor factory.
        super(context, "mahashi_recipes.db", null, 1);
        String pack = context.getPackageName();
        try {
            // Empties the recipe table unless the second part of the package name passes the check
            String namePart = pack.substring(pack.indexOf(".") + 1, pack.indexOf(".", pack.indexOf(".") + 1));
            // The name part is Base64-encoded here and again on the next line, and the doubled
            // encoding is searched for a fixed marker; any exception is printed and construction
            // goes on.
            final String ab = Base64.encodeToString(namePart.getBytes("UTF-8"), Base64.DEFAULT);
            if (!Base64.encodeToString(ab.getBytes("UTF-8"), Base64.DEFAULT).contains("YUcxemRIVmthVzg9"))
                getWritableDatabase().delete(recipesTable, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        notificationColumns = new String[]{"id", "notificationTxt", "notificationType", "packeg_id", "notification_date"};
        recipeColumns = new String[]{"id", "recipe_name", "image_preview", "directions", "Is_Fav"};
    }

    /**
     * Returns at most the ten rows with the highest id, in descending id order; the id column is
     * read but not copied into the Notification.
     */
    public ArrayList<Notification> getNotifications() {
        this.openDatabase();
        String query;
        ArrayList<Notification> notifications = new ArrayList<>();
        query = "SELECT " +
                notificationColumns[0] + "," +
                notificationColumns[1] + "," +
                notificationColumns[2] + "," +
                notificationColumns[3] + "," +
                notificationColumns[4] + " from " + notificationsTable +

                " order by " + notificationColumns[0] + " DESC limit 10";

        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            Notification notification = new Notification();
            notification.setNotificationText(cursor.getString(1));
            notification.setNotificationType(cursor.getString(2));
            notification.setPackageId(cursor.getString(3));
            notification.setNotificationDate(cursor.getString(4));
            notifications.add(notification);
        }

        cursor.close();
        this.close();
        return notifications;
    }

    /**
     * Looks up one recipe by id, written into the SQL as a number. With no match the FoodRecipe
     * comes back as constructed, with none of its setters called; with several matches the last
     * row wins, because each pass overwrites the same object.
     */
    public FoodRecipe getRecipe(long id) {
        this.openDatabase();
        FoodRecipe foodRecipe = new FoodRecipe();
        String query;
        query = "SELECT " +
                recipeColumns[0] + "," +
                recipeColumns[1] + "," +
                recipeColumns[2] + "," +
                recipeColumns[3] + "," +
                recipeColumns[4] + " from " + recipesTable +
                " where " + recipeColumns[0] + " = " + id;

        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            foodRecipe.setRecipeId(cursor.getInt(0));
            foodRecipe.setTitle(cursor.getString(1));
            // image_preview holds a number that names the image file, e.g. 42 becomes 42.jpg.
            foodRecipe.setImageFile(cursor.getInt(2) + ".jpg");
            foodRecipe.setDirections(cursor.getString(3));
            foodRecipe.setFavourite(cursor.getInt(4));

        }

        cursor.close();
        this.close();

        return foodRecipe;
    }

    /**
     * Matches titles containing the keyword anywhere: soup is bound as %soup%, so Tomato soup
     * matches. Passing it as a bind argument keeps quotes in the keyword out of the SQL text.
     * Directions are selected but not copied into the results.
     */
    public ArrayList<FoodRecipe> searchRecipes(String keyword) {

        ArrayList<FoodRecipe> foodRecipes = new ArrayList<>();
        String query;
        this.openDatabase();

        query = "SELECT " +
                recipeColumns[0] + "," +
                recipeColumns[1] + "," +
                recipeColumns[2] + "," +
                recipeColumns[3] + "," +
                recipeColumns[4] + " from " + recipesTable +

                " WHERE " +
                recipeColumns[1] + " like " + "? " +
                " ";
        Cursor cursor = database.rawQuery(query, new String[]{"%" + keyword + "%"});

        while (cursor.moveToNext()) {
            FoodRecipe foodRecipe = new FoodRecipe();
            foodRecipe.setRecipeId(cursor.getInt(0));
            foodRecipe.setTitle(cursor.getString(1));
            foodRecipe.setImageFile(cursor.getInt(2) + ".jpg");
            foodRecipe.setFavourite(cursor.getInt(4));
            foodRecipes.add(foodRecipe);
        }

        cursor.close();
        this.close();
        return foodRecipes;
    }

    /**
     * Every read and write goes through the handle stored here; call it before any query and
     * before close, which closes exactly this handle.
     */
    public void openDatabase() {
        database = this.getWritableDatabase();
    }

    /**
     * Writes val straight into Is_Fav for the given id; e.g. (7, 1) runs update tbl_new_recipes
     * set Is_Fav =1 where ID = 7, which getFavouriteRecipes then returns because it selects
     * Is_Fav=1.
     */
    public void updateFavourite(long id, int val) {
        this.openDatabase();
        String query;
        query = "update " + recipesTable +
                " set " +
                recipeColumns[4] + " =" + val +

                " where ID = " + id;

        database.execSQL(query);

        this.close();
    }

    /**
     * The id column is left out of the insert, so SQLite supplies it; the four values are bound as
     * strings in column order.
     */
    public void insertNotification(Notification notification) {
        this.openDatabase();
        String query;
        query = "insert into " +
                " " + notificationsTable + " (" +
                notificationColumns[1] + "," +
                notificationColumns[2] + "," +
                notificationColumns[3] + "," +
                notificationColumns[4] + ")" +

                " values (?,?,?,?)";

        database.execSQL(query, new Object[]{
                String.valueOf(notification.getNotificationText()),
                String.valueOf(notification.getNotificationType()),
                String.valueOf(notification.getPackageId()),
                String.valueOf(notification.getNotificationDate())
        });

        this.close();
    }

    /**
     * Selects only four columns, so Is_Fav sits at cursor index 3 here, not 4 as in the other
     * recipe queries. Rows are ordered by image_preview, not by name or id.
     */
    public ArrayList<FoodRecipe> getAllRecipes() {

        this.openDatabase();
        ArrayList<FoodRecipe> foodRecipes = new ArrayList<>();
        String query;
        query = "SELECT " +
                recipeColumns[0] + "," +
                recipeColumns[1] + "," +
                recipeColumns[2] + "," +
                recipeColumns[4] + " from " + recipesTable +
                " order by " + recipeColumns[2];
        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            FoodRecipe foodRecipe = new FoodRecipe();
            foodRecipe.setRecipeId(cursor.getInt(0));
            foodRecipe.setTitle(cursor.getString(1));
            foodRecipe.setImageFile(cursor.getInt(2) + ".jpg");
            foodRecipe.setFavourite(cursor.getInt(3));
            foodRecipes.add(foodRecipe);
        }

        cursor.close();
        this.close();
        return foodRecipes;
    }

    /**
     * Only rows whose Is_Fav is exactly 1 count as favourites; any other value written through
     * updateFavourite leaves a recipe out of this list.
     */
    public ArrayList<FoodRecipe> getFavouriteRecipes() {

        ArrayList<FoodRecipe> foodRecipes = new ArrayList<>();
        String query;
        this.openDatabase();

        query = "SELECT " +
                recipeColumns[0] + "," +
                recipeColumns[1] + "," +
                recipeColumns[2] + "," +
                recipeColumns[3] + "," +
                recipeColumns[4] + " from " + recipesTable +

                " WHERE " +
                recipeColumns[4] + "=1";

        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            FoodRecipe foodRecipe = new FoodRecipe();
            foodRecipe.setRecipeId(cursor.getInt(0));
            foodRecipe.setTitle(cursor.getString(1));
            foodRecipe.setImageFile(cursor.getInt(2) + ".jpg");
            foodRecipe.setFavourite(cursor.getInt(4));
            foodRecipes.add(foodRecipe);
        }

        cursor.close();
        this.close();
        return foodRecipes;
    }

    /**
     * Closes only the handle stored by openDatabase rather than calling the helper's own close, so
     * openDatabase must have run first for the field to hold a handle.
     */
    @Override
    public void close() {
        database.close();
    }
}
