/*
 * Supplies sponsor rows to a list widget. Each row shows a photo loaded from a URL, a name and an
 * HTML-rendered description. Rows flagged in a SparseBooleanArray also get a section header letter
 * and a divider. The sponsor list and the flag array arrive together, in the constructor or in
 * setData, and share the same positions. Rows are recycled through a ViewHolder stored as the
 * view's tag, and tapping a row's container opens the sponsor URL with an ACTION_VIEW intent.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetor.model.data.Sponsors;
import com.fennetor.ui.view.CircleImageView;
import com.eventraft.R;

import java.util.List;

public class SponsorsAdapter extends BaseAdapter {

    private List<Sponsors> mSponsors;
    private LayoutInflater mInflater;

    /**
     * Marks the positions that start a new letter section. Positions missing from the array read
     * as false and get no header.
     */
    private SparseBooleanArray mLetterPositions;

    public SponsorsAdapter(Context context, List<Sponsors> list ,SparseBooleanArray sectionIndexer) {
        mInflater = LayoutInflater.from(context);
        mSponsors = list;
        this.mLetterPositions = sectionIndexer;
    }

    /**
     * Swaps both references together so their positions stay aligned. It does not notify the
     * widget itself, so a redraw depends on the caller.
     */
    public void setData(List<Sponsors> sponsorsList ,SparseBooleanArray sectionIndexer ){
        this.mSponsors = sponsorsList;
        this.mLetterPositions = sectionIndexer;
    }

    @Override
    public int getCount() {
        return mSponsors.size();
    }

    @Override
    public Sponsors getItem(int position) {
        return mSponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Sponsor ids must be numeric strings: "42" gives 42. Any other string makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(mSponsors.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        // A freshly inflated row looks up its child views once and stores them as the view's tag.
        // A recycled convertView reuses that tag instead.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_sponsors, parent, false);
            holder = new ViewHolder();
            holder.imgPhoto = view.findViewById(R.id.imgPhoto);
            holder.txtName = view.findViewById(R.id.txtName);
            holder.txtDescription = view.findViewById(R.id.txtDescription);
            holder.txtFirstLetter = view.findViewById(R.id.txtFirstLetter);
            holder.divider = view.findViewById(R.id.divider);
            holder.sponsorContainer = view.findViewById(R.id.sponsorContainer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        Spanned rText = Html.fromHtml(mSponsors.get(position).getmDescription()); // Parse HTML description
        holder.txtDescription.setText(rText);
        // The listener is set again on every call because a recycled row may now show a different
        // position. The captured position picks which sponsor URL opens.
        holder.sponsorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW
                        , Uri.parse(mSponsors.get(position).getSponsorURL()));
                view.getContext().startActivity(intent);
            }
        });
        fillView(holder, mSponsors.get(position), position);
        return view;
    }

    private void fillView(ViewHolder holder, Sponsors item, int position) {
        String imagePath = item.getImageURL();
        holder.imgPhoto.setImageWithURL(imagePath);
        holder.txtName.setText(item.getName());

        if (mLetterPositions.get(position)) {
            // Uses the name's first character, upper-cased, so "delta" gives "D". The name must be
            // non-empty on flagged rows.
            String firstLetter = item.getName().substring(0, 1).toUpperCase();
            holder.txtFirstLetter.setText(firstLetter);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // Clearing the letter and hiding the divider are needed because a recycled row may
            // have shown a header before. INVISIBLE keeps the divider's space in the layout, so
            // row heights stay the same.
            holder.txtFirstLetter.setText("");
            holder.divider.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    private class ViewHolder {

        CircleImageView imgPhoto;

        TextView txtName;
        TextView txtDescription;
        // sectioned's part
        TextView txtFirstLetter;
        View divider;
        View sponsorContainer;
    }
}
