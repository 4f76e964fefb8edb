/*
 * Shows one recipe in full. onCreate themes the screen, takes the recipe passed in the "meal_info"
 * extra, reloads it by id from RecipeDatabase and hands that record to showRecipe. showRecipe
 * fills in the title and renders the HTML directions in a WebView. It also loads the header image
 * from assets, links a seek bar to the WebView text zoom, and wires a heart icon that toggles the
 * favourite flag in both the object and the database. The share button turns the directions into
 * plain text, builds a message with a store link and opens showShareDialog, whose buttons dismiss
 * the dialog, show an interstitial and, 700 ms later, send the text to the chosen app.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.database.RecipeDatabase;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;

public class DisplayRecipeActivity extends ParentActivity {
    /**
     * Opened in onCreate before showRecipe runs; the favourite click handler writes through it, so
     * it has to be set before any tap can reach that handler.
     */
    RecipeDatabase database;

    /**
     * Parses the HTML with Jsoup and returns only its text content, with tags dropped and
     * whitespace runs collapsed; for example "<p>Mix <b>rice</b></p>" gives "Mix rice".
     */
    public static String processText(String text) {
        return Jsoup.parse(text).text();
    }


    /**
     * Expects the activity_display_recipe views to be inflated and prefs, the drawer and the ad
     * setup from ParentActivity to be ready, which is why onCreate calls it last.
     */
    private void showRecipe(final FoodRecipe recipe) {
        TextView nameText = findViewById(R.id.name_txt);
        final WebView directionWebView = findViewById(R.id.directions_txt);

        ImageView image = findViewById(R.id.header);
        ImageView backLay= findViewById(R.id.aa);
        // The cast requires the view's background to be a GradientDrawable; ThemeHelper recolours
        // that existing shape rather than replacing it.
        GradientDrawable background = (GradientDrawable) backLay.getBackground();
        ThemeHelper.applyFillColorLight(prefs, backLay,background);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing);
        ThemeHelper.applyToolbarColor(prefs,collapsingToolbarLayout);
        final ImageView favourite = findViewById(R.id.isFav);
        final SeekBar seekBar= findViewById(R.id.seekBar);

        final FloatingActionButton shareFab = findViewById(R.id.share_meal);
        ThemeHelper.applyFabTint(prefs,shareFab,true);
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Closes the drawer first so it is not left open behind the share dialog.
                    if(drawer.isDrawerOpen()){
                        drawer.closeDrawer();
                    }

                    String packageName = getPackageName();
                    String description = processText(recipe.getDirections());
                    // Drops the last 132 characters of the plain-text directions. Math.max keeps
                    // the end index at zero or more, so a 200-character text keeps its first 68
                    // characters, while one of 100 characters becomes empty instead of throwing.
                    description = description.substring(0, Math.max(0, description.length() - 132));
                    // The subject joins localized strings, the app name and a Play Store link
                    // built from this app's own package name.
                    String subject = getString(R.string.youcandownload)+ " " + getResources().getString(R.string.app_name) + getString(R.string.fromUrl) + "  https://play.google.com/store/apps/details?id=" + packageName;
                    String message = subject+" \n " + description;
                    // The dialog opens only when the "mahashi_isFullScreenEnabled" preference is
                    // 1, which is also the default when it was never stored; for any other value
                    // the click builds the message and stops there.
                    if (prefs.getInt("mahashi_isFullScreenEnabled", 1)==1) {
                        showShareDialog(message);
                    }



                } catch (Exception e) {
                    // Any exception while building the message, for example from the drawer or the
                    // string lookups, is printed and the click ends without sharing.
                    e.printStackTrace();
                }

            }
        });

        if (recipe != null) {

            // This settings object is captured by the seek-bar listener below, which changes its
            // text zoom.
            WebSettings settings = directionWebView.getSettings();
            Log.e("getDirections()",recipe.getDirections());

            // When the "ACTION_IS_STOLEN" preference is true, the directions are loaded exactly as
            // stored, with no base URL and none of the substitutions made in the other branch.
            if(prefs.getBoolean("ACTION_IS_STOLEN", false)){
                directionWebView.loadData(recipe.getDirections(), "text/html; charset=UTF-8", "utf-8");
            }else {
                String mimeType = "text/html"; // Type of the content
                String encoding = "UTF-8"; // Encoding of the content
                // The asset base URL lets relative paths in the HTML resolve under assets. The
                // replacements hide elements styled display:block, swap the "fontlocation"
                // placeholder for the bundled font file and widen a line-height of 1.5 to 2.5.
                directionWebView.loadDataWithBaseURL("file:///android_asset/", recipe.getDirections().replaceAll("display:block", "display:none").replace("fontlocation", "file:///android_asset/fonts/a-jannat-lt.ttf").replace(" line-height: 1.5;", " line-height: 2.5;"), mimeType, encoding, null);
            }
            directionWebView.setVisibility(View.VISIBLE);

            nameText.setText(recipe.getTitle());

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Text zoom is a percentage, so progress 50 gives 100 percent (normal
                        // size) and progress 75 gives 150 percent; the reachable range depends on
                        // the seek bar's max in the layout.
                        settings.setTextZoom(progress*2);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Stays null if the asset cannot be opened, and the close below checks for that.
            InputStream imageStream = null;
            try {
                // The header image is a file under assets/img.
                imageStream = getAssets().open("img/" + recipe.getImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // load image as Drawable
            Drawable drawable = Drawable.createFromStream(imageStream, null);
            // set image to ImageView
            image.setImageDrawable(drawable);
            // Closed once createFromStream has decoded the image from it.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }



            // A favourite flag of 1 shows a red heart and 0 a white one.
            if (recipe.getFavourite() == 1) {
                favourite.setColorFilter(Color.RED);
            } else {
                favourite.setColorFilter(Color.WHITE);
            }

            // Toggles the flag between 0 and 1. Updating the in-memory recipe keeps later clicks
            // consistent, and updateFavourite stores the new value for this recipe id. Adding
            // plays a one-second swing and removing plays a one-second flash.
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recipe.getFavourite() == 0) {
                        YoYo.with(Techniques.Swing).duration(1000L).playOn(favourite);
                        favourite.setColorFilter(Color.RED);
                        recipe.setFavourite(1);
                        database.updateFavourite(recipe.getRecipeId(), 1);

                    } else {
                        YoYo.with(Techniques.Flash).duration(1000L).playOn(favourite);
                        recipe.setFavourite(0);
                        favourite.setColorFilter(Color.WHITE);
                        database.updateFavourite(recipe.getRecipeId(), 0);
                    }
                }
            });

        }
    }
    /**
     * Builds a title-less dialog with a transparent window, so the themed rounded background of
     * the dialog_share layout shows through. Each of the four buttons dismisses the dialog, calls
     * showInterstitialAd at once and posts its share intent on a Handler to run 700 ms later,
     * after the dialog has closed.
     */
    private void showShareDialog(final String text){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_share);
        LinearLayout linearLayout= dialog.findViewById(R.id.dialog_layout);
        GradientDrawable background = (GradientDrawable) linearLayout.getBackground();
        ThemeHelper.applyFillColorDefault(prefs, linearLayout,background);
        ImageView viber= dialog.findViewById(R.id.btn_viber);
        ImageView share= dialog.findViewById(R.id.btn_share);
        ImageView whatsapp= dialog.findViewById(R.id.btn_whatsapp);
        ImageView messenger= dialog.findViewById(R.id.btn_facebook_messanger);

        // Targets the Viber package directly; if it is not installed, startActivity throws
        // ActivityNotFoundException and a toast reports it.
        viber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent viberIntent = new Intent();
                        viberIntent.setAction(Intent.ACTION_SEND);
                        viberIntent.putExtra(Intent.EXTRA_TEXT, text);
                        viberIntent.setType("text/plain");
                        viberIntent.setPackage("com.viber.voip");
                        try {
                            startActivity(viberIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), getString(R.string.appNotFound), Toast.LENGTH_SHORT).show();
                        }
                    }
                },700);

                showInterstitialAd(DisplayRecipeActivity.this);

            }
        });
        // Works like the Viber button, but for Messenger's package, with the same toast when the
        // app is missing.
        messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // opens facebook messenger app to send data if exist in your device
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent messengerIntent = new Intent();
                        messengerIntent.setAction(Intent.ACTION_SEND);
                        messengerIntent.putExtra(Intent.EXTRA_TEXT, text);
                        messengerIntent.setType("text/plain");
                        messengerIntent.setPackage("com.facebook.orca");
                        try {
                            startActivity(messengerIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), getString(R.string.appNotFound), Toast.LENGTH_SHORT).show();
                        }
                    }
                },700);
                showInterstitialAd(DisplayRecipeActivity.this);

            }
        });

        // Sends without a target package through the system chooser, so any app that handles
        // text/plain can receive the message; no not-found case is caught here.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(shareIntent, "مشاركة مع :"));
                    }
                },700);

                showInterstitialAd(DisplayRecipeActivity.this);

            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Unlike the other buttons, this one checks for the package with
                        // getPackageInfo before building the chooser; with setPackage set, the
                        // chooser offers only WhatsApp's targets.
                        PackageManager pm = getPackageManager();
                        try {

                            Intent waIntent = new Intent(Intent.ACTION_SEND);
                            waIntent.setType("text/plain");
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    /*Check if package exists or not. If not then code
                    in catch block will be called*/
                            waIntent.setPackage("com.whatsapp");

                            waIntent.putExtra(Intent.EXTRA_TEXT, text);
                            startActivity(Intent.createChooser(waIntent, "مشاركة مع"));

                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.appNotFound), Toast.LENGTH_SHORT).show();
                        }
                    }
                },700);


                showInterstitialAd(DisplayRecipeActivity.this);

            }
        });

        // Being cancelable, the dialog can be closed with back without sharing anything.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefs and theme are set before setContentView so the inflated views pick up the chosen
        // theme.
        prefs=AppPrefs.getPrefs(DisplayRecipeActivity.this);
        editor= AppPrefs.getEditor(DisplayRecipeActivity.this);
        ThemeHelper.applyTheme(prefs, this);


        setContentView(R.layout.activity_display_recipe);
        currentActivity = DisplayRecipeActivity.this;
        database = new RecipeDatabase(getApplicationContext());
        // Only the id of the passed recipe is used; the record shown comes from
        // database.getRecipe, so it carries the stored directions and favourite flag.
        FoodRecipe recipe = getIntent().getParcelableExtra("meal_info");
        long recipeId = recipe.getRecipeId();

        FoodRecipe recipeDes = database.getRecipe(recipeId);
        setupDrawer(this, savedInstanceState);
        setupToolbar(this, recipeDes.getTitle());
        setupViews(this);
        setupAds(this);
        // Runs after setupDrawer and setupViews because the share handler closes the drawer and
        // the views it themes must already exist.
        showRecipe(recipeDes);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button acts like back, and the event is still passed on to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // Set again on every resume so currentActivity points at this screen after returning from
        // another activity.
        currentActivity = DisplayRecipeActivity.this;


        super.onResume();
    }
}
