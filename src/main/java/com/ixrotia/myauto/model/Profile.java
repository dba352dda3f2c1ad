/*
 * Gson model of a user's id, document link and visibility flag, plus eight category flags set and
 * read by category name. setCategories() and getCategory() map the same names to the same array
 * index, so a flag written under one name is read back under that name.
 */
package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("user_id")
    private int id;
    @SerializedName("user_cv")
    private String cvUrl;
    @SerializedName("is_visible")
    private int isVisible;


    private boolean[] categories;

    {
        // The instance initializer runs for every constructed object, so each Profile starts with
        // eight false flags, one per index that setCategories() can write.
        categories = new boolean[]{false, false, false, false, false, false, false, false};
    }

    public int getId() {
        return id;
    }

    public String getCvUrl() {
        return cvUrl;
    }

    public boolean isVisible() {
        // Only the stored value 1 counts as visible; 0 or any other number reads as false.
        return isVisible == 1;

    }

    /**
     * Names not in the switch change no flag; a null name throws NullPointerException because
     * switch on a String dereferences it. Index 7 is written only for the full name "Garment &
     * Apparel Manufacturing".
     */
    public void setCategories(String category, boolean set) {

        switch (category) {
            case "Accounting":
                categories[0] = set;
                break;
            case "Banking":
                categories[1] = set;
                break;
            case "IT":
                categories[2] = set;
                break;
            case "Management":
                categories[3] = set;
                break;
            case "Marketing":
                categories[4] = set;
                break;
            case "Logistics":
                categories[5] = set;
                break;
            case "Tourism":
                categories[6] = set;
                break;
            case "Garment & Apparel Manufacturing":
                categories[7] = set;
                break;
        }
    }


    /**
     * Index 7 is matched here by "Garment" or by the full name "Garment & Apparel Manufacturing"
     * that setCategories() uses. An unknown name returns false.
     */
    public boolean getCategory(String category) {
        switch (category) {
            case "Accounting":
                return categories[0];
            case "Banking":
                return categories[1];
            case "IT":
                return categories[2];
            case "Management":
                return categories[3];
            case "Marketing":
                return categories[4];
            case "Logistics":
                return categories[5];
            case "Tourism":
                return categories[6];
            case "Garment":
            case "Garment & Apparel Manufacturing":
                return categories[7];
        }
        return false;
    }
}
