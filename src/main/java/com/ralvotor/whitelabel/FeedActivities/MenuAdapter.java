/*
 * Draws the drawer's expandable list through CategoryListAdapter. Group rows show a title and an
 * expand arrow, and child rows show a title. bindTitle styles the row that matches
 * selectedPosition in bold and the theme's tab indicator color, and every other row in normal
 * black. The selection array is shared by reference, so its owner can move the highlight and then
 * redraw the list.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * Drawer menu: categories as groups, their sub categories as children. The row at
 * selectedPosition {group, child} (child -1 = the group itself) is shown selected; the arrow of
 * a group with sub categories expands or collapses it.
 */
public class MenuAdapter extends CategoryListAdapter {
    /**
     * A group row is highlighted only when the child index is -1. With {2, 0}, group 2 stays plain
     * and only its first child is highlighted.
     */
    private final int[] selectedPosition;

    public MenuAdapter(Context context, ArrayList<FeedSection> categories, int[] selectedPosition) {
        super(context, categories);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_group_item, parent, false);
        bindTitle(convertView, categories.get(groupPosition).name, selectedPosition[0] == groupPosition && selectedPosition[1] == -1);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
        // The arrow's visibility is set in both branches because convertView may be a recycled row
        // that showed an arrow. INVISIBLE keeps its space, so the titles stay aligned.
        if (getChildrenCount(groupPosition) > 0) {
            arrow.setVisibility(View.VISIBLE);
            // The icon follows isExpanded at bind time: angle up while the group is open, angle
            // down while it is closed.
            arrow.setImageDrawable(new IconDrawable(context, isExpanded ? FontAwesomeIcons.fa_angle_up : FontAwesomeIcons.fa_angle_down)
                    .colorRes(R.color.black).sizeDp(18));
            // The click asks the list for its current state rather than using isExpanded, which
            // was fixed when the row was bound.
            arrow.setOnClickListener(v -> {
                // Assumes these rows are hosted by an ExpandableListView, which is passed in as
                // parent.
                ExpandableListView list = (ExpandableListView) parent;
                if (list.isGroupExpanded(groupPosition)) list.collapseGroup(groupPosition);
                else list.expandGroup(groupPosition);
            });
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_child_item, parent, false);
        bindTitle(convertView, categories.get(groupPosition).subCategories.get(childPosition).name,
                selectedPosition[0] == groupPosition && selectedPosition[1] == childPosition);
        return convertView;
    }

    private void bindTitle(View row, String name, boolean selected) {
        TextView title = (TextView) row.findViewById(R.id.menuItemTitle);
        title.setText(name);
        title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // parseColor throws IllegalArgumentException when the configured color is not a color
        // string such as "#FF0000".
        title.setTextColor(selected ? Color.parseColor(AppConfig.getInstance(context).uiConfig.themeConfig.tabIndicatorColor)
                : context.getResources().getColor(R.color.black));
    }

}
