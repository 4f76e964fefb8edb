package com.bravotix.mahashi.Config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;

import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;

import java.util.ArrayList;

/**
 * Has only static members, so callers use it through the class name and each field below is a
 * single copy shared by the whole process.
 */
public class ThemeHelper{

       /**
        * A process-wide flag that starts false; no method in this class reads or writes it, so its
        * meaning lies with the callers that set and test it.
        */
       public static boolean enabled;
       /**
        * A process-wide int that starts at 0; nothing in this class changes it, so any counting
        * happens in callers, and the value lasts only as long as the process.
        */
       public static int counter;
       /**
        * How many recipe taps make one interstitial: the server's ActionsDisplayAds, 2 until it is
        * known, and 0 for none.
        */
       public static int adInterval=2;

       // APPEARANCE

       public static String fontRegular = "a-jannat-lt.ttf";
       /**
        * Only the asset file name of the bold face is held here, as a mutable static String;
        * nothing in this class opens the file, so a caller that reassigns it changes the name
        * every later reader sees.
        */
       public static String fontBold = "a-jannat-lt-bold.ttf";
       /**
        * Starts with the same file name as fontRegular, but the two are separate fields, so
        * reassigning one leaves the other as it was.
        */
       public static String fontDefault = "a-jannat-lt.ttf";

       /**
        * One list created when the class loads and shared by every caller in the process: entries
        * added from one screen are visible from another, and they are gone once the process ends.
        */
       public static ArrayList<FoodRecipe> recipes = new ArrayList<>();

