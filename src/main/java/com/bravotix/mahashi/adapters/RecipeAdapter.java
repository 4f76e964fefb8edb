/*
 * Shows recipes in a RecyclerView, each row with a title, an asset image and a favourite heart
 * that can be toggled. onCreateViewHolder inflates a row and gives the holder a reference back to
 * the adapter; onBindViewHolder fills it through bindMeal. A tap on the row goes from the holder's
 * onClick through onItemClick to the IntCallback set with setListener, carrying the row position.
 * A tap on the heart flips the recipe's favourite flag both in memory and in RecipeDatabase.
 */
package com.bravotix.mahashi.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bravotix.mahashi.Entities.FoodRecipe;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.IntCallback;
import com.bravotix.mahashi.database.RecipeDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FoodRecipe> recipes;
    /**
     * Receives row positions on taps; while it is null, row taps do nothing.
     */
    private IntCallback listener;

    public RecipeAdapter(Context context, List<FoodRecipe> recipes) {

        this.recipes = recipes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recipes != null ? recipes.size() : 0;
    }


    /**
     * A missing asset image is printed and leaves the row without an image; any other failure is
     * printed and leaves the row partly bound.
     */
    public void bindMeal(final MealViewHolder holder, int position) {
        try {
           final FoodRecipe recipe = recipes.get(position);
            holder.mealName.setText(recipe.getTitle());
            // For example, the image file "a.png" opens "img/a.png" from assets.
            InputStream imageStream = null;
            try {
                imageStream = context.getAssets().open("img/" + recipe.getImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Drawable drawable = Drawable.createFromStream(imageStream, null);
            holder.mealImage.setImageDrawable(drawable);
            // The stream is closed only after the drawable has been decoded from it.
            if (imageStream != null) imageStream.close();
            // A favourite flag of 1 is drawn red, and any other value is drawn white.
            if (recipe.getFavourite() == 1) {
                holder.favImage.setColorFilter(Color.RED);
            } else {
                holder.favImage.setColorFilter(Color.WHITE);
            }
            // Set anew on every bind so a recycled holder toggles the recipe it now shows; the
            // listener holds that same recipe object from the list, so the flag it changes is the
            // list's own.
            holder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeDatabase database = new RecipeDatabase(context);
                    // A flag of 0 becomes 1 with a pulse and a red heart; any other value becomes
                    // 0 with a swing and a white heart. The in-memory flag is set before the
                    // database write, and each tap builds its own RecipeDatabase.
                    if (recipe.getFavourite() == 0) {
                        YoYo.with(Techniques.Pulse).duration(1000L).playOn(holder.favImage);
                        holder.favImage.setColorFilter(Color.RED);
                        recipe.setFavourite(1);
                        database.updateFavourite(recipe.getRecipeId(),1);
                    } else {
                        YoYo.with(Techniques.Swing).duration(1000L).playOn(holder.favImage);
                        recipe.setFavourite(0);
                        holder.favImage.setColorFilter(Color.WHITE);
                        database.updateFavourite(recipe.getRecipeId(),0);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMealViewHolder(parent, viewType);
    }


    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
     */
    public MealViewHolder createMealViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_meal_row, parent, false);
        MealViewHolder holder = new MealViewHolder(view);
        // Without this back-reference the holder's onClick could not reach onItemClick.
        holder.adapter = this;
        return holder;
    }

    public void onItemClick(int position) {
        if (listener != null) {
            listener.onValue(position);
        }
    }

    public class MealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecipeAdapter adapter;
        protected CardView cardView;
        protected ImageView mealImage;
        protected TextView mealName;
        protected ImageView favImage;

        public MealViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.category_component);
            mealImage = itemView.findViewById(R.id.meal_img);
            favImage = itemView.findViewById(R.id.isFav);
            mealName = itemView.findViewById(R.id.meal_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position goes on as RecyclerView reports it at tap time, which can be
            // NO_POSITION (-1).
            adapter.onItemClick(getAdapterPosition());
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {

        // The cast holds because onCreateViewHolder only returns a MealViewHolder.
        bindMeal((MealViewHolder) holder, position);
    }
}
