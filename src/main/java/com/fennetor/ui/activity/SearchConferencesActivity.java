package com.fennetor.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class SearchConferencesActivity extends AppCompatActivity {
}
