/*
 * Binds a list of chat cache entries to reusable list rows. Each row shows the entry's size text
 * and display name, an icon loaded through the multimedia image service, and a checkbox that
 * mirrors the entry's selected flag. A row view is inflated once, and its child lookups are kept
 * in a holder stored as the view's tag. Each time a row is bound, its checkbox and the checkbox's
 * parent area get new listener objects built with this adapter and that row's holder or entry. The
 * owning screen sets selectedChangeListener after construction.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;
import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so entries the owning screen adds to or removes from the same
     * list show up on the next refresh.
     */
    ArrayList<ChatInfo> chatInfos;
    OnSelectedChangeListener selectedChangeListener;
    private MultimediaImageService imageService;
    private Drawable                    defaultIcon;

    public ChatListAdapter(Context context, ArrayList<ChatInfo> infos) {
        this.chatInfos = infos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());


        defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);

    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of an exception.
        return chatInfos != null ? chatInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chatInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing may rely on stable item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListItemHolder holder;
        // First use of a row view inflates it and caches its children; recycled views skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clean_chatting_list_item, null);
            holder = new ChatListItemHolder();
            holder.spaceText = (TextView) convertView.findViewById(R.id.space);
            holder.chatName = (TextView) convertView.findViewById(R.id.chat_name);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.chatItem = (LinearLayout) convertView.findViewById(R.id.chat_item);
            holder.checkBoxParent = (RelativeLayout) convertView.findViewById(R.id.check_box_parent);

            convertView.setTag(holder);
        } else {
            holder = (ChatListItemHolder) convertView.getTag();
        }

        ChatInfo chatInfo = chatInfos.get(position);
        holder.spaceText.setText(chatInfo.sizeText);
        holder.chatName.setText(chatInfo.displayName);

        // The icon is requested with the account icon drawable loaded once in the constructor and
        // the CleanUI business tag.
        imageService.loadImage(chatInfo.icon, holder.headIcon, defaultIcon, "CleanUI");

        // Listeners are replaced on every bind, so a recycled row never acts on the entry it
        // showed before.
        holder.checkBoxParent.setOnClickListener(new ChatListCheckListener(this, holder));
        holder.checkBox.setOnCheckedChangeListener(new ChatItemCheckListener(this,chatInfo));


        // Set after the new change listener is attached, so if a recycled box flips state, the
        // callback goes to this row's entry and not the previous one.
        holder.checkBox.setChecked(chatInfo.selected);
        return convertView;
    }

}
