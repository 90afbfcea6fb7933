/*
 * Builds the rows of the user's message list, one per MyMessage. onBindViewHolder picks the name,
 * avatar, fallback icon and description from msgType, and appendMention adds a black,
 * non-underlined "@name" after the description through ShopStyleSpan. Types 3 and 6 also show a
 * voucher block, with its own click route and an exposure log on each bind. Tapping the row opens
 * the comment detail page by commentId, falling back to commentedId. MessageViewHolder looks its
 * views up once and builds the voucher backgrounds when the holder is created.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.personal.util.DateUtils;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapterDelegate extends AdapterDelegate<List<MyMessage>> {

    /**
     * Click, exposure and row SPM ids; the exposure id is the click id without its last segment.
     */
    private static final String SPM_ID_VOUCHER_CLICK = "a13.b48.c11528.d21172";
    private static final String SPM_ID_VOUCHER_EXPOSURE = "a13.b48.c11528";
    private static final String SPM_MY_MESSAGE_ITEM = "a13.b48.c122.d195";

    /**
     * Used for string lookups and as the context for row click logging.
     */
    private BaseActivity activity;
    /**
     * Taken from the activity once, at construction.
     */
    private LayoutInflater layoutInflater;

    public MessageAdapterDelegate(MyMessageActivity activity, int viewType) {
        super(viewType);
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }

    /**
     * Every non-null element of a List<MyMessage> matches; a null element fails instanceof and is
     * rejected.
     */
    @Override
    public boolean isForViewType(List<MyMessage> items, int position) {
        return items.get(position) instanceof MyMessage;
    }

    @Override
    public void onBindViewHolder(List<MyMessage> items, int position, RecyclerView.ViewHolder viewHolder) {
        final MessageViewHolder holder = (MessageViewHolder) viewHolder;
        final MyMessage message = items.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if (message != null) {
            // Defaults for a msgType that matches no branch: empty name, empty logo, the default
            // user icon and an empty description.
            String userName = "";
            String logo = "";
            int default_icon = R.drawable.default_user_icon;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Type 0 uses the localized praise text followed by "@shopName", with the commenter's
            // avatar.
            if (message.msgType == 0) {
                String msgDesc = this.activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.message_praise);
                builder.append(msgDesc);
                appendMention(builder, msgDesc, message.shopName);
                logo = message.commentUserLogo;
                default_icon = R.drawable.default_user_icon;
                userName = TextUtils.isEmpty(message.commentUserName) ? "" : message.commentUserName;
            } else if (2 == message.msgType) {
                builder.append(this.activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.message_replay));
                logo = message.shopLogo;
                default_icon = R.drawable.loading_img_fail;
                userName = TextUtils.isEmpty(message.commentUserName) ? "" : message.commentUserName;
            } else if (3 == message.msgType) {
                builder.append(message.desc);
                logo = message.shopLogo;
                default_icon = R.drawable.loading_img_fail;
                userName = TextUtils.isEmpty(message.shopName) ? "" : message.shopName;
            } else if (4 == message.msgType) {
                builder.append(message.desc);
                appendMention(builder, message.desc, message.shopName);
                logo = "TzDxX83ySEqhSDdPHw2XzAAAACMAAQED";
                default_icon = R.drawable.default_user_icon;
                userName = this.activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.msgType_4);
            } else if (5 == message.msgType) {
                builder.append(message.desc);
                appendMention(builder, message.desc, message.shopName);
                logo = "TzDxX83ySEqhSDdPHw2XzAAAACMAAQED";
                default_icon = R.drawable.default_user_icon;
                userName = this.activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.msgType_4);
            } else if (6 == message.msgType) {
                builder.append(message.desc);
                appendMention(builder, message.desc, message.shopName);
                logo = "TzDxX83ySEqhSDdPHw2XzAAAACMAAQED";
                default_icon = R.drawable.default_user_icon;
                userName = this.activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.msgType_4);
            } else if (7 == message.msgType) {
                builder.append(message.desc);
                appendMention(builder, message.desc, TextUtils.isEmpty(message.shopName) ? null : message.shopName + "：");
                logo = message.commentUserLogo;
                default_icon = R.drawable.default_user_icon;
                userName = TextUtils.isEmpty(message.commentUserName) ? "" : message.commentUserName;
            }

            holder.replay_name.setText(userName);
            holder.message_desc.setText(builder);
            // The comment body row is hidden when there is no content, so a recycled holder
            // doesn't show an earlier body.
            if (!TextUtils.isEmpty(message.commentContent)) {
                holder.message_context.setText(message.commentContent);
                holder.message_context.setVisibility(View.VISIBLE);
            } else {
                holder.message_context.setVisibility(View.GONE);
            }

            // Loads the avatar at 35dp square; default_icon is the fallback that each type branch
            // chose.
            ImageBrowserHelper.getInstance().bindImage(holder.user_face, logo, default_icon, CommonUtils.dp2Px(35f), CommonUtils.dp2Px(35f), "O2O_common", null);
            // A negative time hides the time row. Otherwise a non-empty pubVoucherTime is shown as
            // it is, and only when it is empty is the time formatted as a date.
            if (message.time >= 0) {
                holder.message_time.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(message.pubVoucherTime)) {
                    String formatTime = DateUtils.getCommentDateStr(DateUtils.longToDate(message.time));
                    holder.message_time.setText(formatTime);
                } else {//优惠券 发放时间
                    holder.message_time.setText(message.pubVoucherTime);
                }
            } else {
                holder.message_time.setVisibility(View.GONE);
            }

            // Only the last row hides its divider; every other row shows it again, since holders
            // are reused.
            if (position == items.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);//最后一项 直接隐藏
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }

            //优惠券相关
            if (3 == message.msgType || 6 == message.msgType) {
                // The item and shop path is URL-encoded and appended as the url parameter. For
                // example itemId "A" and shopId "B" give "/www/index.html?itemId=A&shopId=B",
                // which becomes "%2Fwww%2Findex.html%3FitemId%3DA%26shopId%3DB".
                String shopUrl = "alipays://platformapi/startapp?appId=60000147&appClearTop=false&startMultApp=YES&url=";
                String shopPath = String.format("/www/index.html?itemId=%s&shopId=%s", message.itemId, message.shopId);
                String url = URLEncoder.encode(shopPath);
                shopUrl += url;
                // A final copy is needed because the anonymous listener captures it.
                final String finalShopUrl = shopUrl;
                holder.voucher_wrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early while CommonUtils.isFastClick() reports a rapid repeat
                        // tap, so neither navigation nor logging runs.
                        if (CommonUtils.isFastClick()) return;
                        // Type 3 opens the shop page built above; type 6 ignores it and opens the
                        // coupon route with itemId.
                        if (3 == message.msgType) {
                            AlipayUtils.executeUrl(finalShopUrl);
                        } else if (6 == message.msgType) {
                            AlipayUtils.executeUrl(String.format("alipays://platformapi/startapp?appId=20000021&b=c&p=%s|core_coupon&appClearTop=false", message.itemId));
                        }
                        // Every voucher click is logged with the message's commentId under the key
                        // "commid".
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("commid", message.commentId);
                        SpmMonitorWrap.behaviorClick(holder.voucher_wrap.getContext(), SPM_ID_VOUCHER_CLICK, args);
                    }
                });
                holder.voucher_title.setText(message.itemName);
                holder.voucher_wrap.setVisibility(View.VISIBLE);

                // The button reads "use" for type 6 and "receive" for type 3.
                if (6 == message.msgType)
                    holder.voucher_btn.setText(activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.message_btn_use));
                else if (3 == message.msgType)
                    holder.voucher_btn.setText(activity.getString(com.alipay.android.phone.o2o.comment.ui.R.string.message_btn_receive));


                // Exposure is logged on every bind, so a voucher row that is rebound after
                // scrolling is logged again.
                Map<String, String> args = new HashMap<String, String>();
                args.put("commid", message.commentId);
                SpmMonitorWrap.behaviorExpose(holder.voucher_wrap.getContext(), SPM_ID_VOUCHER_EXPOSURE, args);
            } else {
                // Hidden for all other types so a recycled holder doesn't keep an earlier voucher.
                holder.voucher_wrap.setVisibility(View.GONE);
            }

            O2OLog.getInstance().debug("MessageAdapterDelegate", message.commentId);
            // The row listener is replaced on each bind, so it always acts on the message bound
            // last.
            SpmMonitorWrap.setViewSpmTag(SPM_MY_MESSAGE_ITEM, holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-128", "msgdetail");
                    SpmMonitorWrap.behaviorClick(activity, SPM_MY_MESSAGE_ITEM);
                    String url = null;
                    // commentId is used first and commentedId second; both fill the same detail
                    // route, tagged with source=message.
                    if (!TextUtils.isEmpty(message.commentId)) {
                        url = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s";
                        url = String.format(url, message.commentId);
                        url += "&source=message";
                    } else if (!TextUtils.isEmpty(message.commentedId)) {
                        url = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s";
                        url = String.format(url, message.commentedId);
                        url += "&source=message";
                    } else {
                        // Without a comment ID there is no detail page to open.
                        return;
                    }
                    AlipayUtils.executeUrl(url);
                }
            });
        }
    }

    /**
     * Only changes how the text is drawn: black, with no underline.
     */
    private class ShopStyleSpan extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
            tp.setColor(Color.BLACK);
        }
    }

    private void appendMention(SpannableStringBuilder builder, String prefixMessage, String name) {
        if (!TextUtils.isEmpty(name)) {
            builder.append("@");
            builder.append(name);
            int start = prefixMessage.length();
            int end = prefixMessage.length() + name.length() + 1;
            if (end <= builder.length()) {
                builder.setSpan(new ShopStyleSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches it.
        View itemView = layoutInflater.inflate(com.alipay.android.phone.o2o.comment.ui.R.layout.list_item_my_message, parent, false);
        return new MessageViewHolder(itemView);
    }


    /**
     * Caches the row's child views so binds don't repeat the findViewById lookups.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        public View viewLine;
        public APCircleImageView user_face;
        public APTextView replay_name;
        public APTextView message_desc;
        public APTextView message_time;
        public APTextView message_context;
        //添加优惠券按钮
        public APTextView voucher_btn;
        //优惠券标题
        public APTextView voucher_title;
        //券所在view
        public View voucher_wrap;

        public MessageViewHolder(View itemView) {
            super(itemView);
            user_face = (APCircleImageView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.user_face);
            replay_name = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.replay_name);
            message_desc = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.message_desc);
            message_time = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.message_time);
            message_context = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.message_context);

            voucher_title = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.voucher_title);
            voucher_wrap = itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.voucher_wrap);

            // The background shapes are built once per holder, not on each bind, and stay fixed
            // while rows are rebound.
            Drawable voucherWrap = CommonShape.build().setColor(0xfffff7f7).setStroke(1, 0xffffd2d3).setRadius(CommonUtils.dp2Px(2f)).show();
            voucher_wrap.setBackgroundDrawable(voucherWrap);
            Drawable voucherBtn = CommonShape.build().setColor(0xffff5900).setRadius(CommonUtils.dp2Px(24f)).show();
            voucher_btn = (APTextView) itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.voucher_btn);
            voucher_btn.setBackgroundDrawable(voucherBtn);

            viewLine = itemView.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.line_view_message);
        }
    }
}
