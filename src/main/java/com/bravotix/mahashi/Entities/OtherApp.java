package com.bravotix.mahashi.Entities;

/**
 * An app listed on the our-apps screen: its image file name on the server, its name and its
 * store package id.
 */
public class OtherApp {

    /**
     * All three fields are fixed at construction. There are no setters.
     */
    private String imageName;
    private String name;
    private String packageId;

    public OtherApp(String imageName, String name, String packageId) {
        this.imageName = imageName;
        this.name = name;
        this.packageId = packageId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }
}
