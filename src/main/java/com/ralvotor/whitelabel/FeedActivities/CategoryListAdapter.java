/*
 * Supplies the group and child counts and lookups of an expandable list from a category list, and
 * leaves the row views to subclasses.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.ralvotor.whitelabel.model.FeedSection;

import java.util.ArrayList;

/**
 * Categories as groups and their sub categories as children; subclasses make the rows.
 */
public abstract class CategoryListAdapter extends BaseExpandableListAdapter {
    protected final Context context;
    protected final ArrayList<FeedSection> categories;

    public CategoryListAdapter(Context context, ArrayList<FeedSection> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<FeedSection> children = categories.get(groupPosition).subCategories;
        // A null subCategories list counts as no children, so such a group shows none.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null sub-category list. Children are only asked for below
        // getChildrenCount, which is 0 when the list is null.
        return categories.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the list changes; hasStableIds returns
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
