package com.bravotix.mahashi.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.bravotix.mahashi.network.ApiClient;
import com.google.ads.consent.ConsentInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.MahashiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh app state, the server stand-in on a free local port, and the
 * preferences that the package-name check would have stored, set behind it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected MahashiServer server;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The cached singletons are cleared so that each test builds its preferences, API client
        // and consent state anew, not from the last test.
        setStatic(AppPrefs.class, "prefs", null);
        setStatic(ApiClient.class, "instance", null);
        setStatic(ConsentInformation.class, "instance", null);
        ThemeHelper.counter = 0;
        ThemeHelper.adInterval = 2;
        ThemeHelper.recipes = new ArrayList<>();
        // A fixed device id keeps anything derived from it the same in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // server stays null in tests that never start one.
        if (server != null) server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the server stand-in with the given data and points the app at it. */
    protected void startServer(String dataFile, boolean withSecurityCode) throws Exception {
        Path data = Paths.get(dataFile);
        server = new MahashiServer(data);
        // Port 0 lets the system choose a free port. port() is read only after start.
        server.start(0);
        // commit writes at once, so the app sees the new domain on its first request.
        AppPrefs.getEditor(app).putString("domain", "http://127.0.0.1:" + server.port()).commit();
        if (withSecurityCode) {
            for (String line : Files.readAllLines(data)) {
                if (line.startsWith("security_code=")) {
                    // 14 is the length of "security_code=", so only the value is kept. When
                    // several lines match, the last one wins.
                    AppPrefs.getEditor(app).putString("security_code", line.substring(14)).commit();
                }
            }
        }
    }

    protected void startServer() throws Exception {
        startServer("stubs/server/server.properties", true);
    }

    /** Starts the app from its launcher screen until it has registered and asked for the recipe list. */
    protected Intent startFromSplash() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops on either outcome: registered (user_id) or marked stolen (ACTION_IS_STOLEN).
        waitUntil(() -> AppPrefs.getPrefs(app).contains("user_id") || AppPrefs.getPrefs(app).contains("ACTION_IS_STOLEN"));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Lets the app's time pass one second a step until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 simulated seconds. The real sleep lets background threads, such as network
        // calls, finish between steps.
        for (int step = 0; step < 200 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Fails with a message instead of letting a later assertion fail for an unclear reason.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Taps the view and runs what the tap posted. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * As a passing check would leave it: the asset's recipe rows put back into the database the
     * first RecipeDatabase copied, and kept from the deletes of the screens' own RecipeDatabases.
     */
    protected RecipeDatabase recipesKept() {
        RecipeDatabase db = new RecipeDatabase(app);
        SQLiteDatabase sql = db.getWritableDatabase();
        // A relative path, so the tests must run with the module root as the working directory.
        sql.execSQL("ATTACH DATABASE ? AS asset", new Object[]{new File("src/main/assets/databases/mahashi_recipes.db").getAbsolutePath()});
        sql.execSQL("INSERT INTO tbl_new_recipes SELECT * FROM asset.tbl_new_recipes");
        sql.execSQL("DETACH DATABASE asset");
        // RAISE(IGNORE) in a BEFORE DELETE trigger silently skips each delete, so the screens' own
        // deletes leave these rows in place.
        sql.execSQL("CREATE TRIGGER keep_recipes BEFORE DELETE ON tbl_new_recipes BEGIN SELECT RAISE(IGNORE); END");
        return db;
    }

    /** Taps the view and returns the intent that the screen starts after its delay. */
    protected static Intent startedByTap(Activity screen, View view) {
        tap(view);
        // One simulated second covers the screen's delay before it starts the next screen.
        idle(1);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Starts the recipe list on the kept rows and opens the page of the recipe in the given row. */
    protected DisplayRecipeActivity openFromList(int row) {
        ThemeHelper.recipes = recipesKept().getAllRecipes();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent page = startedByTap(main, ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(row));
        return Robolectric.buildActivity(DisplayRecipeActivity.class, page).setup().get();
    }

    /** A device with a browser and no store app: market links find nothing, web pages open. */
    protected void withoutAStoreApp() {
        // From here on, an intent no activity can handle is not recorded as started. This is how
        // market links are made to find nothing.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only https is registered, so market: links stay unresolved.
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** Puts recipe rows back into a database the check has just emptied; the first is a favourite. */
    protected static RecipeDatabase recipesPutBack(RecipeDatabase db, String... names) {
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            // Ids start at 1, image_preview equals the id, and only the first name is a favourite.
            row.put("id", i + 1);
            row.put("recipe_name", names[i]);
            row.put("image_preview", i + 1);
            row.put("directions", "<p>" + names[i] + "</p>");
            row.put("Is_Fav", i == 0 ? 1 : 0);
            db.getWritableDatabase().insert("tbl_new_recipes", null, row);
        }
        return db;
    }
}
