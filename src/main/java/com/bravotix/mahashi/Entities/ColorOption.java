package com.bravotix.mahashi.Entities;

/**
 * A choice in the colour list: the id saved as AppColor, the name shown, and its colour resource.
 */
public class ColorOption {

    private String id;
    private String name;
    private int colorRes;

    public ColorOption(String id, String name, int colorRes) {
        // The id, not the name, is what gets saved as AppColor. An id must stay the same for a
        // saved choice to match it again.
        this.id = id;
        this.name = name;
        this.colorRes = colorRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColorRes() {
        return colorRes;
    }
}
