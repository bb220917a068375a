/*
 * Feeds a ListView with attendee rows and narrows them by a case-insensitive substring match on
 * the name. The adapter keeps two lists: the full list set by the constructor or setData, and the
 * shown list that every count, item and view lookup reads. Both start as the same list, and
 * filtering replaces only the shown one. A SparseBooleanArray marks which shown positions start a
 * new first letter, and it is rebuilt from the filtered list whenever results are published so the
 * headers follow the new positions. Rows are drawn through a view holder kept in each view's tag,
 * and an optional listener receives the result count after each filtering pass.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.ui.fragment.AttendeeListFragment;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.StringUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.List;

public class AttendeesAdapter extends BaseAdapter implements Filterable {

    /**
     * Full source list; only the filter reads it, so each query is matched against all attendees,
     * not against the previous result.
     */
    private List<Attendee> mAttendees;
    /**
     * The list that is actually displayed; getCount, getItem, getItemId and getView all index into
     * this one.
     */
    private List<Attendee> mAttendeesFiltered;
    private LayoutInflater mInflater;
    /**
     * Positions in the shown list whose row gets a letter header instead of a divider, so it must
     * be built for the same list as mAttendeesFiltered.
     */
    private SparseBooleanArray mLetterPositions;
    private SpeakerFilter mFilter = new SpeakerFilter();
    private OnFilterChangeListener mListener;
    private IImageLoader imageLoader = new PicassoLoader();
    private String currPrimaryColor;

    public AttendeesAdapter(Context context, List<Attendee> attendees, SparseBooleanArray letterPositions, String currColor) {
        mInflater = LayoutInflater.from(context);
        mAttendees = attendees;
        mAttendeesFiltered = attendees;
        mLetterPositions = letterPositions;
        this.currPrimaryColor = currColor;
    }

    /**
     * Resets both lists to the new list, which drops any earlier filter result, and takes the
     * caller's letter positions. It does not call notifyDataSetChanged, so the caller has to
     * refresh the list itself.
     */
    public void setData(List<Attendee> attendees, SparseBooleanArray letterPositions) {
        mAttendees = attendees;
        mAttendeesFiltered = attendees;
        mLetterPositions = letterPositions;
    }

    @Override
    public int getCount() {
        return mAttendeesFiltered.size();
    }

    @Override
    public Attendee getItem(int i) {
        return mAttendeesFiltered.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the attendee's own id, passed through intValue, rather than the row position.
        return mAttendeesFiltered.get(i).getId().intValue();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle: inflate one and cache its subviews in the
        // tag so that later calls skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_speaker, viewGroup, false);
            holder = new ViewHolder();
            holder.imgUserProfile = view.findViewById(R.id.imgUserProfile);
            holder.txtName = view.findViewById(R.id.txtName);
            holder.txtOrgAndJobTitle = view.findViewById(R.id.txtOrgAndJobTitle);
            holder.txtFirstLetter = view.findViewById(R.id.txtFirstLetter);
            holder.divider = view.findViewById(R.id.viewDivider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Attendee attendee = mAttendeesFiltered.get(i);
        fillView(holder, attendee, i);
        return view;
    }


    private void fillView(final ViewHolder holder, final Attendee attendee, final int position) {
        //loading profile image
        try {
            // Without a profile image the URL stays empty, and the loader gets only the trimmed
            // name (with "#" as the correctMyString fallback) and the primary color, which
            // defaults to "#0078FF" when none was given.
            String profile = "";
            if (attendee.getProfileImage() != null) {
                profile = holder.imgUserProfile.getContext().getString(R.string.cdn_url) + "profile_pic/" + attendee.getProfileImage();
            }

            imageLoader.loadImage(holder.imgUserProfile, profile,
                    MyTextUtils.correctMyString(attendee.getName() != null ? attendee.getName().trim() : "", "#"),
                    currPrimaryColor != null ? currPrimaryColor : "#0078FF");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String jobTitle = MyTextUtils.correctMyString(attendee.getProfessionalTitle(), "");
        final String company = MyTextUtils.correctMyString(attendee.getCompany(), "");
        // Joins the two parts with " - " only when both are non-empty. For example, title "CTO"
        // and company "Acme" give "CTO - Acme", a company alone gives "Acme", and neither gives
        // empty text, which also clears text left over from a recycled row.
        if (!jobTitle.isEmpty() && !company.isEmpty()) {
            holder.txtOrgAndJobTitle.setText(jobTitle + " - " + company);
        } else if (jobTitle.isEmpty() && !company.isEmpty()) {
            holder.txtOrgAndJobTitle.setText(company);
        } else if (!jobTitle.isEmpty() && company.isEmpty()) {
            holder.txtOrgAndJobTitle.setText(jobTitle);
        } else {
            holder.txtOrgAndJobTitle.setText("");
        }

        holder.txtName.setText(MyTextUtils.correctMyString(StringUtils.toCamelCase(attendee.getName() != null ? attendee.getName() : ""), ""));

        // Header rows show the upper-cased first character of the name and hide the divider; all
        // other rows do the reverse. Both branches set both views because a recycled row keeps its
        // previous visibility.
        if (mLetterPositions.get(position)) {
            String letter = MyTextUtils.correctMyString(attendee.getName(), "#").substring(0, 1).toUpperCase();
            holder.txtFirstLetter.setText(letter);
            holder.divider.setVisibility(View.GONE);
            holder.txtFirstLetter.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.txtFirstLetter.setVisibility(View.GONE);
        }
    }

    private boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) mListener = listener;
    }

    public interface OnFilterChangeListener {
        public void onFilterChange(int resultCount);
    }

    private class SpeakerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Lowercases the query and each name, so "ann" matches both "Joanne" and "ANNA". An
            // empty query keeps every attendee, and a null name is treated as empty, so it matches
            // only an empty query.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Filter runs this step on a worker thread and publishes the result later on the UI
            // thread, so here the full list is only read.
            final List<Attendee> list = mAttendees;
            int count = list.size();
            final ArrayList<Attendee> nlist = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                String name = list.get(i).getName() != null ? list.get(i).getName() : "";
                if (name.toLowerCase().contains(filterString)) nlist.add(list.get(i));
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the new list, rebuilds the letter positions for its indices, reports the
            // count, and then redraws. The positions must be rebuilt before notifyDataSetChanged,
            // or the headers would appear at the old indices.
            mAttendeesFiltered = (ArrayList<Attendee>) results.values;
            mLetterPositions = AttendeeListFragment.generateFirstLetterPositions(mAttendeesFiltered);
            if (mListener != null) mListener.onFilterChange(mAttendeesFiltered.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's subviews, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        private AvatarView imgUserProfile;
        private TextView txtName;
        private TextView txtOrgAndJobTitle;
        private TextView txtFirstLetter;
        private View divider;
    }

}
