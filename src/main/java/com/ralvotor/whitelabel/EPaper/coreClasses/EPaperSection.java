/*
 * Parses one section from JSON. Its articles become Article objects, and each sub-section is built
 * by this same constructor, to any depth.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One e-paper section (a tab of the e-paper screen). JSON:
 * {"id","name","title","articles":[article...],"subSections":[section...]}. A section either
 * lists its articles or groups them in sub-sections; getSubSections() is null when the JSON has
 * no "subSections".
 */
public class EPaperSection implements Serializable {

    private String id;
    private String name;
    private String title;
    /**
     * Never null: it stays an empty list when "articles" is missing or not an array.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    private ArrayList<EPaperSection> subSections;

    public EPaperSection(JSONObject json) {
        id = json.optString("id", "");
        name = json.optString("name", "");
        // The title falls back to the name when the key is absent, so {"name":"City"} gives title
        // "City".
        title = json.optString("title", name);
        JSONArray articleArray = json.optJSONArray("articles");
        for (int i = 0; articleArray != null && i < articleArray.length(); i++) {
            articles.add(new Article(articleArray.optJSONObject(i)));
        }
        JSONArray subArray = json.optJSONArray("subSections");
        // A missing or non-array "subSections" leaves the field null, while an empty array gives
        // an empty list. Callers must tell these two cases apart.
        if (subArray != null) {
            subSections = new ArrayList<>();
            for (int i = 0; i < subArray.length(); i++) {
                subSections.add(new EPaperSection(subArray.optJSONObject(i)));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public ArrayList<EPaperSection> getSubSections() {
        return subSections;
    }
}
