/*
 * Builds a two-image feed card. The shared section fields are filled through
 * AppConfig.fillSection, then each "elements" entry becomes a SectionElement holding its image,
 * tap type, link, height and margins. Elements keep JSON order, and one bad element empties the
 * whole list.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Two-image card of the unified feed; each element says what a tap opens ("epaper", "livetv").
 */
public class SectionItem extends FeedSection {

    public ArrayList<SectionElement> elements = new ArrayList<>();

    public SectionItem(JSONObject json) {
        AppConfig.fillSection(this, json);
        try {
            JSONArray array = json.getJSONArray("elements");
            for (int i = 0; i < array.length(); i++) {
                elements.add(new SectionElement(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Clearing after a failure partway through keeps the list all-or-nothing, so a card
            // never shows only some of its elements.
            elements.clear();
        }
    }

    /**
     * One tappable image of the card. Its strings fall back to "" and its height to 0, so the
     * three getters never return null.
     */
    public static class SectionElement {
        private String imageUrl;
        private String type;
        private String link;
        public float height;
        public float[] margins;

        public SectionElement(JSONObject json) {
            try {
                imageUrl = json.getString("imageUrl");
            } catch (Exception e) {
                imageUrl = "";
            }
            try {
                type = json.getString("type");
            } catch (Exception e) {
                type = "";
            }
            try {
                link = json.getString("link");
            } catch (Exception e) {
                link = "";
            }
            try {
                height = (float) json.getDouble("height");
            } catch (Exception e) {
                height = 0;
            }
            // Margins sit on the element object itself and are read by the same helper HeaderStyle
            // uses.
            margins = CardTemplate.readMargins(json);
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
