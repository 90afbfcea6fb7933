package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemBinder;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.message.TodoMsgEntry;

/***
 * 待办消息
 * 
 */
public class TodoMessageProcessor extends ChatItemBinder {

    @Override
    public final View createView(Activity cxt) {
        View view = inflateLayout(cxt, ResourceIds.Layout2.pub_todo_message_item);
        TodoMessageHolder holder = new TodoMessageHolder();
        holder.contentText = (TextView) view.findViewById(ResourceIds.Id.pub_todo_content);
        holder.headerImage = (APImageView) view.findViewById(ResourceIds.Id.pub_todo_header);
        holder.titleText = (TextView) view.findViewById(ResourceIds.Id.pub_todo_title);
        holder.itemLayout = view.findViewById(ResourceIds.Id.pub_message_item_layout);
        holder.monthDividerLayout = view.findViewById(ResourceIds.Id.pub_message_month_devider_layout);
        holder.monthDivider = (TextView) view.findViewById(ResourceIds.Id.pub_message_month_devider);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View convertView) {
        releaseHolder(convertView);
    }

    @Override
    public final void bindView(View convertView, PublicChatMessage msg) {
        TodoMessageHolder holder = (TodoMessageHolder) convertView.getTag();
        // itemView is what the holder's getItemView returns, so it is only valid after this line
        // has run.
        holder.itemView = convertView;
        TodoMsgEntry msgEntry = (TodoMsgEntry) msg.msgEntry;
        // needLog is true only when actionType is "link" and actionParam is non-empty. actionParam
        // is passed twice, with index 0 and no schema parameter.
        boolean needLog = TextUtils.equals(msgEntry.actionType, "link") && !TextUtils.isEmpty(msgEntry.actionParam);
        bindClickListeners(holder.itemLayout, msgEntry.actionType, msgEntry.actionParam, msgEntry.actionParam, msg, 0,
                needLog, holder, null);
        loadImage(msgEntry.image, holder.headerImage, ResourceIds.Drawable2.public_platform_default_icon);
        // The content visibility is set on every bind because views are reused. An empty desc
        // hides the line, and a non-empty one is set as rich text and shown.
        if (TextUtils.isEmpty(msgEntry.desc)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            setRichText(msg, holder.presenter, holder.contentText, msgEntry.desc);
            holder.contentText.setVisibility(View.VISIBLE);
        }
        setRichText(msg, holder.presenter, holder.titleText, msgEntry.title);
    }
}
