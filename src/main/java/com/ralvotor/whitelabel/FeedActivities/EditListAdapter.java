/*
 * Extends CategoryListAdapter to draw the edit screen's expandable list, where group rows and
 * child rows each get a checkbox. The shared bind helper gives each checkbox its label and its
 * checked state by comparing the row's category id with the selected list. The adapter only reads
 * that list and never changes it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * The categories of EditActivity with their sub-categories, each with a checkbox checked when its
 * id is in the selection. The first group's checkbox is hidden when the theme hides that group.
 */
public class EditListAdapter extends CategoryListAdapter {
    /**
     * Held by reference as passed in, so rows drawn later reflect the list's contents at that
     * time.
     */
    private final ArrayList<FeedSection> selected;

    public EditListAdapter(Context context, ArrayList<FeedSection> categories, ArrayList<FeedSection> selected) {
        super(context, categories);
        this.selected = selected;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.edit_group_item, parent, false);
        CheckBox check = bind(view, R.id.groupCatergoryCheck, categories.get(groupPosition));
        // Visibility is set both ways because a recycled view may still carry an earlier row's
        // hidden state. INVISIBLE keeps the checkbox's space, so group rows stay aligned.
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

    private CheckBox bind(View view, int checkId, FeedSection category) {
        CheckBox check = (CheckBox) view.findViewById(checkId);
        check.setText(category.name);
        boolean isSelected = false;
        // Ids match without regard to case, so a selected id "Sports" checks a category with id
        // "sports". An empty selection leaves every box unchecked. setChecked always runs, which
        // clears the state of a recycled row.
        for (FeedSection section : selected)
            isSelected |= section.id.equalsIgnoreCase(category.id);
        check.setChecked(isSelected);
        return check;
    }
}
