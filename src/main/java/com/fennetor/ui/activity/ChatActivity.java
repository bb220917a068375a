package com.fennetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.eventraft.R;
import com.fennetor.model.ChatModel;
import com.fennetor.ui.adapter.ChatAdapter;

import java.util.ArrayList;

/**
 * The chat screen. The app has no source of chat messages, so the list shows none.
 */
public class ChatActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.chat_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ChatAdapter adapter = new ChatAdapter(this);
        adapter.setChatList(new ArrayList<ChatModel>());
        RecyclerView rvChat = findViewById(R.id.rvChat);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
