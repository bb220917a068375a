/*
 * Shows a screen whose container holds a SearchConferenceParentFragment and whose start-side
 * drawer holds a menu built from DrawerMenu's parallel string and icon arrays. A tap on the
 * profile image opens the drawer. A tap on a menu row closes the drawer and then, keyed by that
 * row's string resource, either starts another activity or logs out. Logout empties the database
 * through DBRemover, stores user id 0 and restarts this activity in a fresh task.
 */
package com.fennetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.database.DBRemover;
import com.fennetor.ui.drawer.DrawerMenu;
import com.fennetor.ui.fragment.SearchConferenceParentFragment;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events outside an event: the user's events and the search (in R.id.container), and the
 * conference drawer, opened by the profile icon once a user is signed in.
 */
public class SearchConferencesActivity extends WithoutAestheticBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Relative page path that is appended to the R.string.cdn_url text to build the content extra
     * for TermsAndPolicyActivity.
     */
    private static final String TERMS_URL = "policy/terms_condition.html";
    private static final String PRIVACY_URL = "policy/privacy_policy.html";

    /**
     * Assigned in onCreate and read by the profile click listener, by onItemClick and by
     * getmDrawerLayout.
     */
    private DrawerLayout mDrawerLayout;
    private ImageView ivUserProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_conferences);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        // Every tap opens the start-side drawer, and this listener checks nothing else first.
        ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // Row i reads index i of both DrawerMenu arrays. The icon array must be at least as long
        // as the string array, or this loop throws ArrayIndexOutOfBoundsException.
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < DrawerMenu.CONF_MENU_STRING_RES_ARRAY.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", DrawerMenu.CONF_MENU_ICON_RES[i]);
            item.put("title", getString(DrawerMenu.CONF_MENU_STRING_RES_ARRAY[i]));
            items.add(item);
        }
        ListView lvConfMenu = findViewById(R.id.lvConfMenu);
        // The keys "icon" and "title" must match the map keys used above. Rows keep the array
        // order, and onItemClick depends on that order to map a position back to its string
        // resource.
        lvConfMenu.setAdapter(new SimpleAdapter(this, items, R.layout.item_conf_menu,
                new String[]{"icon", "title"}, new int[]{R.id.ivMenuIcon, R.id.txtMenuTitle}));
        lvConfMenu.setOnItemClickListener(this);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SearchConferenceParentFragment.getInstance())
                    .commit();
        }
    }

    public ImageView getIvUserProfile() {
        return ivUserProfile;
    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The position is mapped back through the same array that built the rows. A row's action
        // therefore follows its string resource rather than its place, and a resource with no case
        // here only closes the drawer.
        switch (DrawerMenu.CONF_MENU_STRING_RES_ARRAY[position]) {
            case R.string.events:
                startActivity(new Intent(this, JoinedEventsActivity.class));
                break;
            case R.string.profile:
                startActivity(new Intent(this, UserProfileActivity.class));
                break;
            case R.string.password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.string.terms_of_services:
                // The cdn_url text and TERMS_URL are joined with nothing added between them, so
                // any separator has to come from the cdn_url string itself.
                startActivity(new Intent(this, TermsAndPolicyActivity.class)
                        .putExtra("EXTRA_DETAILS_TITLE", getString(R.string.terms_of_services))
                        .putExtra("EXTRA_DETAILS_CONTENT", getString(R.string.cdn_url) + TERMS_URL));
                break;
            case R.string.privacy_policy:
                startActivity(new Intent(this, TermsAndPolicyActivity.class)
                        .putExtra("EXTRA_DETAILS_TITLE", getString(R.string.privacy_policy))
                        .putExtra("EXTRA_DETAILS_CONTENT", getString(R.string.cdn_url) + PRIVACY_URL));
                break;
            case R.string.menu_feedback_title:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.string.logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the stored user and every table, then opens this screen afresh, signed out.
     */
    private void logout() {
        // The DBRemover singleton is opened with this context before clearAllData runs on it.
        DBRemover.getInstance().openDB(this);
        DBRemover.getInstance().clearAllData();
        PreferencesManager.create(this).setUserId(0);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so Back cannot
        // return to a screen of the logged-out user. finish() then ends this instance as well.
        startActivity(new Intent(this, SearchConferencesActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
