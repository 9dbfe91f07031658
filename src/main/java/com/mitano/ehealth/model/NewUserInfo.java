/*
 * Read-only profile of the logged-in user: id, name, Gender, weight and height as doubles,
 * birthday text and icon path, with no setters.
 */
package com.mitano.ehealth.model;

/**
 * The logged-in user's profile as the server keeps it (/users/session); birthday is "yyyy-MM-dd".
 */
public class NewUserInfo {

    private int id;

    private String name;

    private Gender gender;

    private double weight;

    private double height;

    /**
     * Kept as text, so callers parse it themselves, for example with
     * SimpleDateFormat("yyyy-MM-dd").
     */
    private String birthday;

    private String iconPath;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Gender getGender() {
        return gender;
    }

    public double getWeight() {
        return weight;
    }

    public double getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIconPath() {
        return iconPath;
    }
}
