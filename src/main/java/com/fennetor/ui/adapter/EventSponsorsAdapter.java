/*
 * Shows sponsors in a RecyclerView, each row with a name and an avatar image. setDataList holds
 * the list as given and redraws all rows, and before it is called the count is zero. Each bind
 * puts a new PicassoLoader into the shared field and passes it the sponsor image as given, the
 * name (or "#") as fallback text, and no color.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.eventDetail.Sponsors;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;

import java.util.List;

public class EventSponsorsAdapter extends RecyclerView.Adapter<EventSponsorsAdapter.ViewHolder> {

    private Context context;
    private List<Sponsors> dataList;
    private IImageLoader imageLoader;

    public EventSponsorsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sponsors, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Sponsors pojo = dataList.get(position);

        // A missing name is shown as empty text.
        holder.txtSponsorName.setText(MyTextUtils.correctMyString(pojo.getName(), ""));

        try {
            String image = "";
            // A null or empty image stays an empty string, so the loader gets an empty URL
            // together with the fallback name text.
            if (pojo.getSponsorImage() != null && !pojo.getSponsorImage().isEmpty()) {
                image = pojo.getSponsorImage();
            }
            imageLoader = new PicassoLoader();
            // Passes null for the color, so the sponsor avatar gets no primary color from this
            // adapter.
            imageLoader.loadImage(holder.ivSponsorPoster, image, MyTextUtils.correctMyString(pojo.getName(), "#"), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until setDataList has supplied a list.
        return dataList != null ? dataList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarView ivSponsorPoster;
        TextView txtSponsorName;
        TextView txtSponsorDescription;

        ViewHolder(View itemView) {
            super(itemView);
            ivSponsorPoster = (AvatarView) itemView.findViewById(R.id.ivSponsorPoster);
            txtSponsorName = (TextView) itemView.findViewById(R.id.txtSponsorName);
            txtSponsorDescription = (TextView) itemView.findViewById(R.id.txtSponsorDescription);
        }
    }

    public void setDataList(List<Sponsors> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
