package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.ui.adapter.JoinedEventPagerAdapter;
import com.fennetor.ui.mvp.JoinedEventPresenter;
import com.fennetor.ui.mvp.JoinedEventPresenterImpl;
import com.fennetor.ui.mvp.JoinedEventView;
import com.eventraft.R;

import java.util.List;

/**
 * My events: the signed-in user's joined events under the Upcoming and Past tabs.
 */
public class JoinedEventsActivity extends WithoutAestheticBaseActivity implements JoinedEventView {

    private JoinedEventPresenterImpl mPresenter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_events);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_events);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);

        mPresenter = new JoinedEventPresenter();
        mPresenter.onAttach(this);
        mPresenter.fetchUserEvents(getPrefrenceManager().getUserId());
    }

    @Override
    public void onUserEventsFetched(List<JoinedEvents> listItems) {
        mViewPager.setAdapter(new JoinedEventPagerAdapter(getSupportFragmentManager(), listItems));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
