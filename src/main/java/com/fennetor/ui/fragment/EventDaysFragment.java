/*
 * Builds a pager of days for the mode given to newInstance. The mode is stored in the arguments as
 * its enum ordinal and read back in onActivityCreated, which attaches a BaseEventDaysPagerAdapter
 * and starts a LoadDataTask. The task reports the list of days through onDataLoaded, which fills
 * the adapter and shows the placeholder when the list is empty. The task is cancelled when the
 * view is destroyed.
 */
package com.fennetor.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eventraft.R;
import com.fennetor.ui.adapter.BaseEventDaysPagerAdapter;
import com.fennetor.ui.drawer.DrawerMenu;

import java.util.List;

/**
 * The days of the program, of the social events or of the user's schedule (the mode), one page
 * of events per day.
 */
public class EventDaysFragment extends BaseFragment implements LoadDataTask.LoadDataTaskCallback {

    private static final String EXTRA_MODE = "extra_mode";

    private DrawerMenu.DrawerItem mMode;
    private BaseEventDaysPagerAdapter mAdapter;
    private LoadDataTask mLoadDataTask;

    public static EventDaysFragment newInstance(DrawerMenu.DrawerItem mode) {
        EventDaysFragment fragment = new EventDaysFragment();
        Bundle args = new Bundle();
        // Storing the ordinal ties saved arguments to the declaration order of DrawerItem.
        // Reordering that enum changes which mode a restored fragment reads back.
        args.putInt(EXTRA_MODE, mode.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_days, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMode = DrawerMenu.DrawerItem.values()[getArguments().getInt(EXTRA_MODE)];
        // The child fragment manager is passed so that the page fragments are created and restored
        // as children of this fragment.
        mAdapter = new BaseEventDaysPagerAdapter(getActivity(), getChildFragmentManager());
        ((ViewPager) getView().findViewById(R.id.pagerDays)).setAdapter(mAdapter);
        mLoadDataTask = new LoadDataTask(mMode, this);
        mLoadDataTask.execute();
    }

    @Override
    public void onDestroyView() {
        // onDataLoaded calls getView(), which returns null once the view is destroyed. For that
        // reason the task is cancelled before the view goes.
        mLoadDataTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onDataLoaded(List<Long> days) {
        mAdapter.setData(days, mMode);
        // An empty day list, for example a schedule with no favourites, shows the placeholder
        // layout; any days at all hide it.
        getView().findViewById(R.id.layout_placeholder).setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
