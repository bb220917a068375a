package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fennetor.model.data.eventDetail.Sponsors;
import com.fennetor.ui.adapter.EventSponsorsAdapter;
import com.eventraft.R;

/**
 * All sponsors of an event, passed as the list "SPONSORS".
 */
public class EventSponsorsActivity extends WithoutAestheticBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_sponsors);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sponsors_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EventSponsorsAdapter adapter = new EventSponsorsAdapter(this);
        RecyclerView rvSponsors = findViewById(R.id.rvSponsors);
        rvSponsors.setLayoutManager(new LinearLayoutManager(this));
        rvSponsors.setAdapter(adapter);
        adapter.setDataList(getIntent().<Sponsors>getParcelableArrayListExtra("SPONSORS"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
