package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO;

import java.util.ArrayList;

/**
 * The face-to-face group page's grid of the people who entered the same code: each one's head
 * image and nick name (the login id when there is none). memberList is the page's own list, which
 * the page adds to as its polls answer.
 */
public class FacingChatAdapter extends BaseAdapter {

    public final ArrayList<MemberInfoVO> memberList;

    private final LayoutInflater inflater;

    private final Drawable defaultIcon;

    public FacingChatAdapter(Context context, ArrayList<MemberInfoVO> memberList) {
        this.memberList = memberList;
        this.inflater = LayoutInflater.from(context);
        this.defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_facing_chat_head, parent, false);
        }
        MemberInfoVO member = memberList.get(position);
        ImageView head = (ImageView) view.findViewById(R.id.head_img);
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        if (imageService != null) {
            imageService.loadImage(member.headImg, head, defaultIcon, MultiCleanTag.ID_ICON);
        } else {
            head.setImageDrawable(defaultIcon);
        }
        ((TextView) view.findViewById(R.id.name)).setText(TextUtils.isEmpty(member.nickName) ? member.loginId : member.nickName);
        return view;
    }
}
