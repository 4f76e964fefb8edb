package com.bravotix.mahashi.Entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recipe passed between components as a Parcelable.
 */
public class FoodRecipe implements Parcelable {

    private long recipeId;
    private String name, title, description;
    private int cookTime;

    public FoodRecipe() {
    }

    public String getName() {
        return this.name;
    }

    public void setCookTime(int cookTime) {
        this.cookTime = cookTime;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, title, description,
     * cook time, name.
     */
    protected FoodRecipe(Parcel in) {
        recipeId = in.readLong();
        title = in.readString();
        description = in.readString();
        cookTime = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCookTime() {
        return cookTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recipeId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(cookTime);
        dest.writeString(name);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FoodRecipe> CREATOR = new Parcelable.Creator<FoodRecipe>() {
        @Override
        public FoodRecipe createFromParcel(Parcel in) {
            return new FoodRecipe(in);
        }

        @Override
        public FoodRecipe[] newArray(int size) {
            return new FoodRecipe[size];
        }
    };
}
