package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.ui.fragment.JoinEventFragment;
import com.eventraft.R;

/**
 * An event's details and its join, for the Conferences passed as "event_data". Results of the
 * screens its fragments start go back to them through the support fragment manager.
 */
public class JoinEventActivity extends WithoutAestheticBaseActivity {

    private Conferences mConference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_event);
        mConference = getIntent().getParcelableExtra("event_data");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mConference.getEventtitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, JoinEventFragment.getInstance())
                    .commit();
        }
    }

    public Conferences getConference() {
        return mConference;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
