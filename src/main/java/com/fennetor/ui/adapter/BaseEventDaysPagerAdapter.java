/*
 * Pages through a list of day timestamps with one EventFragment per day, and builds each tab title
 * from that day's timestamp. setData copies the days into the adapter's own list, stores which
 * drawer section (program, social or favorites) the pages show, and triggers a refresh. getItem
 * reads that mode in a switch, so setData must run before any page is built. Returning
 * POSITION_NONE for every page makes the pager drop and rebuild all pages on each refresh, so a
 * new day list or a new mode takes effect.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fennetor.ui.drawer.DrawerMenu;
import com.fennetor.ui.fragment.EventFragment;
import com.fennetor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseEventDaysPagerAdapter extends
        FragmentStatePagerAdapter {

    private final Context context;
    private List<Long> mDays;
    private DrawerMenu.DrawerItem mEventMode;

    public BaseEventDaysPagerAdapter(Context context,
                                     FragmentManager fm) {
        super(fm);
        this.context = context;
        mDays = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Long timeStampDate = getDate(position);
        // The program fragment serves as the default for any other drawer item; the switch
        // replaces it for the three modes it handles.
        Fragment fragment = EventFragment.newInstance(DrawerMenu.DrawerItem.PROGRAM.ordinal(), timeStampDate);
        switch (mEventMode) {
            case PROGRAM:
                fragment = EventFragment.newInstance(DrawerMenu.DrawerItem.PROGRAM.ordinal(), timeStampDate);
                break;
            case SOCIAL:
                fragment = EventFragment.newInstance(DrawerMenu.DrawerItem.SOCIAL.ordinal(), timeStampDate);
                break;
            case FAVORITES:
                fragment = EventFragment.newInstance(DrawerMenu.DrawerItem.FAVORITES.ordinal(), timeStampDate);
                break;
        }
        return fragment;
    }

    public void setData(List<Long> days, DrawerMenu.DrawerItem eventMode) {
        // Copies the caller's list instead of keeping it, so later changes to that list reach the
        // pager only through another setData call.
        mDays.clear();
        mDays.addAll(days);
        mEventMode = eventMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    public Long getDate(int position) {
        return mDays.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.getWeekNameAndDate(context, getDate(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
