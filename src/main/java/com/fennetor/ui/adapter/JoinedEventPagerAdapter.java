/*
 * Supplies a two-page pager, Upcoming and Past, for joined events. getCount and getPageTitle both
 * read titleList, so its order fixes each page's title. getItem hands the matching fragment the
 * same joined-event list through its arguments.
 */
package com.fennetor.ui.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.ui.fragment.PastEventFragment;
import com.fennetor.ui.fragment.UpcomingEventFragment;

import java.util.ArrayList;
import java.util.List;

public class JoinedEventPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The index order must match the switch in getItem: index 0 is the upcoming page and index 1
     * the past page.
     */
    private String[] titleList = {"Upcoming", "Past"};
    private List<JoinedEvents> conferencesList = new ArrayList<>();

    public JoinedEventPagerAdapter(FragmentManager fragmentManager, List<JoinedEvents> conferencesList) {
        super(fragmentManager);
        this.conferencesList = conferencesList;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        Bundle bundle = new Bundle();
        // A null or empty list leaves the bundle without the "list" key, so both fragments then
        // get an empty argument bundle.
        if (conferencesList != null && !conferencesList.isEmpty()) {
            // The list is copied into an ArrayList because putParcelableArrayList takes one, which
            // also requires JoinedEvents to be Parcelable.
            bundle.putParcelableArrayList("list", new ArrayList<>(conferencesList));
        }

        switch (position) {
            case 0:
                fragment = UpcomingEventFragment.getInstance();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = PastEventFragment.getInstance();
                fragment.setArguments(bundle);
                break;
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
