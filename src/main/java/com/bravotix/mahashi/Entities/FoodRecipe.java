/*
 * Plain recipe holder that Android can pass between components as a Parcelable. writeToParcel
 * flattens the five fields in a fixed order. CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads the fields back in that same order.
 */
package com.bravotix.mahashi.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodRecipe implements Parcelable {

    private long recipeId;
    private String directions, title, imageFile;
    /**
     * Stored as an int; this class places no limit on its value.
     */
    private int favourite;

    /**
     * The no-argument constructor leaves the strings null and the numbers zero until the setters
     * fill them.
     */
    public FoodRecipe() {
    }

    public String getDirections() {
        return this.directions;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

        public long getRecipeId() {
        return recipeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getImageFile() {
        return imageFile;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, title, image file,
     * favourite flag, directions.
     */
    protected FoodRecipe(Parcel in) {
        recipeId = in.readLong();
        title = in.readString();
        imageFile = in.readString();
        favourite = in.readInt();
        directions = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    public int getFavourite() {
        return favourite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a recipe with unset strings still round-trips.
        dest.writeLong(recipeId);
        dest.writeString(title);
        dest.writeString(imageFile);
        dest.writeInt(favourite);
        dest.writeString(directions);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FoodRecipe> CREATOR = new Parcelable.Creator<FoodRecipe>() {
        @Override
        public FoodRecipe createFromParcel(Parcel in) {
            return new FoodRecipe(in);
        }

        @Override
        public FoodRecipe[] newArray(int size) {
            // Array entries start as null.
            return new FoodRecipe[size];
        }
    };
}
