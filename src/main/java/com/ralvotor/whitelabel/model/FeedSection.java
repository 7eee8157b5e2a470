/*
 * Serializable description of a menu category or home block, with a default for every field; only
 * subCategories starts null. The full constructor gives weight "0" to a "home" type, and the empty
 * constructor leaves weight "1" and count 10 for readers to fill.
 */
package com.ralvotor.whitelabel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A menu category or a home block. type is the content kind ("home", "news", "photos", "videos",
 * "link", ...); sectionType is the kind of a home block ("epaper", "livetv", "custom_cat", ...).
 * weight "0" marks the unified (home) feed; count is how many posts a unified block shows.
 */
public class FeedSection implements Serializable {

    public String id = "";
    public String name = "";
    public String type = "";
    public String icon = "";
    /**
     * Null unless a value is passed in, so readers must check it.
     */
    public ArrayList<FeedSection> subCategories;
    public String webLink = "";
    public String color = "";
    public String sectionType = "";
    public String weight = "1";
    public int count = 10;

    public FeedSection() {
    }

    /**
     * The "home" category gets weight "0", so it opens as the unified feed.
     */
    public FeedSection(String id, String name, String type, String icon, ArrayList<FeedSection> subCategories, String webLink) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.subCategories = subCategories;
        this.webLink = webLink;
        // Matched case-insensitively, so "Home" or "HOME" also gives weight "0".
        if ("home".equalsIgnoreCase(type))
            this.weight = "0";
    }
}
