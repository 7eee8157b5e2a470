/*
 * Works out where each feed section sits among the rows of the tablet grid, and how many columns
 * its cards take. Both row walks charge a section one header row. To that they add every post of
 * its list when its card config is "blocklist", one row for any other config, and nothing when
 * there is no config. templateAt supplies that config by scanning the home categories of AppConfig
 * on every call. sectionForItem and offsetOf run the same counting in opposite directions, so a
 * change to the counting must be made in both.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.config.CategoryEntry;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;

import java.util.ArrayList;

/**
 * Grid spans of the feed on tablets. The row counting follows BaseFeedAdapter's grouped mode:
 * each section takes a header row plus all its posts (blocklist) or one row (other layouts);
 * a section without a card config takes only its header.
 */
public class SpanCalculator {
    private final Context context;
    /**
     * Sections in feed order; index i here pairs with lists.get(i) for row counting.
     */
    private final ArrayList<FeedSection> sections;
    /**
     * Posts per section, by section index; when it is shorter than sections, a blocklist section
     * past its end adds no post rows.
     */
    private final ArrayList<ArrayList<Post>> lists;
    /**
     * When false, every row belongs to section 0.
     */
    private final boolean unified;

    private SpanCalculator(Context context, ArrayList<FeedSection> sections, ArrayList<ArrayList<Post>> lists, boolean unified) {
        this.context = context;
        this.sections = sections;
        this.lists = lists;
        this.unified = unified;
    }

    public static SpanCalculator create(Context context, ArrayList<FeedSection> sections, ArrayList<ArrayList<Post>> lists, boolean unified) {
        return new SpanCalculator(context, sections, lists, unified);
    }

    /**
     * The cards a section of the given weight uses: the content type's cards, for every weight.
     */
    public static CardConfigHolder forSection(Context context, CardConfigHolder holder, String weight) {
        return holder;
    }

    /**
     * Columns a card list splits a tablet row into: 2 for "list" and "blocklist" cards, 1 for
     * carousel and horizontal rows.
     */
    public static int spanOf(CardConfigHolder holder) {
        // Matching ignores case, so layout "LIST" gives 2; a null holder, a null layout or
        // "carousel" gives 1.
        if (holder != null && ("list".equalsIgnoreCase(holder.layout) || "blocklist".equalsIgnoreCase(holder.layout)))
            return 2;
        return 1;
    }

    /** Index of the section that holds the row at position (always 0 outside the unified feed). */
    public int sectionForItem(int position, ArrayList<ArrayList<Post>> lists) {
        if (position == 0 || !unified) return 0;
        int section = 0;
        // The loop's own increment counts each section's header row and the body adds its post
        // rows, so i is the last row of the current section when it is compared with position.
        // This count uses the lists argument, not the field. Example: section 0 is a blocklist
        // with 3 posts and section 1 a list. For position 5, section 0 ends at i = 3, then section
        // 1 takes rows 4 and 5, so the result is 1.
        for (int i = 0; i <= position; i++) {
            CardConfigHolder config = templateAt(section);
            if (config != null) {
                if (config.layout.equalsIgnoreCase("blocklist")) {
                    if (lists.size() > section)
                        i += lists.get(section).size();
                } else
                    i++;
            }
            if (i >= position) return section;
            section++;
        }
        return section;
    }

    /** Row of the section's header (matched by id, ignoring case); 0 when it is not listed. */
    public int offsetOf(FeedSection section) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            // The id check comes before this section's rows are added, so offset is the header row
            // of the match; in the feed above, section 1's header is row 4 (1 header + 3 posts).
            if (section.id.equalsIgnoreCase(sections.get(i).id)) return offset;
            CardConfigHolder config = templateAt(i);
            if (config != null) {
                if (config.layout.equalsIgnoreCase("blocklist")) {
                    if (lists.size() > i)
                        offset += lists.get(i).size();
                } else
                    offset++;
            }
            offset++;
        }
        // The first section also gives 0, so a result of 0 alone does not tell whether section was
        // found.
        return 0;
    }

    /**
     * Cards of the section at index: those of the last "category_detail" home entry for its
     * category, or null when there is none.
     */
    public CardConfigHolder templateAt(int index) {
        FeedSection section = sections.get(index);
        CardConfigHolder config = null;
        if (section.sectionType.equalsIgnoreCase("category_detail")) {
            // A later matching entry overwrites an earlier one, so the last one wins; sections of
            // any other type get null and count only as a header row.
            for (CategoryEntry entry : AppConfig.getInstance(context).design.home.categories) {
                if (entry.type.equalsIgnoreCase("category_detail") && entry.category.id.equalsIgnoreCase(section.id))
                    config = entry.cardConfig;
            }
        }
        return config;
    }
}
