/*
 * Describes the local SQLite database to the DBInfo machinery: its name and version, the CREATE
 * TABLE statements, the table names and a migration task. On upgrade the task drops every table
 * named in the tables string-array resource and then runs every creation statement, so no stored
 * row survives a version change. The two lists are separate and must be kept in step. A table
 * added to the creation list but missing from the array is not dropped, and its CREATE, which has
 * no IF NOT EXISTS, then fails on the existing table.
 */
package com.fennetor.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennetor.model.database.DBInfo;
import com.fennetor.model.database.IMigrationTask;
import com.eventraft.R;

import java.util.Arrays;
import java.util.List;

/**
 * The app's database, eventraft_db. Every table holds what the server sent, so an upgrade drops
 * the tables and creates them anew.
 */
public class AppDatabaseInfo implements DBInfo {

    /**
     * Must equal the name Model passes to LAPIDBRegister in getFacade, or that lookup is made
     * under a different name.
     */
    private static final String DATABASE_NAME = "eventraft_db";
    /**
     * onUpgrade ignores both oldVersion and newVersion, so any raise of this number drops every
     * table, whatever the old version was.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Used only to read the table-name array from resources.
     */
    private final Context context;

    public AppDatabaseInfo(Context context) {
        this.context = context;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public List<String> getTableCreationQueries() {
        // Arrays.asList gives a fixed-size list built anew on each call, so callers cannot add or
        // remove statements. Fifteen tables are created, none of them with IF NOT EXISTS, so each
        // statement fails if its table is still present. In table_event, _favorite, _avg_rating
        // and _total_rating default to 0, so an insert that omits them stores 0 rather than null.
        return Arrays.asList(
                "CREATE TABLE table_ad_banner (_id TEXT PRIMARY KEY, _name TEXT, _image_url TEXT, _redirect_url TEXT,"
                        + " _deleted INTEGER, _order REAL)",
                "CREATE TABLE table_app_assets (_id INTEGER PRIMARY KEY, event_title TEXT, event_start_date TEXT,"
                        + " event_end_date TEXT, event_location TEXT, _app_name TEXT, _app_theme TEXT, _app_icon TEXT,"
                        + " _app_header TEXT, _app_header_md5 TEXT, _app_splash_md5 TEXT, _app_icon_md5 TEXT,"
                        + " _app_navigation_md5 TEXT, _app_splash TEXT, _app_navigation TEXT, _is_custom_splash INTEGER,"
                        + " _app_theme_primary TEXT, _menu_activity TEXT, _menu_program TEXT, _menu_video TEXT,"
                        + " _menu_speakers TEXT, _menu_social TEXT, _menu_floor_plan TEXT, _menu_favorites TEXT,"
                        + " _menu_social_media TEXT, _menu_location TEXT, _menu_share TEXT, _menu_sponsors TEXT,"
                        + " _menu_scanner TEXT, _menu_about TEXT, _menu_chat TEXT, _menu_attendee TEXT)",
                "CREATE TABLE table_feed (_id TEXT PRIMARY KEY, _feedTitle TEXT, _feedVideoLink TEXT, _feedThumb TEXT,"
                        + " _content TEXT, _created_date TEXT, _order INTEGER, _deleted INTEGER)",
                "CREATE TABLE table_versions (_id INTEGER PRIMARY KEY, _androidForceUpdate INTEGER, _androidTitle TEXT,"
                        + " _androidDescription TEXT, _androidURL TEXT)",
                "CREATE TABLE table_sponsors (_id TEXT PRIMARY KEY, _name TEXT, _description TEXT, _image_url TEXT,"
                        + " _sponsorURL TEXT, _deleted INTEGER, _order REAL)",
                // Tag reads its columns by position: keep this order.
                "CREATE TABLE table_tag (_id INTEGER PRIMARY KEY, tag_name TEXT, tag_color TEXT)",
                "CREATE TABLE table_video_feed (_id TEXT PRIMARY KEY, _videoFeedTitle TEXT, _videoFeedVideoLink TEXT,"
                        + " _videoFeedThumb TEXT, _content TEXT, _created_date TEXT, _order INTEGER, _deleted INTEGER)",
                "CREATE TABLE table_aws_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, _bucket_name TEXT,"
                        + " _cognito_pool_id TEXT, _cognito_pool_region TEXT, _bucket_region TEXT)",
                "CREATE TABLE table_conferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, _brand_id INTEGER, _code TEXT,"
                        + " _event_title TEXT, _event_start_date TEXT, _event_end_date TEXT, _event_address TEXT,"
                        + " _event_city TEXT, _event_postal TEXT, _event_color TEXT)",
                // One row per event: joined events have no id of their own, so a new fetch replaces
                // the stored row of the same brand.
                "CREATE TABLE table_joined_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, _brand_id INTEGER UNIQUE,"
                        + " _code TEXT, _event_title TEXT, _event_start_date TEXT, _event_end_date TEXT,"
                        + " _event_address TEXT, _event_city TEXT, _event_postal TEXT, _event_color TEXT)",
                "CREATE TABLE table_notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, _brand_id INTEGER,"
                        + " _event_title TEXT, _notifications TEXT)",
                "CREATE TABLE table_post (_id INTEGER PRIMARY KEY, _post_title TEXT, _post_description TEXT,"
                        + " _created_date INTEGER, _user_id INTEGER, _user_name TEXT, _user_profile_image TEXT,"
                        + " _user_professional_title TEXT, _user_company TEXT, _user_like INTEGER, _total_likes INTEGER,"
                        + " _total_comment INTEGER, _images TEXT, _videos TEXT, _comments TEXT, _is_pinned INTEGER)",
                "CREATE TABLE table_user (_id INTEGER PRIMARY KEY, _name TEXT, _email TEXT, _mobile_no TEXT,"
                        + " _professional_title TEXT, _company TEXT, _location TEXT, _bio TEXT, _website TEXT,"
                        + " _facebook_link TEXT, _linkedin TEXT, _twitter TEXT, _otp_verify INTEGER, _email_verify INTEGER,"
                        + " _otp INTEGER, _sign_up_type INTEGER, _profile_image TEXT, _join_events TEXT)",
                "CREATE TABLE table_attendee (_id INTEGER PRIMARY KEY, _name TEXT, _email TEXT, _professional_title TEXT,"
                        + " _company TEXT, _profile_image TEXT, _bio TEXT, _website TEXT, _facebook_link TEXT,"
                        + " _linkedin TEXT, _twitter TEXT)",
                "CREATE TABLE table_event (_id INTEGER PRIMARY KEY, _type INTEGER, _name TEXT, _place TEXT, _from INTEGER,"
                        + " _to INTEGER, _favorite INTEGER DEFAULT 0,"
                        + " _avg_rating FLOAT DEFAULT 0, _total_rating INTEGER DEFAULT 0)");
    }

    @Override
    public List<String> getTableNameList() {
        // Reads the array on every call; these names, not the creation statements, decide what
        // onUpgrade drops.
        return Arrays.asList(context.getResources().getStringArray(R.array.tables));
    }

    @Override
    public IMigrationTask getMigrationTask() {
        // A new anonymous task is made per call; it reads both lists from this instance at the
        // moment the upgrade runs.
        return new IMigrationTask() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The drop comes first, and IF EXISTS lets a name in the array that has no table
                // yet pass without error, such as a table first added in the new schema.
                for (String table : getTableNameList()) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
                // Re-creates each table empty; nothing here copies old rows across.
                for (String query : getTableCreationQueries()) {
                    db.execSQL(query);
                }
            }
        };
    }
}
