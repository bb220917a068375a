/*
 * Shows chat messages in a RecyclerView and picks one of four row layouts, depending on whether
 * the signed-in user sent the message and whether it is an image. The layout resource id also
 * serves as the view type, so onCreateViewHolder inflates it directly. Binding fills in the name
 * and time, then switches on the message type: text shows the message, an image is loaded with
 * Picasso, and a location shows a hint that opens directions when tapped. Tapping an attached
 * image opens a full-screen viewer for that single message. The list comes from setChatList and is
 * held as given, not copied.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.model.ChatModel;
import com.fennetor.utils.FennetorAppConstant;
import com.fennetor.utils.LinkMovementMethodOverride;
import com.fennetor.utils.PrefUtil;
import com.fennetor.utils.TimeStampUtil;
import com.fennetor.utils.UIUtils;
import com.eventraft.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final int TYPE_RANDOM = 0;
    private static final int TYPE_USER = 1;
    /**
     * Calls values() once, because each call returns a new array; each bind then maps the stored
     * int type to its enum by ordinal.
     */
    static final FennetorAppConstant.ChatType[] chatTypesVals = FennetorAppConstant.ChatType.values();

    private Context context;
    private List<ChatModel> chatList;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the signed-in user id on every call. A message whose user id matches it, ignoring
        // case, gets a "user" layout and any other message a "random" one, while a null entry
        // falls back to the plain random layout.
        String strSignInUserId = PrefUtil.getString("signInUserId", "");

        if(chatList.get(position) != null) {
            if (chatList.get(position).getUserId().equalsIgnoreCase(strSignInUserId)) {
                // Only the image type uses the image layouts; text and location messages share the
                // plain layout.
                if (chatList.get(position).getType() == FennetorAppConstant.ChatType.TYPE_IMAGE.ordinal()) {
                    return R.layout.list_chat_image_user;
                } else {
                    return R.layout.list_chat_user;
                }
            } else {
                if (chatList.get(position).getType() == FennetorAppConstant.ChatType.TYPE_IMAGE.ordinal()) {
                    return R.layout.list_chat_image_random;
                } else {
                    return R.layout.list_chat_random;
                }
            }
        }else{
            return R.layout.list_chat_random;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType holds the layout id chosen in getItemViewType, so it is inflated as-is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry, shown in the plain random layout, has nothing to bind.
        if (chatList.get(position) == null) {
            return;
        }
        holder.txtName.setText(chatList.get(position).getUsername());

        String timeStamp = TimeStampUtil.getPostTime(chatList.get(position).getTimeStamp());
        holder.txtTime.setText(timeStamp);

         /*load item according to chat type*/
        switch (chatTypesVals[chatList.get(position).type]) {
            case TYPE_TEXT:
                holder.imgMap.setVisibility(View.GONE);
                holder.imgAttachImage.setVisibility(View.GONE);
                holder.txtMessage.setText(chatList.get(position).getChatMessage());
                // The text size is set in each branch, and the direction listeners are removed,
                // because a holder recycled from a location row keeps its smaller size and taps.
                holder.txtMessage.setTextSize(16);
                holder.txtMessage.setOnClickListener(null);
                holder.imgMap.setOnClickListener(null);
                break;

            case TYPE_IMAGE:
                holder.imgMap.setVisibility(View.GONE);
                holder.imgAttachImage.setVisibility(View.VISIBLE);

                //load image
                String imageUrl = chatList.get(position).getImageUrl();
                // A null or empty URL shows the broken-image drawable directly; otherwise Picasso
                // shows the same drawable if loading fails.
                if (TextUtils.isEmpty(imageUrl)) {
                    Picasso.with(context).load(R.drawable.ic_broken_image).into(holder.imgAttachImage);
                } else {
                    Picasso.with(context).load(imageUrl).error(R.drawable.ic_broken_image).into(holder.imgAttachImage);
                }

                break;

            case TYPE_LOCATION:
                holder.txtMessage.setText(R.string.chat_location_hint);
                holder.txtMessage.setTextSize(12);
                holder.imgAttachImage.setVisibility(View.GONE);
                holder.imgMap.setVisibility(View.VISIBLE);
                //open directions to the shared location
                holder.imgMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is split at its last colon. "Main Hall:12.3,45.6" gives
                        // "12.3,45.6" as the coordinates and "Main Hall" as the address. With no
                        // colon, lastIndexOf returns -1, so the whole text becomes the coordinates
                        // and the address is left unchanged.
                        String address = chatList.get(position).getChatMessage();
                        String latLongStr = address.substring(address.lastIndexOf(":") + 1);
                        String finalAddr = address.replace(":" + latLongStr, "");

                        UIUtils.startDirection(context, finalAddr, latLongStr);
                    }
                });
                // Attaches the same handler to the hint text, so tapping the text also opens
                // directions.
                holder.txtMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String address = chatList.get(position).getChatMessage();
                        String latLongStr = address.substring(address.lastIndexOf(":") + 1);
                        String finalAddr = address.replace(":" + latLongStr, "");

                        UIUtils.startDirection(context, finalAddr, latLongStr);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before setChatList is called, the list counts as empty.
        return chatList != null ? chatList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtName;
        final TextView txtMessage;
        final TextView txtTime;
        final ImageView imgAttachImage;
        final ImageView imgMap;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtChatName);
            txtMessage = (TextView) itemView.findViewById(R.id.txtChatMessage);
            txtTime = (TextView) itemView.findViewById(R.id.txtChatTime);
            imgAttachImage = (ImageView) itemView.findViewById(R.id.imgAttachImage);
            imgMap = (ImageView) itemView.findViewById(R.id.imgMap);


            // findViewById returns null when the inflated layout has no message view, so the link
            // touch handler is attached only when that view exists.
            if (txtMessage != null) {
                txtMessage.setOnTouchListener(new LinkMovementMethodOverride());
            }

            // Set once per holder. At tap time getLayoutPosition picks the message currently shown
            // in the row, and the viewer receives a one-item list whose formatter maps the message
            // to its image URL.
            imgAttachImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    List<ChatModel> chatModels=new ArrayList<>();
                    chatModels.add(chatList.get(getLayoutPosition()));
                    new ImageViewer.Builder<>(context, chatModels)
                            .setFormatter(new ImageViewer.Formatter<ChatModel>() {
                                @Override
                                public String format(ChatModel customImage) {
                                    return customImage.getImageUrl();
                                }
                            }).setStartPosition(0).show();
                }
            });

        }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setChatList(List<ChatModel> chatList) {
        this.chatList = chatList;
        notifyDataSetChanged();
    }
}
