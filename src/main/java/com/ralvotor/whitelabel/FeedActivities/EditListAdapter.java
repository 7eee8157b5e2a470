package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * The categories of EditActivity with their sub-categories, each with a checkbox checked when its
 * id is in the selection. The first group's checkbox is hidden when the theme hides that group.
 */
public class EditListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<FeedSection> categories;
    private final ArrayList<FeedSection> selected;

    public EditListAdapter(Context context, ArrayList<FeedSection> categories, ArrayList<FeedSection> selected) {
        this.context = context;
        this.categories = categories;
        this.selected = selected;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).subCategories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.edit_group_item, parent, false);
        CheckBox check = bind(view, R.id.groupCatergoryCheck, categories.get(groupPosition));
        check.setVisibility(groupPosition == 0 && AppConfig.getInstance(context).theme.hideFirstGroup ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.edit_child_item, parent, false);
        bind(view, R.id.catergoryCheck, categories.get(groupPosition).subCategories.get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private CheckBox bind(View view, int checkId, FeedSection category) {
        CheckBox check = (CheckBox) view.findViewById(checkId);
        check.setText(category.name);
        boolean isSelected = false;
        for (FeedSection section : selected)
            isSelected |= section.id.equalsIgnoreCase(category.id);
        check.setChecked(isSelected);
        return check;
    }
}
