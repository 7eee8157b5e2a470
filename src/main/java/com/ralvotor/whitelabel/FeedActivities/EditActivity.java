/*
 * Lets the user pick which feed sections appear on the home screen and returns that choice to the
 * caller. onCreate reads two serialized lists from the launching intent. It strips link
 * subsections and epaper, settings, home and link sections from the full list, then shows what
 * remains in an expandable list with checkboxes. Group and child taps add entries to or remove
 * them from selectedCategories. The OK button rebuilds the selection in full-list order, replaces
 * the stored bookmarks with it and finishes with resultOk.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class EditActivity extends BaseActivity {
    ArrayList<FeedSection> allCategories = new ArrayList<>();
    ArrayList<FeedSection> selectedCategories = new ArrayList<>();
    ExpandableListView categoryList;
    Context context;
    FancyButton okButton;
    /**
     * Value 1, not Activity.RESULT_OK (-1), so callers must compare the result code against this
     * field.
     */
    public static int resultOk = 1;
    public static int resultCancelled = RESULT_CANCELED;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(resultCancelled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With rotationEnabled set, the screen follows the user's rotation; otherwise it is held in
        // portrait.
        if(AppConfig.getInstance(this).rotationEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme(R.style.AppThemeDark);
        context = this;

        setContentView(R.layout.activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyTheme(EditActivity.this);

        try {
            Analytics.trackScreen("Edit Activity", this);
        } catch (Exception e) {
            e.printStackTrace();

        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit Home Screen");

        // Both extras must be present: categories.size() is called directly below, and
        // retainSelectedCategories reads selectedCategories by index.
        selectedCategories = (ArrayList<FeedSection>) getIntent().getSerializableExtra("bookmarketCategories");
        ArrayList<FeedSection> categories = (ArrayList<FeedSection>) getIntent().getSerializableExtra("allCategories");

        allCategories = new ArrayList<>();
        // Each section is appended and then judged at index size-1. A removal therefore never
        // shifts the loop, which walks categories rather than allCategories. The subCategories
        // lists of the deserialized sections are edited in place.
        for (int i = 0; i < categories.size(); i++) {
            allCategories.add(categories.get(i));
            int index = allCategories.size() - 1;
            for (int j = 0; j < allCategories.get(index).subCategories.size(); j++) {
                // The j-- re-checks the same slot after a removal, so two adjacent link children
                // are both dropped; without it the second one would be skipped.
                if (allCategories.get(index).subCategories.get(j).type.equalsIgnoreCase("link")) {
                    allCategories.get(index).subCategories.remove(j);
                    j--;
                }
            }
            if (allCategories.get(index).type.equalsIgnoreCase("epaper")) {
                allCategories.remove(index);
            } else if (allCategories.get(index).type.equalsIgnoreCase("settings")) {
                allCategories.remove(index);
            } else if (allCategories.get(index).type.equalsIgnoreCase("home")) {
                allCategories.remove(index);
            } else if (allCategories.get(index).type.equalsIgnoreCase("link")) {
                allCategories.remove(index);
            }
        }
        categoryList = (ExpandableListView) findViewById(R.id.editList);
        categoryList.setGroupIndicator(null);
        categoryList.setAdapter(new EditListAdapter(this, allCategories, selectedCategories));
        categoryList.setOnGroupClickListener(new GroupClickListener());
        categoryList.setOnChildClickListener(new ChildClickListener());

        EditActivity.this.findViewById(R.id.okEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        okButton = (FancyButton) findViewById(R.id.okEditButton);
        // Color.parseColor throws IllegalArgumentException for a malformed config colour, which
        // would abort onCreate.
        okButton.setBackgroundColor(Color.parseColor(AppConfig.getInstance(this).theme.colors.primaryColor));
        okButton.setRadius(4);
        okButton.setBorderWidth(1);
        okButton.setBorderColor(getResources().getColor(com.ralvotor.whitelabel.vaartha.R.color.black));
        okButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        okButton.setTextColor(Color.parseColor(AppConfig.getInstance(this).theme.colors.textColor));

    }

    /**
     * The stored bookmarks are cleared and the selection is reordered and filtered before saving,
     * so the saved list is the same one the caller is told to refresh from.
     */
    private void saveAndFinish() {
        BookmarkManager helper = new BookmarkManager(this);
        helper.clear();
        Intent data = new Intent();
        // The caller receives the string "true", not a boolean, under this key.
        data.putExtra("ic_menu_refresh_light", "true");
        retainSelectedCategories();
        helper.save(selectedCategories);
        setResult(resultOk, data);
        finish();
    }

    /**
     * Rebuilds the selection in allCategories order, matching top-level ids case-insensitively and
     * keeping each full-list section at most once. Example: allCategories [A, B, C] and selected
     * [C, A] give [A, C]. A selected id not found among the groups, such as a subsection's, is
     * dropped. selectedCategories must hold at least one entry, since index 0 is read first.
     */
    private void retainSelectedCategories() {
        ArrayList<FeedSection> tempArray = new ArrayList<>();
        if (selectedCategories.get(0).id.equalsIgnoreCase("0")) {
            tempArray.add(selectedCategories.get(0));//for handling Home section in edit option
        }
        for (int i = 0; i < allCategories.size(); i++) {
            for (int j = 0; j < selectedCategories.size(); j++) {
                if (allCategories.get(i).id.equalsIgnoreCase(selectedCategories.get(j).id)) {
                    tempArray.add(allCategories.get(i));
                    break;
                }
            }
        }
        selectedCategories = tempArray;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes without calling setResult, so the caller gets the default
            // RESULT_CANCELED and nothing is saved.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            Log.d("Go to action(Grp)", groupPosition + "");
            CheckBox check = (CheckBox) v.findViewById(R.id.groupCatergoryCheck);

            if(groupPosition==0 && AppConfig.getInstance().theme.hideFirstGroup){
                // the first group cannot be toggled in this case
            }else if (check.isShown()) {
                // Only a visible checkbox toggles. Group positions index allCategories directly,
                // so the adapter's groups must follow that order.
                FeedSection category = allCategories.get(groupPosition);
                if (check.isChecked()) {
                    removeCategory(category);
                    check.setChecked(false);
                } else {
                    // The limit counts every entry in selectedCategories, child selections
                    // included. With 10 already selected, a tap on an unchecked group only shows
                    // the toast.
                    int maxCategoriesCount = 10;
                    if (selectedCategories.size() >= maxCategoriesCount) {
                        Toast.makeText(context, "You can select maximum 10 categories", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedCategories.add(category);
                        check.setChecked(true);
                    }
                }
            }
            // Returning false lets ExpandableListView still expand or collapse the group on the
            // same tap.
            return false;
        }
    }

    private class ChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Log.d("Go to action(Child)", groupPosition + "/" + childPosition);

            CheckBox check = (CheckBox) v.findViewById(R.id.catergoryCheck);
            FeedSection child = allCategories.get(groupPosition).subCategories.get(childPosition);
            // The copy only carries the id into removeCategory, which matches by id, so the
            // section stored in allCategories is not touched.
            FeedSection childCopy = new FeedSection(child.id, child.name, child.type, child.icon, child.subCategories, child.webLink);
            if (check.isChecked()) {
                removeCategory(childCopy);
            }
            // The checkbox flips whether or not it was checked; returning false leaves the list's
            // default child handling in place.
            check.setChecked(!check.isChecked());
            return false;
        }
    }

    /**
     * Removes entries whose id equals the given one, ignoring case; if the id is absent, the list
     * is unchanged.
     */
    private void removeCategory(FeedSection category) {
        for (int i = 0; i < selectedCategories.size(); i++) {
            FeedSection check = selectedCategories.get(i);
            if (check.id.equalsIgnoreCase(category.id)) {
                selectedCategories.remove(check);
            }
        }
    }
}