       /**
        * Forces the overlay style named by the saved colour onto the activity's theme and returns
        * the stored text, or an empty string when nothing is saved. For example, a stored "Teal"
        * fails every test up to Teal, applies OverlayPrimaryColorTeal and returns "Teal". Views
        * inflated before the call keep the attributes they already resolved, so it has to run
        * before the layout is built.
        */
       public static String applyTheme(SharedPreferences sp, Activity activity){

                // The presence test comes first so that a device with no saved choice takes the
                // base-theme branch at the end instead of running through the whole chain and
                // matching nothing.
                if(sp.contains("AppColor")){

                        // The "" default is used only if the key disappears between the contains
                        // call and this read; a value of another type stored under this key makes
                        // getString throw ClassCastException.
                        final String appColor = sp.getString("AppColor","");

                        // Each test is a case-sensitive substring match, so "Red" and "DarkRed"
                        // both land here while "red" fails every branch; the first name that
                        // matches wins, which is why the order of the chain matters.
                        if(appColor.contains("Red")){
                            // The true argument forces the overlay's attributes to replace values
                            // already in the theme; with false, attributes the theme already
                            // defines would be kept and the primary colour would not change.
                            activity.getTheme().applyStyle(R.style.OverlayPrimaryColorRed,true);
                        }
                        else {
                            // Amber is reached only if the text lacks "Red", so a value that
                            // carries both names takes the Red overlay.
                            if(appColor.contains("Amber")){
                                activity.getTheme().applyStyle(R.style.OverlayPrimaryColorAmber,true);
                            }
                            else {
                                // BlueGrey has to be tested before both Grey and Blue, since
                                // "BlueGrey" contains each of them. Tracing "BlueGrey": the Red
                                // and Amber tests fail and this one matches. Moving this test
                                // below Grey would give the grey overlay instead.
                                if(appColor.contains("BlueGrey")){
                                    activity.getTheme().applyStyle(R.style.OverlayPrimaryColorBlueGrey,true);
                                }
                                else {
                                    // "Green" shares no substring with the names tested before it,
                                    // so its position only matters for stored text that carries
                                    // two colour names.
                                    if(appColor.contains("Green")){
                                        activity.getTheme().applyStyle(R.style.OverlayPrimaryColorGreen,true);
                                    }
                                    else {
                                        // Brown, like Amber and Green, overlaps with no later
                                        // name, so moving it would not change which overlay a
                                        // single-name value receives.
                                        if(appColor.contains("Brown")){
                                            activity.getTheme().applyStyle(R.style.OverlayPrimaryColorBrown,true);
                                        }
                                        else {
                                            // A plain "Grey" arrives here after failing six
                                            // earlier tests; "BlueGrey" never reaches this point
                                            // because its own branch has already taken it.
                                            if(appColor.contains("Grey")){
                                                activity.getTheme().applyStyle(R.style.OverlayPrimaryColorGrey,true);
                                            }
                                            else {
                                                // LightBlue must come before Blue because
                                                // "LightBlue" contains "Blue". Tracing "LightBlue":
                                                // every test through Grey fails and this one
                                                // matches, so the Blue branch further down never
                                                // sees it.
                                                if(appColor.contains("LightBlue")){
                                                    activity.getTheme().applyStyle(R.style.OverlayPrimaryColorLightBlue,true);
                                                }
                                                else {
                                                    // Lime and the names after it up to Yellow have no
                                                    // substring overlap with any other name in the
                                                    // chain, so each of these branches matches only text
                                                    // containing its own name.
                                                    if(appColor.contains("Lime")){
                                                        activity.getTheme().applyStyle(R.style.OverlayPrimaryColorLime,true);
                                                    }
                                                    else {
                                                        // Orange takes its overlay only after the eight
                                                        // earlier names (Red through Lime) have all been
                                                        // ruled out.
                                                        if(appColor.contains("Orange")){
                                                            activity.getTheme().applyStyle(R.style.OverlayPrimaryColorOrange,true);
                                                        }
                                                        else {
                                                            // Pink is the tenth test, so a stored "Pink" costs
                                                            // ten contains calls before its overlay is applied;
                                                            // the last name in the chain, Basic, costs fifteen.
                                                            if(appColor.contains("Pink")){
                                                                activity.getTheme().applyStyle(R.style.OverlayPrimaryColorPink,true);
                                                            }
                                                            else {
                                                                // A stored "Purple" reaches this test after ten
                                                                // failures and takes OverlayPrimaryColorPurple.
                                                                if(appColor.contains("Purple")){
                                                                    activity.getTheme().applyStyle(R.style.OverlayPrimaryColorPurple,true);
                                                                }
                                                                else {
                                                                    // Teal is matched by plain substring as well, so any
                                                                    // text containing "Teal", wherever it appears,
                                                                    // selects this overlay.
                                                                    if(appColor.contains("Teal")){
                                                                        activity.getTheme().applyStyle(R.style.OverlayPrimaryColorTeal,true);
                                                                    }
                                                                    else {
                                                                        // Yellow is the last single-word colour before the
                                                                        // Blue catch-all.
                                                                        if(appColor.contains("Yellow")){
                                                                            activity.getTheme().applyStyle(R.style.OverlayPrimaryColorYellow,true);
                                                                        }
                                                                        else {
                                                                            // Blue is tested after BlueGrey and LightBlue, so
                                                                            // only text holding neither compound name arrives
                                                                            // here; a bare "Blue", or any other text containing
                                                                            // "Blue", gets OverlayPrimaryColorBlue.
                                                                            if(appColor.contains("Blue")){
                                                                                activity.getTheme().applyStyle(R.style.OverlayPrimaryColorBlue, true);
                                                                            }
                                                                            else {
                                                                                // Basic forces AppTheme, the same style the
                                                                                // no-preference branch applies, so choosing Basic
                                                                                // looks like having no saved choice, although the
                                                                                // method still returns "Basic" and not an empty
                                                                                // string.
                                                                                if(appColor.contains("Basic")){
                                                                                    // Forcing AppTheme resets the primary colour
                                                                                    // attributes to the base theme's values, which
                                                                                    // undoes any overlay applied to this theme object
                                                                                    // earlier.
                                                                                    activity.getTheme().applyStyle(R.style.AppTheme,true);
                                                                                }
                                                                                else {
                                                                                    // NOT SET
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Returns the stored text whether or not a branch matched, so a caller
                        // that needs to know whether an overlay was applied has to check the text
                        // itself.
                        return appColor;

                }else{

                        // With no saved choice the base AppTheme is forced onto the activity, the
                        // same result as a stored "Basic".
                        activity.getTheme().applyStyle(R.style.AppTheme,true);
                        // The empty string is the only way this method reports that no colour has
                        // been saved yet.
                        return "";
                }

         }

       /**
        * Opens the store listing for appPackageName. It tries the store app's market scheme first
        * and falls back to the web details page. The package name is appended to the details query
        * as given, with no encoding, so it must already be a plain package identifier.
        */
       public static void openPlayStore(Context context, final String appPackageName){
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // market scheme, and that exception is what sends control to the web fallback.
                try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                        // The web listing uses the same details query and the same package name,
                        // so both attempts open one listing.
                        String link = "https://play.google.com/store/apps/details?id=" + appPackageName;
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        // resolveActivity returns null when nothing can open the web link; the
                        // check avoids a second ActivityNotFoundException, and in that case the
                        // method returns with no visible effect.
                        if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(webIntent);
                        }
                }
       }

       /**
        * Paints a CollapsingToolbarLayout in the 500 shade of the saved colour, or in colorPrimary
        * when nothing is saved or Basic is stored. All three surfaces get one colour, so the bar
        * looks the same expanded and collapsed. Unlike applyTheme it works on a view that already
        * exists, so it can run at any point after the toolbar is inflated.
        */
       public static void applyToolbarColor(SharedPreferences sp, CollapsingToolbarLayout toolbar){

                // With no preference, control skips the chain and goes straight to the
                // colorPrimary branch at the end.
                if(sp.contains("AppColor")){

                    // Read once into a local; every test below works on this copy, so a preference
                    // change made during the call cannot split the toolbar across two colours.
                    String appColor = sp.getString("AppColor","");

                    // Same ordered substring chain as applyTheme, so "DarkRed" also selects
                    // md_Red_500 here, and any value that applyTheme maps to an overlay gets the
                    // matching 500 resource.
                    if(appColor.contains("Red")){
                        // setBackgroundResource colours the layout itself, which is what shows
                        // while the toolbar is expanded.
                        toolbar.setBackgroundResource(R.color.md_Red_500);
                        // The content scrim is drawn over the toolbar content as the layout
                        // collapses; giving it the same colour as the background keeps the bar
                        // from changing colour when collapsed.
                        toolbar.setContentScrimResource(R.color.md_Red_500);
                        // The status bar scrim is drawn behind the status bar once the layout
                        // collapses, so this third call carries the same colour up under the
                        // status bar.
                        toolbar.setStatusBarScrimResource(R.color.md_Red_500);
                    }
                    else {
                        // "Amber" text reaches this branch only when it lacks "Red", exactly as in
                        // applyTheme.
                        if(appColor.contains("Amber")){
                            toolbar.setBackgroundResource(R.color.md_Amber_500);
                            toolbar.setContentScrimResource(R.color.md_Amber_500);
                            toolbar.setStatusBarScrimResource(R.color.md_Amber_500);
                        }
                        else {
                            // BlueGrey precedes Grey and Blue here too; tracing "BlueGrey" gives
                            // md_BlueGrey_500, never md_Grey_500 or md_Blue_500.
                            if(appColor.contains("BlueGrey")){
                                toolbar.setBackgroundResource(R.color.md_BlueGrey_500);
                                toolbar.setContentScrimResource(R.color.md_BlueGrey_500);
                                toolbar.setStatusBarScrimResource(R.color.md_BlueGrey_500);
                            }
                            else {
                                // "Green" has no overlap with earlier names, so a stored "Green"
                                // gets md_Green_500 for all three surfaces.
                                if(appColor.contains("Green")){
                                    toolbar.setBackgroundResource(R.color.md_Green_500);
                                    toolbar.setContentScrimResource(R.color.md_Green_500);
                                    toolbar.setStatusBarScrimResource(R.color.md_Green_500);
                                }
                                else {
                                    if(appColor.contains("Brown")){
                                        toolbar.setBackgroundResource(R.color.md_Brown_500);
                                        toolbar.setContentScrimResource(R.color.md_Brown_500);
                                        toolbar.setStatusBarScrimResource(R.color.md_Brown_500);
                                    }
                                    else {
                                        // Only a plain "Grey" gets here; "BlueGrey" has already
                                        // been taken two branches up.
                                        if(appColor.contains("Grey")){
                                            toolbar.setBackgroundResource(R.color.md_Grey_500);
                                            toolbar.setContentScrimResource(R.color.md_Grey_500);
                                            toolbar.setStatusBarScrimResource(R.color.md_Grey_500);
                                        }
                                        else {
                                            // "LightBlue" matches here before the Blue test
                                            // further down can claim it, giving md_LightBlue_500.
                                            if(appColor.contains("LightBlue")){
                                                toolbar.setBackgroundResource(R.color.md_LightBlue_500);
                                                toolbar.setContentScrimResource(R.color.md_LightBlue_500);
                                                toolbar.setStatusBarScrimResource(R.color.md_LightBlue_500);
                                            }
                                            else {
                                                // Lime through Yellow each match only text
                                                // containing their own name, so their order among
                                                // themselves does not change the result.
                                                if(appColor.contains("Lime")){
                                                    toolbar.setBackgroundResource(R.color.md_Lime_500);
                                                    toolbar.setContentScrimResource(R.color.md_Lime_500);
                                                    toolbar.setStatusBarScrimResource(R.color.md_Lime_500);
                                                }
                                                else {
                                                    if(appColor.contains("Orange")){
                                                        toolbar.setBackgroundResource(R.color.md_Orange_500);
                                                        toolbar.setContentScrimResource(R.color.md_Orange_500);
                                                        toolbar.setStatusBarScrimResource(R.color.md_Orange_500);
                                                    }
                                                    else {
                                                        if(appColor.contains("Pink")){
                                                            toolbar.setBackgroundResource(R.color.md_Pink_500);
                                                            toolbar.setContentScrimResource(R.color.md_Pink_500);
                                                            toolbar.setStatusBarScrimResource(R.color.md_Pink_500);
                                                        }
                                                        else {
                                                            if(appColor.contains("Purple")){
                                                                toolbar.setBackgroundResource(R.color.md_Purple_500);
                                                                toolbar.setContentScrimResource(R.color.md_Purple_500);
                                                                toolbar.setStatusBarScrimResource(R.color.md_Purple_500);
                                                            }
                                                            else {
                                                                if(appColor.contains("Teal")){
                                                                    toolbar.setBackgroundResource(R.color.md_Teal_500);
                                                                    toolbar.setContentScrimResource(R.color.md_Teal_500);
                                                                    toolbar.setStatusBarScrimResource(R.color.md_Teal_500);
                                                                }
                                                                else {
                                                                    if(appColor.contains("Yellow")){
                                                                        toolbar.setBackgroundResource(R.color.md_Yellow_500);
                                                                        toolbar.setContentScrimResource(R.color.md_Yellow_500);
                                                                        toolbar.setStatusBarScrimResource(R.color.md_Yellow_500);
                                                                    }
                                                                    else {
                                                                        // Blue is the catch-all for any remaining text
                                                                        // containing "Blue"; "SkyBlue", for example, fails
                                                                        // every earlier test and gets md_Blue_500.
                                                                        if(appColor.contains("Blue")){
                                                                            toolbar.setBackgroundResource(R.color.md_Blue_500);
                                                                            toolbar.setContentScrimResource(R.color.md_Blue_500);
                                                                            toolbar.setStatusBarScrimResource(R.color.md_Blue_500);
                                                                        }
                                                                        else {
                                                                            // Basic maps to colorPrimary, the same resource as
                                                                            // the no-preference branch, so on the toolbar Basic
                                                                            // and no saved choice look identical.
                                                                            if(appColor.contains("Basic")){
                                                                                toolbar.setBackgroundResource(R.color.colorPrimary);
                                                                                toolbar.setContentScrimResource(R.color.colorPrimary);
                                                                                toolbar.setStatusBarScrimResource(R.color.colorPrimary);
                                                                            }
                                                                            else {
                                                                                // NOT SET.
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }else{

                        // No saved choice: all three surfaces get colorPrimary. Text that matches
                        // no name never reaches this branch and leaves whatever colours the layout
                        // already had.
                        toolbar.setBackgroundResource(R.color.colorPrimary);
                        toolbar.setContentScrimResource(R.color.colorPrimary);
                        toolbar.setStatusBarScrimResource(R.color.colorPrimary);

                }

         }

       /**
        * Sets a plain background colour on view from the saved colour family. shade selects the
        * tone: 1 gives the 300 shade, 2 the 500 shade, and, when a colour is saved, any other
        * value the 700 shade. Without a saved colour only 1, 2 and 3 are handled, mapped to
        * colorAccent, colorPrimary and colorPrimaryDark, and any other shade leaves the background
        * alone. For example, a saved "Pink" with shade 0 gives md_Pink_700, but with nothing saved
        * shade 0 changes nothing.
        */
       public static void applyBackgroundShade(SharedPreferences sp, View view, int shade){

                 // The saved-colour branch and the fallback branch treat out-of-range shades
                 // differently: the first has a default label, the second does not.
                 if(sp.contains("AppColor")){

                    // The colour text is read before the switch, so each case below tests the same
                    // string.
                    String appColor = sp.getString("AppColor","");

                    // The switch picks the tone first, so each case repeats the full fifteen-name
                    // chain for its own shade.
                    switch (shade) {

                        // Case 1 draws from the 300 resources, the lightest tone this method
                        // offers.
                        case 1:
                            // 300 Shade
                            if(appColor.contains("Red")){
                                // getColor turns the colour resource id into a packed ARGB int,
                                // which setBackgroundColor requires; passing the id itself would
                                // be read as a colour value.
                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Red_300));
                            }
                            else {
                                if(appColor.contains("Amber")){
                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Amber_300));
                                }
                                else {
                                    // BlueGrey is tested before Grey and Blue here as well; a
                                    // stored "BlueGrey" with shade 1 gets md_BlueGrey_300.
                                    if(appColor.contains("BlueGrey")){
                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_BlueGrey_300));
                                    }
                                    else {
                                        if(appColor.contains("Green")){
                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Green_300));
                                        }
                                        else {
                                            if(appColor.contains("Brown")){
                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Brown_300));
                                            }
                                            else {
                                                // Only a plain "Grey" reaches this test; with shade
                                                // 1 it gives md_Grey_300.
                                                if(appColor.contains("Grey")){
                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Grey_300));
                                                }
                                                else {
                                                    // "LightBlue" with shade 1 lands here and gets
                                                    // md_LightBlue_300 before the Blue test can claim
                                                    // it.
                                                    if(appColor.contains("LightBlue")){
                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_LightBlue_300));
                                                    }
                                                    else {
                                                        if(appColor.contains("Lime")){
                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Lime_300));
                                                        }
                                                        else {
                                                            if(appColor.contains("Orange")){
                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Orange_300));
                                                            }
                                                            else {
                                                                if(appColor.contains("Pink")){
                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Pink_300));
                                                                }
                                                                else {
                                                                    if(appColor.contains("Purple")){
                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_Purple_300));
                                                                    }
                                                                    else {
                                                                        if(appColor.contains("Teal")){
                                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Teal_300));
                                                                        }
                                                                        else {
                                                                            if(appColor.contains("Yellow")){
                                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Yellow_300));
                                                                            }
                                                                            else {
                                                                                // Any remaining text containing "Blue" gets
                                                                                // md_Blue_300 at shade 1.
                                                                                if(appColor.contains("Blue")){
                                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Blue_300));
                                                                                }
                                                                                else {
                                                                                    // For Basic the 300 slot maps to colorAccent, the
                                                                                    // same resource the no-preference branch uses for
                                                                                    // shade 1, so Basic and no saved choice match at
                                                                                    // this tone.
                                                                                    if(appColor.contains("Basic")){
                                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.colorAccent));
                                                                                    }
                                                                                    else {
                                                                                        // NOT SET.
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The break stops case 1 from falling into case 2, which would repaint
                            // the view with the 500 shade.
                            break;

                        // Case 2 uses the 500 tones, the same ones applyToolbarColor uses, so a
                        // view painted at shade 2 matches a themed toolbar.
                        case 2:
                            // 500 Shade
                            if(appColor.contains("Red")){
                                // "Red" with shade 2 gives md_Red_500.
                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Red_500));
                            }
                            else {
                                if(appColor.contains("Amber")){
                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Amber_500));
                                }
                                else {
                                    // BlueGrey again takes precedence over Grey and Blue in the
                                    // 500 chain.
                                    if(appColor.contains("BlueGrey")){
                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_BlueGrey_500));
                                    }
                                    else {
                                        if(appColor.contains("Green")){
                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Green_500));
                                        }
                                        else {
                                            if(appColor.contains("Brown")){
                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Brown_500));
                                            }
                                            else {
                                                if(appColor.contains("Grey")){
                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Grey_500));
                                                }
                                                else {
                                                    // "LightBlue" with shade 2 gives md_LightBlue_500
                                                    // here, ahead of the Blue test.
                                                    if(appColor.contains("LightBlue")){
                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_LightBlue_500));
                                                    }
                                                    else {
                                                        if(appColor.contains("Lime")){
                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Lime_500));
                                                        }
                                                        else {
                                                            if(appColor.contains("Orange")){
                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Orange_500));
                                                            }
                                                            else {
                                                                if(appColor.contains("Pink")){
                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Pink_500));
                                                                }
                                                                else {
                                                                    if(appColor.contains("Purple")){
                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_Purple_500));
                                                                    }
                                                                    else {
                                                                        if(appColor.contains("Teal")){
                                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Teal_500));
                                                                        }
                                                                        else {
                                                                            if(appColor.contains("Yellow")){
                                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Yellow_500));
                                                                            }
                                                                            else {
                                                                                if(appColor.contains("Blue")){
                                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Blue_500));
                                                                                }
                                                                                else {
                                                                                    // Basic maps to colorPrimary in the 500 slot,
                                                                                    // matching the fallback for shade 2.
                                                                                    if(appColor.contains("Basic")){
                                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.colorPrimary));
                                                                                    }
                                                                                    else {
                                                                                        // NOT SET.
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        // Without this break, case 2 would fall through into default and end on
                        // the 700 shade.
                        break;

                        // default takes 3 and every other value, including 0 and negative numbers,
                        // so a caller passing 4 still gets the darkest tone when a colour is
                        // saved.
                        default:
                             // 700 shade
                            if(appColor.contains("Red")){
                                // "Red" with shade 3 gives md_Red_700; the same result comes from
                                // shade 7 or -1.
                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Red_700));
                            }
                            else {
                                if(appColor.contains("Amber")){
                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Amber_700));
                                }
                                else {
                                    // BlueGrey in the 700 chain gives md_BlueGrey_700 for any
                                    // shade other than 1 or 2.
                                    if(appColor.contains("BlueGrey")){
                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_BlueGrey_700));
                                    }
                                    else {
                                        if(appColor.contains("Green")){
                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Green_700));
                                        }
                                        else {
                                            if(appColor.contains("Brown")){
                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Brown_700));
                                            }
                                            else {
                                                if(appColor.contains("Grey")){
                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Grey_700));
                                                }
                                                else {
                                                    // "LightBlue" with shade 3 gives md_LightBlue_700.
                                                    if(appColor.contains("LightBlue")){
                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_LightBlue_700));
                                                    }
                                                    else {
                                                        if(appColor.contains("Lime")){
                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Lime_700));
                                                        }
                                                        else {
                                                            if(appColor.contains("Orange")){
                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Orange_700));
                                                            }
                                                            else {
                                                                if(appColor.contains("Pink")){
                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Pink_700));
                                                                }
                                                                else {
                                                                    if(appColor.contains("Purple")){
                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.md_Purple_700));
                                                                    }
                                                                    else {
                                                                        if(appColor.contains("Teal")){
                                                                            view.setBackgroundColor(view.getResources().getColor(R.color.md_Teal_700));
                                                                        }
                                                                        else {
                                                                            if(appColor.contains("Yellow")){
                                                                                view.setBackgroundColor(view.getResources().getColor(R.color.md_Yellow_700));
                                                                            }
                                                                            else {
                                                                                if(appColor.contains("Blue")){
                                                                                    view.setBackgroundColor(view.getResources().getColor(R.color.md_Blue_700));
                                                                                }
                                                                                else {
                                                                                    // Basic in the 700 slot maps to colorPrimaryDark,
                                                                                    // matching the fallback for shade 3.
                                                                                    if(appColor.contains("Basic")){
                                                                                        view.setBackgroundColor(view.getResources().getColor(R.color.colorPrimaryDark));
                                                                                    }
                                                                                    else {
                                                                                            // Not Set.
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        break;
                    }

                }else{
                    // DEFAULT CASE 1: // 300
                    // DEFAULT CASE 2: // 500
                    // DEFAULT CASE 3: // 700

                    switch (shade) {

                        // Fallback shade 1 gives colorAccent, the Basic counterpart of the 300
                        // tones.
                        case 1:
                            // 300 Shade

                            view.setBackgroundColor(view.getResources().getColor(R.color.colorAccent));
                            break;

                        // Fallback shade 2 gives colorPrimary.
                        case 2:
                        // 500 Shade

                        view.setBackgroundColor(view.getResources().getColor(R.color.colorPrimary));
                        break;

                         // Only 3 is listed here and there is no default label, so with nothing
                         // saved a shade outside 1 to 3 leaves the background as it was.
                         case 3:

                        // Fallback shade 3 gives colorPrimaryDark.
                        view.setBackgroundColor(view.getResources().getColor(R.color.colorPrimaryDark));
                        break;

                    }
                }

 }

        /**
         * Gives a GradientDrawable a stroke 4 pixels wide in the 700 shade of the saved colour.
         * Basic and a missing preference both give colorPrimary here, not colorPrimaryDark. The
         * view only supplies Resources for the colour lookup; the drawable itself is changed. The
         * width is in pixels, so on a screen with three pixels per dp the line is about 1.33 dp
         * wide.
         */
        public static void applyStrokeColor700(SharedPreferences sp, View view, GradientDrawable shape){

                // Only API 21 exactly uses the ColorStateList overload of setStroke, which exists
                // from API 21; every other level, older or newer, uses the int overload in the
                // second half, so a colour change must be made in both halves to keep them
                // consistent.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                        // if SDK INT is LOLLIPOP

                        if(sp.contains("AppColor")){

                        // This read happens only when the key exists; a missing key drops to the
                        // colorPrimary stroke at the end of this half.
                        final String appColor = sp.getString("AppColor","");

                        // ColorStateList.valueOf wraps the single int in a state list that holds
                        // that colour for every state, so the stroke does not change when the view
                        // is pressed or focused.
                        if(appColor.contains("Red")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_700))); }
                        else {
                                if(appColor.contains("Amber")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_700))); }
                                else {
                                        // BlueGrey precedes Grey and Blue, so "BlueGrey" gives
                                        // md_BlueGrey_700 here.
                                        if(appColor.contains("BlueGrey")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_700))); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_700))); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_700))); }
                                                        else {
                                                                // Only a plain "Grey" reaches this test and gets
                                                                // md_Grey_700.
                                                                if(appColor.contains("Grey")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_700))); }
                                                                else {

                                                                        // "LightBlue" is caught here before the Blue test
                                                                        // and gets md_LightBlue_700.
                                                                        if(appColor.contains("LightBlue")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_700))); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_700))); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_700))); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_700))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_700))); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_700))); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_700))); }
                                                                                                                        else {

                                                                                                                                // Remaining text with "Blue", such as "SkyBlue",
                                                                                                                                // gets md_Blue_700.
                                                                                                                                if(appColor.contains("Blue")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_700))); }
                                                                                                                                else {

                                                                                                                                     // Basic gives colorPrimary here, matching the
                                                                                                                                     // missing-key stroke, unlike applyBackgroundShade
                                                                                                                                     // and applyFabTint, which use colorPrimaryDark for
                                                                                                                                     // their dark tone.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
            }
            else {
                  // Not Lollipop

                  if(sp.contains("AppColor")){

                        // Same read and chain as the API 21 half, but each branch passes the plain
                        // int colour.
                        final String appColor = sp.getString("AppColor","");

                        // The int overload of setStroke takes the colour value directly, with no
                        // state list.
                        if(appColor.contains("Red")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Red_700)); }
                        else {
                                if(appColor.contains("Amber")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Amber_700)); }
                                else {
                                        // BlueGrey precedes Grey and Blue in this half as well.
                                        if(appColor.contains("BlueGrey")){ shape.setStroke(4, view.getResources().getColor(R.color.md_BlueGrey_700)); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Green_700)); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Brown_700)); }
                                                        else {
                                                                if(appColor.contains("Grey")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Grey_700)); }
                                                                else {

                                                                        // LightBlue is tested before Blue in this half too.
                                                                        if(appColor.contains("LightBlue")){ shape.setStroke(4, view.getResources().getColor(R.color.md_LightBlue_700)); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Lime_700)); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Orange_700)); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Pink_700)); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Purple_700)); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Teal_700)); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Yellow_700)); }
                                                                                                                        else {

                                                                                                                                // The catch-all for remaining "Blue" text, matching
                                                                                                                                // the API 21 half's result.
                                                                                                                                if(appColor.contains("Blue")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Blue_700)); }
                                                                                                                                else {

                                                                                                                                     // Basic again gives colorPrimary, identical to the
                                                                                                                                     // missing-key stroke on these levels.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setStroke(4, view.getResources().getColor(R.color.colorPrimary)); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setStroke(4, view.getResources().getColor(R.color.colorPrimary)); }

            }

         }

        /**
         * Same structure as applyStrokeColor700 but with 500 tones: a 4-pixel stroke on the given
         * drawable, colour looked up through the view's Resources. Basic and a missing key still
         * give colorPrimary, so for those two cases both stroke methods draw the same line.
         * Example: "Lime" on API 28 takes the int branch and gets md_Lime_500.
         */
        public static void applyStrokeColor500(SharedPreferences sp, View view, GradientDrawable shape){

                // The API 21 split works as in applyStrokeColor700: the ColorStateList overload
                // there, the int overload at every other level.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                        // if SDK INT is LOLLIPOP

                        if(sp.contains("AppColor")){

                        // Read only when the key exists; a missing key falls to the colorPrimary
                        // stroke closing this half.
                        final String appColor = sp.getString("AppColor","");

                        // "Red" gives a md_Red_500 stroke wrapped in a one-colour state list.
                        if(appColor.contains("Red")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_500))); }
                        else {
                                if(appColor.contains("Amber")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_500))); }
                                else {
                                        // "BlueGrey" matches here before Grey and Blue.
                                        if(appColor.contains("BlueGrey")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_500))); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_500))); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_500))); }
                                                        else {
                                                                if(appColor.contains("Grey")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_500))); }
                                                                else {

                                                                        // "LightBlue" matches here, so the Blue branch never
                                                                        // sees it.
                                                                        if(appColor.contains("LightBlue")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_500))); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_500))); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_500))); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_500))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_500))); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_500))); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_500))); }
                                                                                                                        else {

                                                                                                                                // Any text still containing "Blue" gets md_Blue_500.
                                                                                                                                if(appColor.contains("Blue")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_500))); }
                                                                                                                                else {

                                                                                                                                     // Basic gives colorPrimary, the same as the
                                                                                                                                     // missing-key case.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setStroke(4,  ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
            }
            else {
                  // Not Lollipop

                  if(sp.contains("AppColor")){

                        // The half for every level but 21 reads the same key and walks the same
                        // chain.
                        final String appColor = sp.getString("AppColor","");

                        // Plain int colour for the int overload of setStroke.
                        if(appColor.contains("Red")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Red_500)); }
                        else {
                                if(appColor.contains("Amber")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Amber_500)); }
                                else {
                                        // BlueGrey before Grey and Blue, as in every chain here.
                                        if(appColor.contains("BlueGrey")){ shape.setStroke(4, view.getResources().getColor(R.color.md_BlueGrey_500)); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Green_500)); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Brown_500)); }
                                                        else {
                                                                if(appColor.contains("Grey")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Grey_500)); }
                                                                else {

                                                                        // LightBlue before Blue here too.
                                                                        if(appColor.contains("LightBlue")){ shape.setStroke(4, view.getResources().getColor(R.color.md_LightBlue_500)); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Lime_500)); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Orange_500)); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Pink_500)); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Purple_500)); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Teal_500)); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Yellow_500)); }
                                                                                                                        else {

                                                                                                                                // Catch-all for remaining "Blue" text.
                                                                                                                                if(appColor.contains("Blue")){ shape.setStroke(4, view.getResources().getColor(R.color.md_Blue_500)); }
                                                                                                                                else {

                                                                                                                                     // Basic gives colorPrimary on these levels as well.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setStroke(4, view.getResources().getColor(R.color.colorPrimary)); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setStroke(4, view.getResources().getColor(R.color.colorPrimary)); }

            }

         }

        /**
         * Tints a button's background with the saved colour: 700 tones when shadeDark is true and
         * 500 tones otherwise. Basic maps to colorPrimaryDark or colorPrimary, and a missing
         * preference gives colorPrimary for either shade. The annotation silences lint's
         * restricted-API warning for the support-library tint setter called on
         * FloatingActionButton. Example: shadeDark false with "Orange" on a FloatingActionButton
         * on API 26 gives md_Orange_500 through setSupportBackgroundTintList.
         */
        @SuppressLint("RestrictedApi")
        public static void applyFabTint(SharedPreferences sp, final View view, boolean shadeDark){

                 // Both conditions must hold for this path, and the instanceof test guarantees
                 // that the casts below succeed; a FloatingActionButton below API 21, or any other
                 // view at any level, takes the ViewCompat branch instead.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  && view instanceof FloatingActionButton){
                        // Lollipop or newer and the view is a FloatingActionButton

                        if(sp.contains("AppColor")){

                        // Read only when the key exists; otherwise the FloatingActionButton gets
                        // colorPrimary whatever shadeDark says.
                        final String appColor = sp.getString("AppColor","");

                        // shadeDark picks the tone before the colour name is tested, so both
                        // halves repeat the full chain.
                        if(shadeDark){
                                // 700

                                if(appColor.contains("Red")){ ((FloatingActionButton) view).setBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_700))); }
                                else {
                                        // A one-colour state list makes the tint the same in every
                                        // state of the button.
                                        if(appColor.contains("Amber")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_700))); }
                                        else {
                                                // BlueGrey comes before Grey and Blue in the dark
                                                // chain.
                                                if(appColor.contains("BlueGrey")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_700))); }
                                                else {
                                                        if(appColor.contains("Green")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_700))); }
                                                        else {

                                                                if(appColor.contains("Brown")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_700))); }
                                                                else {
                                                                        if(appColor.contains("Grey")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_700))); }
                                                                        else {

                                                                                // "LightBlue" gets md_LightBlue_700 here, ahead of
                                                                                // the Blue test.
                                                                                if(appColor.contains("LightBlue")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_700))); }
                                                                                else {
                                                                                        if(appColor.contains("Lime")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_700))); }
                                                                                        else {

                                                                                                if(appColor.contains("Orange")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_700))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Pink")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_700))); }
                                                                                                        else {

                                                                                                                if(appColor.contains("Purple")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_700))); }
                                                                                                                else {
                                                                                                                        if(appColor.contains("Teal")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_700))); }
                                                                                                                        else {

                                                                                                                                if(appColor.contains("Yellow")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_700))); }
                                                                                                                                else {

                                                                                                                                        if(appColor.contains("Blue")){ ((FloatingActionButton) view).setBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_700))); }
                                                                                                                                        else {
                                                                                                                                             // Basic in the dark half gives colorPrimaryDark, the
                                                                                                                                             // only place in this method where the fallback
                                                                                                                                             // family's dark colour is used.
                                                                                                                                             if(appColor.contains("Basic")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimaryDark))); }
                                                                                                                                             else {
                                                                                                                                                // NOT SET
                                                                                                                                             }
                                                                                                                                        }

                                                                                                                                }
                                                                                                                        }

                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                            }else{
                                // 500

                                 if(appColor.contains("Red")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_500))); }
                                else {
                                        // The 500 half has the same order of names; "Red" sets
                                        // md_Red_500 in the line above.
                                        if(appColor.contains("Amber")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_500))); }
                                        else {
                                                // BlueGrey precedes Grey and Blue in this half too.
                                                if(appColor.contains("BlueGrey")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_500))); }
                                                else {
                                                        if(appColor.contains("Green")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_500))); }
                                                        else {

                                                                if(appColor.contains("Brown")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_500))); }
                                                                else {
                                                                        if(appColor.contains("Grey")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_500))); }
                                                                        else {

                                                                                // "LightBlue" gets md_LightBlue_500 here before the
                                                                                // Blue test.
                                                                                if(appColor.contains("LightBlue")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_500))); }
                                                                                else {
                                                                                        if(appColor.contains("Lime")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_500))); }
                                                                                        else {

                                                                                                if(appColor.contains("Orange")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_500))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Pink")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_500))); }
                                                                                                        else {

                                                                                                                if(appColor.contains("Purple")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_500))); }
                                                                                                                else {
                                                                                                                        if(appColor.contains("Teal")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_500))); }
                                                                                                                        else {

                                                                                                                                if(appColor.contains("Yellow")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_500))); }
                                                                                                                                else {

                                                                                                                                        // Remaining "Blue" text gets md_Blue_500.
                                                                                                                                        if(appColor.contains("Blue")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_500))); }
                                                                                                                                        else {

                                                                                                                                             // Basic in the light half gives colorPrimary, the
                                                                                                                                             // same as the missing-key case.
                                                                                                                                             if(appColor.contains("Basic")){ ((FloatingActionButton) view).setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                             else {
                                                                                                                                                // NOT SET
                                                                                                                                             }
                                                                                                                                        }

                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                            }

                }else{ FloatingActionButton fab = (FloatingActionButton) view; fab.setSupportBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }

            }
            else {
                  // Older SDK or not a FloatingActionButton

                  if(sp.contains("AppColor")){

                        // This branch serves any view below API 21 and any
                        // non-FloatingActionButton view at any level, using ViewCompat so the call
                        // compiles and runs on every level.
                        final String appColor = sp.getString("AppColor","");

                            // The same shadeDark split as above, with 700 tones when it is true.
                            if(shadeDark){

                                // On API 21 and newer ViewCompat uses the platform tint call;
                                // below that it applies the tint only where the view supports
                                // background tinting, so a plain view there may show no change.
                                if(appColor.contains("Red")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_700))); }
                                else {
                                        if(appColor.contains("Amber")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_700))); }
                                        else {
                                                // BlueGrey before Grey and Blue in this chain as
                                                // well.
                                                if(appColor.contains("BlueGrey")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_700))); }
                                                else {
                                                        if(appColor.contains("Green")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_700))); }
                                                        else {

                                                                if(appColor.contains("Brown")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_700))); }
                                                                else {
                                                                        if(appColor.contains("Grey")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_700))); }
                                                                        else {

                                                                                // "LightBlue" gets md_LightBlue_700 here.
                                                                                if(appColor.contains("LightBlue")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_700))); }
                                                                                else {
                                                                                        if(appColor.contains("Lime")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_700))); }
                                                                                        else {

                                                                                                if(appColor.contains("Orange")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_700))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Pink")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_700))); }
                                                                                                        else {

                                                                                                                if(appColor.contains("Purple")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_700))); }
                                                                                                                else {
                                                                                                                        if(appColor.contains("Teal")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_700))); }
                                                                                                                        else {

                                                                                                                                if(appColor.contains("Yellow")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_700))); }
                                                                                                                                else {

                                                                                                                                        // Catch-all for remaining "Blue" text in the dark
                                                                                                                                        // chain.
                                                                                                                                        if(appColor.contains("Blue")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_700))); }
                                                                                                                                        else {
                                                                                                                                             // Basic gives colorPrimaryDark, as on the
                                                                                                                                             // FloatingActionButton path.
                                                                                                                                             if(appColor.contains("Basic")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimaryDark))); }
                                                                                                                                             else {
                                                                                                                                                // NOT SET
                                                                                                                                             }
                                                                                                                                        }

                                                                                                                                }
                                                                                                                        }

                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                            }else{

                                // 500

                                 if(appColor.contains("Red")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_500))); }
                                else {
                                        // 500 chain for the ViewCompat path; Amber is reached only
                                        // without "Red" in the text.
                                        if(appColor.contains("Amber")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_500))); }
                                        else {
                                                if(appColor.contains("BlueGrey")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_500))); }
                                                else {
                                                        if(appColor.contains("Green")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_500))); }
                                                        else {

                                                                if(appColor.contains("Brown")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_500))); }
                                                                else {
                                                                        if(appColor.contains("Grey")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_500))); }
                                                                        else {

                                                                                // "LightBlue" gets md_LightBlue_500 before the Blue
                                                                                // test.
                                                                                if(appColor.contains("LightBlue")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_500))); }
                                                                                else {
                                                                                        if(appColor.contains("Lime")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_500))); }
                                                                                        else {

                                                                                                if(appColor.contains("Orange")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_500))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Pink")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_500))); }
                                                                                                        else {

                                                                                                                if(appColor.contains("Purple")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_500))); }
                                                                                                                else {
                                                                                                                        if(appColor.contains("Teal")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_500))); }
                                                                                                                        else {

                                                                                                                                if(appColor.contains("Yellow")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_500))); }
                                                                                                                                else {

                                                                                                                                        // Remaining "Blue" text gets md_Blue_500.
                                                                                                                                        if(appColor.contains("Blue")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_500))); }
                                                                                                                                        else {
                                                                                                                                             // Basic gives colorPrimary in the light half.
                                                                                                                                             if(appColor.contains("Basic")){ ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                             else {
                                                                                                                                                // NOT SET
                                                                                                                                             }
                                                                                                                                        }

                                                                                                                                }
                                                                                                                        }

                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                            }

                }else{

                    // With no saved colour the view gets colorPrimary whatever shadeDark is,
                    // matching the FloatingActionButton path.
                    ViewCompat.setBackgroundTintList(view,ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary)));
                }

            }

          }

        /**
         * Logs message at error priority under the caller's own tag, so entries can be filtered by
         * the tag the caller chooses.
         */
        public static void logError(String TAG, String message){
                Log.e(TAG,message);
        }

        /**
         * Sets the fill colour of a GradientDrawable from the saved colour. Only Red takes its 300
         * shade here; every other named colour takes its 500 shade, so for all names but Red the
         * result equals applyFillColorDefault. Basic and a missing key give colorPrimary. Example:
         * "Red" on API 30 gives md_Red_300, while "Green" gives md_Green_500.
         */
        public static void applyFillColorLight(SharedPreferences sp, View view, GradientDrawable shape){

                // Only API 21 exactly uses the ColorStateList overload of setColor, which exists
                // from API 21; every other level uses the int overload, so both halves must change
                // together.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                        // if SDK INT is LOLLIPOP

                        if(sp.contains("AppColor")){

                        // Read only when the key exists; a missing key falls to the colorPrimary
                        // fill at the end of this half.
                        final String appColor = sp.getString("AppColor","");

                        // Red is the one name mapped to a 300 resource in this method.
                        if(appColor.contains("Red")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_300))); }
                        else {
                                // From Amber on, each branch uses a 500 resource, the same as
                                // applyFillColorDefault.
                                if(appColor.contains("Amber")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_500))); }
                                else {
                                        // BlueGrey precedes Grey and Blue, so "BlueGrey" fills
                                        // with md_BlueGrey_500.
                                        if(appColor.contains("BlueGrey")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_500))); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_500))); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_500))); }
                                                        else {
                                                                if(appColor.contains("Grey")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_500))); }
                                                                else {

                                                                        // "LightBlue" fills with md_LightBlue_500 here,
                                                                        // ahead of the Blue test.
                                                                        if(appColor.contains("LightBlue")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_500))); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_500))); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_500))); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_500))); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_500))); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_500))); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_500))); }
                                                                                                                        else {

                                                                                                                                // Remaining "Blue" text fills with md_Blue_500.
                                                                                                                                if(appColor.contains("Blue")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_500))); }
                                                                                                                                else {

                                                                                                                                     // Basic fills with colorPrimary, the same as the
                                                                                                                                     // missing-key case.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
            }
            else {
                  // Not Lollipop

                  if(sp.contains("AppColor")){

                        // The half for every level but 21 repeats the chain with plain int
                        // colours.
                        final String appColor = sp.getString("AppColor","");

                        // Red takes md_Red_300 on these levels too, matching the API 21 half.
                        if(appColor.contains("Red")){ shape.setColor(view.getResources().getColor(R.color.md_Red_300)); }
                        else {
                                // Amber and the names after it use 500 resources on these levels
                                // as well.
                                if(appColor.contains("Amber")){ shape.setColor(view.getResources().getColor(R.color.md_Amber_500)); }
                                else {
                                        if(appColor.contains("BlueGrey")){ shape.setColor(view.getResources().getColor(R.color.md_BlueGrey_500)); }
                                        else {
                                                if(appColor.contains("Green")){ shape.setColor(view.getResources().getColor(R.color.md_Green_500)); }
                                                else {

                                                        if(appColor.contains("Brown")){ shape.setColor(view.getResources().getColor(R.color.md_Brown_500)); }
                                                        else {
                                                                if(appColor.contains("Grey")){ shape.setColor(view.getResources().getColor(R.color.md_Grey_500)); }
                                                                else {

                                                                        // LightBlue before Blue in this half.
                                                                        if(appColor.contains("LightBlue")){ shape.setColor(view.getResources().getColor(R.color.md_LightBlue_500)); }
                                                                        else {
                                                                                if(appColor.contains("Lime")){ shape.setColor(view.getResources().getColor(R.color.md_Lime_500)); }
                                                                                else {

                                                                                        if(appColor.contains("Orange")){ shape.setColor(view.getResources().getColor(R.color.md_Orange_500)); }
                                                                                        else {

                                                                                                if(appColor.contains("Pink")){ shape.setColor(view.getResources().getColor(R.color.md_Pink_500)); }
                                                                                                else {

                                                                                                        if(appColor.contains("Purple")){ shape.setColor(view.getResources().getColor(R.color.md_Purple_500)); }
                                                                                                        else {
                                                                                                                if(appColor.contains("Teal")){ shape.setColor(view.getResources().getColor(R.color.md_Teal_500)); }
                                                                                                                else {

                                                                                                                        if(appColor.contains("Yellow")){ shape.setColor(view.getResources().getColor(R.color.md_Yellow_500)); }
                                                                                                                        else {

                                                                                                                                // Catch-all for remaining "Blue" text.
                                                                                                                                if(appColor.contains("Blue")){ shape.setColor(view.getResources().getColor(R.color.md_Blue_500)); }
                                                                                                                                else {

                                                                                                                                     // Basic fills with colorPrimary here too.
                                                                                                                                     if(appColor.contains("Basic")){ shape.setColor(view.getResources().getColor(R.color.colorPrimary)); }
                                                                                                                                     else {
                                                                                                                                        // NOT SET
                                                                                                                                     }
                                                                                                                                }

                                                                                                                        }
                                                                                                                }

                                                                                                        }

                                                                                                }

                                                                                        }

                                                                               }

                                                                        }

                                                                }

                                                        }

                                                }

                                        }

                                }

                        }

                }else{ shape.setColor(view.getResources().getColor(R.color.colorPrimary)); }

            }

        }

        /**
         * Sets the fill colour of a GradientDrawable to the 500 shade of the saved colour, with
         * Basic and a missing key giving colorPrimary, so the fill matches the toolbar colour from
         * applyToolbarColor. Example: "Purple" on API 21 takes the ColorStateList branch and fills
         * with md_Purple_500.
         */
        public static void applyFillColorDefault(SharedPreferences sp, View view, GradientDrawable shape){

             // API 21 exactly uses the ColorStateList overload of setColor; every other level uses
             // the int overload below.
             if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                     // if SDK INT is LOLLIPOP

                     if(sp.contains("AppColor")){

                     // Read only when the key exists; otherwise the colorPrimary fill closing this
                     // half is used.
                     final String appColor = sp.getString("AppColor","");

                     // A one-colour state list keeps the fill the same in every drawable state.
                     if(appColor.contains("Red")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Red_500))); }
                     else {
                             if(appColor.contains("Amber")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Amber_500))); }
                             else {
                                     // BlueGrey precedes Grey and Blue, so "BlueGrey" fills with
                                     // md_BlueGrey_500.
                                     if(appColor.contains("BlueGrey")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_BlueGrey_500))); }
                                     else {
                                             if(appColor.contains("Green")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Green_500))); }
                                             else {

                                                     if(appColor.contains("Brown")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Brown_500))); }
                                                     else {
                                                             if(appColor.contains("Grey")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Grey_500))); }
                                                             else {

                                                                     // "LightBlue" fills with md_LightBlue_500 before the
                                                                     // Blue test can take it.
                                                                     if(appColor.contains("LightBlue")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_LightBlue_500))); }
                                                                     else {
                                                                             if(appColor.contains("Lime")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Lime_500))); }
                                                                             else {

                                                                                     if(appColor.contains("Orange")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Orange_500))); }
                                                                                     else {

                                                                                             if(appColor.contains("Pink")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Pink_500))); }
                                                                                             else {

                                                                                                     if(appColor.contains("Purple")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Purple_500))); }
                                                                                                     else {
                                                                                                             if(appColor.contains("Teal")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Teal_500))); }
                                                                                                             else {

                                                                                                                     if(appColor.contains("Yellow")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Yellow_500))); }
                                                                                                                     else {

                                                                                                                             // Remaining "Blue" text fills with md_Blue_500.
                                                                                                                             if(appColor.contains("Blue")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.md_Blue_500))); }
                                                                                                                             else {

                                                                                                                                  // Basic fills with colorPrimary, the same as having
                                                                                                                                  // no saved colour.
                                                                                                                                  if(appColor.contains("Basic")){ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
                                                                                                                                  else {
                                                                                                                                     // NOT SET
                                                                                                                                  }
                                                                                                                             }

                                                                                                                     }
                                                                                                             }

                                                                                                     }

                                                                                             }

                                                                                     }

                                                                            }

                                                                     }

                                                             }

                                                     }

                                             }

                                     }

                             }

                     }

             }else{ shape.setColor(ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary))); }
         }
         else {
               // Not Lollipop

               if(sp.contains("AppColor")){

                     // The half for every level but 21 reads the same key and walks the same
                     // chain.
                     final String appColor = sp.getString("AppColor","");

                     // The plain int colour goes straight to the int overload of setColor.
                     if(appColor.contains("Red")){ shape.setColor(view.getResources().getColor(R.color.md_Red_500)); }
                     else {
                             if(appColor.contains("Amber")){ shape.setColor(view.getResources().getColor(R.color.md_Amber_500)); }
                             else {
                                     // BlueGrey before Grey and Blue in this half as well.
                                     if(appColor.contains("BlueGrey")){ shape.setColor(view.getResources().getColor(R.color.md_BlueGrey_500)); }
                                     else {
                                             if(appColor.contains("Green")){ shape.setColor(view.getResources().getColor(R.color.md_Green_500)); }
                                             else {

                                                     if(appColor.contains("Brown")){ shape.setColor(view.getResources().getColor(R.color.md_Brown_500)); }
                                                     else {
                                                             if(appColor.contains("Grey")){ shape.setColor(view.getResources().getColor(R.color.md_Grey_500)); }
                                                             else {

                                                                     // LightBlue before Blue here too.
                                                                     if(appColor.contains("LightBlue")){ shape.setColor(view.getResources().getColor(R.color.md_LightBlue_500)); }
                                                                     else {
                                                                             if(appColor.contains("Lime")){ shape.setColor(view.getResources().getColor(R.color.md_Lime_500)); }
                                                                             else {

                                                                                     if(appColor.contains("Orange")){ shape.setColor(view.getResources().getColor(R.color.md_Orange_500)); }
                                                                                     else {

                                                                                             if(appColor.contains("Pink")){ shape.setColor(view.getResources().getColor(R.color.md_Pink_500)); }
                                                                                             else {

                                                                                                     if(appColor.contains("Purple")){ shape.setColor(view.getResources().getColor(R.color.md_Purple_500)); }
                                                                                                     else {
                                                                                                             if(appColor.contains("Teal")){ shape.setColor(view.getResources().getColor(R.color.md_Teal_500)); }
                                                                                                             else {

                                                                                                                     if(appColor.contains("Yellow")){ shape.setColor(view.getResources().getColor(R.color.md_Yellow_500)); }
                                                                                                                     else {

                                                                                                                             // Catch-all for remaining "Blue" text on these
                                                                                                                             // levels.
                                                                                                                             if(appColor.contains("Blue")){ shape.setColor(view.getResources().getColor(R.color.md_Blue_500)); }
                                                                                                                             else {

                                                                                                                                  // Basic fills with colorPrimary on these levels as
                                                                                                                                  // well.
                                                                                                                                  if(appColor.contains("Basic")){ shape.setColor(view.getResources().getColor(R.color.colorPrimary)); }
                                                                                                                                  else {
                                                                                                                                     // NOT SET
                                                                                                                                  }
                                                                                                                             }

                                                                                                                     }
                                                                                                             }

                                                                                                     }

                                                                                             }

                                                                                     }

                                                                            }

                                                                     }

                                                             }

                                                     }

                                             }

                                     }

                             }

                     }

             }else{ shape.setColor(view.getResources().getColor(R.color.colorPrimary)); }

         }

       }

}
