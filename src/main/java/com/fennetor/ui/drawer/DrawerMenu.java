/*
 * Builds the navigation drawer's item list and maps each item to its icon and label. The lookups
 * tie the DrawerItem enum to the parallel arrays and to getMenuStrings purely by declaration
 * position, so all of them must keep the same order and length. getMenuItems decides which items
 * appear from the non-empty menu labels in AppAssets, using a separate order for custom-event
 * logins. getDrawerItemAtPos rebuilds that same list to turn a drawer position back into an item.
 */
package com.fennetor.ui.drawer;

import android.support.annotation.NonNull;

import com.fennetor.EventRaftApplication;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.AppAssets;
import com.fennetor.utils.ArrayUtils;
import com.fennetor.utils.Logs;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenu {

    /**
     * Indexed by DrawerItem declaration position: entry 0 is HOME and entry 14 is FEEDBACK, so its
     * 15 entries must stay aligned with the enum's 15 constants.
     */
    public static final int[] MENU_ICON_RES = {
            R.drawable.menu_icon_home,
            R.drawable.menu_icon_program,
            R.drawable.menu_icon_speakers,
            R.drawable.menu_icon_video,
            R.drawable.menu_icon_social,
            R.drawable.menu_icon_floor_plan,
            R.drawable.menu_icon_my_schedule,
            R.drawable.menu_icon_social_media,
            R.drawable.menu_icon_location,
            R.drawable.menu_icon_share,
            R.drawable.menu_icon_sponser,
            R.drawable.menu_icon_scanner_icon,
            R.drawable.menu_icon_about,
            R.drawable.menu_attende_list,
            R.drawable.menu_icon_feedback};
    /**
     * Selected-state icons, indexed the same way as MENU_ICON_RES; every entry equals the
     * unselected one, so selection does not change the drawable.
     */
    public static final int[] MENU_ICON_RES_SEL = {
            R.drawable.menu_icon_home,
            R.drawable.menu_icon_program,
            R.drawable.menu_icon_speakers,
            R.drawable.menu_icon_video,
            R.drawable.menu_icon_social,
            R.drawable.menu_icon_floor_plan,
            R.drawable.menu_icon_my_schedule,
            R.drawable.menu_icon_social_media,
            R.drawable.menu_icon_location,
            R.drawable.menu_icon_share,
            R.drawable.menu_icon_sponser,
            R.drawable.menu_icon_scanner_icon,
            R.drawable.menu_icon_about,
            R.drawable.menu_attende_list,
            R.drawable.menu_icon_feedback};


    /**
     * Holds 13 labels in enum order from HOME to ABOUT and has no entries for ATTENDEE or
     * FEEDBACK, so it cannot be indexed by those two constants' positions.
     */
    public static final int[] MENU_STRING_RES_ARRAY = {
            R.string.home,
            R.string.Sessions,
            R.string.speakers,
            R.string.videos,
            R.string.social_events,
            R.string.floor_plan,
            R.string.my_schedule,
            R.string.social_media,
            R.string.location,
            R.string.share,
            R.string.sponsors,
            R.string.scanner,
            R.string.about};

    /**
     * Paired by position with CONF_MENU_STRING_RES_ARRAY: index 5 pairs the feedback icon with
     * menu_feedback_title, and index 6 pairs logout with logout.
     */
    public static final int[] CONF_MENU_ICON_RES ={
            R.drawable.menu_icon_calendar,
            R.drawable.menu_icon_edit_profile,
            R.drawable.menu_icon_password,
            R.drawable.menu_icon_terms_of_service,
            R.drawable.menu_icon_privacy_policy,
            R.drawable.menu_icon_feedback,
            R.drawable.menu_icon_logout};




    public static final int[] CONF_MENU_STRING_RES_ARRAY={
            R.string.events,
            R.string.profile,
            R.string.password,
            R.string.terms_of_services,
            R.string.privacy_policy,
            R.string.menu_feedback_title,
            R.string.logout};

    public static String[] getMenuStrings(AppAssets appAssets) {
        // Labels come back in DrawerItem declaration order so getMenuString can index them by the
        // enum's position; a null appAssets yields an empty array rather than null.
        return (appAssets != null) ? new String[]{
                appAssets.getMenuActivity(),
                appAssets.getMenuProgram(),
                appAssets.getMenuSpeakers(),
                appAssets.getMenuVideoFeed(),
                appAssets.getMenuSocial(),
                appAssets.getMenuFloorPlan(),
                appAssets.getMenuFavorites(),
                appAssets.getMenuSocialMedia(),
                appAssets.getMenuLocation(),
                appAssets.getMenuShare(),
                appAssets.getMenuSponsors(),
                appAssets.getMenuScanner(),
                appAssets.getMenuAbout(),
                appAssets.getMenuAttendee(),
                appAssets.getMenuFeedback()} : new String[]{};
    }

    public static int getMenuIconResource(final DrawerItem menuItem) {
        // The scan finds menuItem's declaration index, which is the same as its ordinal; for
        // example SHARE is found at 9 and returns menu_icon_share. A null item matches nothing and
        // yields 0, which is not a valid drawable id.
        for (int i = 0; i < DrawerItem.values().length; i++) {
            if (DrawerItem.values()[i] == menuItem) {
                return MENU_ICON_RES[i];
            }
        }
        return 0;
    }

    /**
     * Same positional lookup as getMenuIconResource, but against the selected-icon array; a null
     * item returns 0.
     */
    public static int getSelMenuIconResource(final DrawerItem menuItem) {
        for (int i = 0; i < DrawerItem.values().length; i++) {
            if (DrawerItem.values()[i] == menuItem) {
                return MENU_ICON_RES_SEL[i];
            }
        }
        return 0;
    }

    public static String getMenuString(AppAssets appAssets, final DrawerItem menuItem) {
        // With a null appAssets, getMenuStrings is empty, so any non-null item would index past
        // its end; non-null assets are therefore a precondition here. A null item returns the
        // empty string.
        for (int i = 0; i < DrawerItem.values().length; i++) {
            if (DrawerItem.values()[i] == menuItem) {
                return getMenuStrings(appAssets)[i];
            }
        }
        return "";
    }

    public static List<DrawerItem> getMenuItems(AppAssets appAssets) {

        // Only the stored login ID is read, to choose between the two menu layouts.
        final PreferencesManager preferencesManager = PreferencesManager.create(EventRaftApplication.getContext());

        // A null appAssets falls back to the first entry held by the model's asset manager. Any
        // failure, such as an empty list, is printed and swallowed, which leaves appAssets null so
        // that both generators return an empty list.
        if (appAssets == null) {
            try {
                appAssets = Model.getInstance().getAppAssetsManager().getAppAssets().get(0);
                // Logged only after the fallback fetch has succeeded.
                Logs.e("appAssets", "Refetching app assets");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<DrawerItem> listItems;
        // Custom events get their own order and no forced FEEDBACK entry; all other logins use the
        // standard layout.
        if (ArrayUtils.isCustomEvent(preferencesManager.getLoginID())) {
            listItems = generateCustomMenuItems(appAssets,preferencesManager);
        }else {
            listItems = generateMenuItems(appAssets,preferencesManager);
        }
        return listItems;
    }

    @NonNull
    private static List<DrawerItem> generateMenuItems(AppAssets appAssets, PreferencesManager preferencesManager) {
        List<DrawerItem> listItems = new ArrayList<>();
        if (appAssets != null) {
            if (appAssets.getMenuActivity() != null && !appAssets.getMenuActivity().isEmpty()) {
                listItems.add(DrawerItem.HOME);
            }
            if (appAssets.getMenuProgram() != null && !appAssets.getMenuProgram().isEmpty()) {
                listItems.add(DrawerItem.PROGRAM);
            }
            if (appAssets.getMenuFavorites() != null && !appAssets.getMenuFavorites().isEmpty()) {
                listItems.add(DrawerItem.FAVORITES);
            }
            if (appAssets.getMenuSpeakers() != null && !appAssets.getMenuSpeakers().isEmpty()) {
                listItems.add(DrawerItem.SPEAKERS);
            }
            if (appAssets.getMenuAttendee() != null && !appAssets.getMenuAttendee().isEmpty()) {
                listItems.add(DrawerItem.ATTENDEE);
            }
            if (appAssets.getMenuVideoFeed() != null && !appAssets.getMenuVideoFeed().isEmpty()) {
                listItems.add(DrawerItem.VIDEOS);
            }
            if (appAssets.getMenuSocial() != null && !appAssets.getMenuSocial().isEmpty()) {
                listItems.add(DrawerItem.SOCIAL);
            }
            if (appAssets.getMenuFloorPlan() != null && !appAssets.getMenuFloorPlan().isEmpty()) {
                listItems.add(DrawerItem.FLOOR_PLAN);
            }
            if (appAssets.getMenuSocialMedia() != null && !appAssets.getMenuSocialMedia().isEmpty()) {
                listItems.add(DrawerItem.SOCIAL_MEDIA);
            }
            if (appAssets.getMenuLocation() != null && !appAssets.getMenuLocation().isEmpty()) {
                listItems.add(DrawerItem.LOCATION);
            }
            if (appAssets.getMenuShare() != null && !appAssets.getMenuShare().isEmpty()) {
                listItems.add(DrawerItem.SHARE);
            }
            if (appAssets.getMenuSponsors() != null && !appAssets.getMenuSponsors().isEmpty()) {
                listItems.add(DrawerItem.SPONSORS);
            }
            if (appAssets.getMenuAbout() != null && !appAssets.getMenuAbout().isEmpty()) {
                listItems.add(DrawerItem.ABOUT);
            }

            // feedback is always displayed
            listItems.add(DrawerItem.FEEDBACK);

        } else {
            // Null assets produce an empty list rather than null, so callers can test isEmpty.
            Logs.e("DrawerMenu", "Empty application assets");
        }
        return listItems;
    }

    @NonNull
    private static List<DrawerItem> generateCustomMenuItems(AppAssets appAssets, PreferencesManager preferencesManager) {
        List<DrawerItem> listItems = new ArrayList<>();
        if (appAssets != null) {

            if (appAssets.getMenuActivity() != null && !appAssets.getMenuActivity().isEmpty()) {
                listItems.add(DrawerItem.HOME);
            }
            if (appAssets.getMenuProgram() != null && !appAssets.getMenuProgram().isEmpty()) {
                listItems.add(DrawerItem.PROGRAM);
            }
            if (appAssets.getMenuFavorites() != null && !appAssets.getMenuFavorites().isEmpty()) {
                listItems.add(DrawerItem.FAVORITES);
            }
            if (appAssets.getMenuSpeakers() != null && !appAssets.getMenuSpeakers().isEmpty()) {
                listItems.add(DrawerItem.SPEAKERS);
            }
            if (appAssets.getMenuAttendee() != null && !appAssets.getMenuAttendee().isEmpty()) {
                listItems.add(DrawerItem.ATTENDEE);
            }
            if (appAssets.getMenuVideoFeed() != null && !appAssets.getMenuVideoFeed().isEmpty()) {
                listItems.add(DrawerItem.VIDEOS);
            }
            if (appAssets.getMenuAbout() != null && !appAssets.getMenuAbout().isEmpty()) {
                listItems.add(DrawerItem.ABOUT);
            }
            if (appAssets.getMenuFloorPlan() != null && !appAssets.getMenuFloorPlan().isEmpty()) {
                listItems.add(DrawerItem.FLOOR_PLAN);
            }
            if (appAssets.getMenuSponsors() != null && !appAssets.getMenuSponsors().isEmpty()) {
                listItems.add(DrawerItem.SPONSORS);
            }
            if (appAssets.getMenuSocialMedia() != null && !appAssets.getMenuSocialMedia().isEmpty()) {
                listItems.add(DrawerItem.SOCIAL_MEDIA);
            }
            if (appAssets.getMenuSocial() != null && !appAssets.getMenuSocial().isEmpty()) {
                listItems.add(DrawerItem.SOCIAL);
            }
            if (appAssets.getMenuLocation() != null && !appAssets.getMenuLocation().isEmpty()) {
                listItems.add(DrawerItem.LOCATION);
            }
            if (appAssets.getMenuShare() != null && !appAssets.getMenuShare().isEmpty()) {
                listItems.add(DrawerItem.SHARE);
            }

        } else {
            Logs.e("DrawerMenu", "Empty application assets");
        }
        return listItems;
    }

    public static DrawerItem getDrawerItemAtPos(final int pos,AppAssets assets) {
        // Unlike getMenuItems, this fallback is not guarded, so an empty or missing asset list
        // throws from here.
        if (assets == null) {
            assets = Model.getInstance().getAppAssetsManager().getAppAssets().get(0);
            Logs.e("appAssets", "Refetching app assets");
        }
        // The list is rebuilt on every call, so pos resolves correctly only while the assets and
        // login ID match those used to build the displayed drawer. pos must lie between 0 and size
        // minus one, or List.get throws.
        List<DrawerItem> listItems = getMenuItems(assets);
        if (!listItems.isEmpty()) {
            return listItems.get(pos);
        } else {
            Logs.e("DrawerMenu", "No drawer item enabled");
        }
        // Null is returned only when no item is enabled.
        return null;
    }

    /**
     * Declaration order is the index into MENU_ICON_RES, MENU_ICON_RES_SEL and getMenuStrings, so
     * adding or reordering a constant means updating all three in step. This order is not the
     * drawer's display order.
     */
    public enum DrawerItem {
        HOME,
        PROGRAM,
        SPEAKERS,
        VIDEOS,
        SOCIAL,
        FLOOR_PLAN,
        FAVORITES,
        SOCIAL_MEDIA,
        LOCATION,
        SHARE,
        SPONSORS,
        SCANNER,
        ABOUT,
        ATTENDEE,
        FEEDBACK
    }
}
