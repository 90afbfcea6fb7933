/*
 * Builds and fills trade-record rows and logs clicks on messages. createView collects the views
 * into a TradeRecordHolder and remembers the label text the layout gives the trade-number row.
 * bindView(View, msg) fills the amount, title, status colour, an optional trade-number row and the
 * time from the entry and message. logClick writes a detailed log entry only for image-text
 * messages that have articles, and a plain see-message log otherwise. The date format and the
 * default label are instance state shared by every row this processor binds.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemBinder;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.ui.R;
import com.alipay.publiccore.client.message.ConsuRecordMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgEntry;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/***
 * 交易记录
 * 
 */
public class TradeRecordProcessor extends ChatItemBinder {

    /**
     * One SimpleDateFormat is reused by every bind of this processor. SimpleDateFormat keeps
     * mutable state, so it only suits calls made on one thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    /** Label text that the layout gives the trade-number row when freshly inflated. */
    private String defaultTradeNoTitle;

    @Override
    public final View createView(Activity cxt) {
        TradeRecordHolder holder = new TradeRecordHolder();
        View view = inflateLayout(cxt, ResourceIds.Layout2.pub_trade_record_item);
        holder.contentText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_msg_num);
        holder.headerImage = (APImageView) view.findViewById(ResourceIds.Id.pub_trade_msg_header_left);
        holder.headerRightImage = (ImageView) view.findViewById(ResourceIds.Id.pub_trade_msg_header_right);
        holder.titleText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_msg_title);
        holder.labelText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_msg_time);
        holder.statusText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_msg_status);
        holder.itemLayout = view.findViewById(ResourceIds.Id.pub_message_item_layout);

        holder.monthDividerLayout = view.findViewById(ResourceIds.Id.pub_message_month_devider_layout);
        holder.monthDivider = (TextView) view.findViewById(ResourceIds.Id.pub_message_month_devider);
        holder.contentLayout = view.findViewById(ResourceIds.Id.pub_trade_msg_content_layout);

        holder.detailText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_no_name);
        // This is read right after inflation, before any bind calls setText on detailText. Each
        // createView call overwrites the field.
        defaultTradeNoTitle = holder.detailText.getText().toString();
        holder.extraText = (TextView) view.findViewById(ResourceIds.Id.pub_trade_no_info);
        holder.extraView = view.findViewById(ResourceIds.Id.pub_trade_no_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View convertView) {
        releaseHolder(convertView);
    }

    @Override
    public final void bindView(View convertView, PublicChatMessage msg) {

        TradeRecordHolder holder = (TradeRecordHolder) convertView.getTag();
        ConsuRecordMsgEntry msgEntry = (ConsuRecordMsgEntry) msg.msgEntry;
        // A missing entry leaves the row as it was, and itemView is not updated either.
        if (msgEntry == null) {
            return;
        }

        holder.itemView = convertView;
        boolean needLog = TextUtils.equals(msgEntry.actionType, "link") && !TextUtils.isEmpty(msgEntry.actionParam);
        // The click goes on contentLayout, not itemLayout. needLog needs actionType "link" and a
        // non-empty actionParam.
        bindClickListeners(holder.contentLayout, msgEntry.actionType, msgEntry.actionParam,
                msgEntry.actionParam, msg, 0, needLog, holder, null);
        holder.inOutFlag = msgEntry.inOut;
        // Both header images are hidden on every bind, so trade rows never show them.
        holder.headerImage.setVisibility(View.GONE);
        holder.headerRightImage.setVisibility(View.GONE);
        holder.contentText.setText(UserIdUtil.formatAmount(msgEntry.amount));
        holder.titleText.setText(msgEntry.title);
        String status = msgEntry.status;
        holder.statusText.setText(status);
        holder.statusText.setVisibility(View.VISIBLE);
        // Only a consumeStatus of exactly "1" in extInfo gives orange. A missing key or any other
        // value gives dark grey.
        if ("1".equals(msgEntry.extInfo.get("consumeStatus"))) {
            holder.statusText.setTextColor(0xffff7700); // 橙色
        } else {
            holder.statusText.setTextColor(0xff666666); // 深灰
        }
        // The amount and title colours are set on every bind, so a recycled row does not keep
        // colours from another message.
        int textColor = getResources().getColor(R.color.colorBlack);
        holder.contentText.setTextColor(textColor);

        TextPaint tp = holder.contentText.getPaint();
        // This changes the paint owned by contentText, so the bold stays on that view, and it is
        // set again on each bind.
        tp.setFakeBoldText(true); // 粗体

        holder.titleText.setTextColor(textColor);
        Map<String, String> ext = msgEntry.extInfo;
        // Uses bizOutNoDesc when the key is present, otherwise the label the layout gives
        // detailText.
        String tradeNoTitle = ext.containsKey("bizOutNoDesc") ? ext.get("bizOutNoDesc") : defaultTradeNoTitle; // 默认显示为
        // 交易号
        String tradeNoValue =
                ext.containsKey("bizOutNo") ? ext.get("bizOutNo") : null;
        // The trade-number row is shown only when bizOutNo is present and non-empty. For example,
        // extInfo {bizOutNo: "123"} with no bizOutNoDesc shows the default label next to "123".
        // When the row is hidden, its two texts keep whatever an earlier bind put there.
        if (TextUtils.isEmpty(tradeNoValue)) { // 如果无内容，则不显示一行文件
            holder.extraView.setVisibility(View.GONE);
        } else {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.detailText.setText(tradeNoTitle);
            holder.extraText.setText(tradeNoValue);
        }
        // msg.bTime is passed as a string together with the shared "MM-dd HH:mm" format.
        holder.labelText.setText(UserIdUtil.formatTime(String.valueOf(msg.bTime), dateFormat));
    }

    @Override
    public final void logClick(String page, PublicChatMessage msg, String userId, String spm, int idx) {
        if (msg == null) { // 没有msg, 什么都不做
            return;
        }
        // Any message type other than ImageText takes the plain see-message log with the spm
        // unchanged.
        if (!TextUtils.equals(msg.mType, MessageType.ImageText.toString())) {
            BehaviourLogger.logSeeMessage(page, String.valueOf(msg.mId), userId, msg.mType, spm);
            return;
        }
        ImageMsgEntry msgEntry = (ImageMsgEntry) msg.msgEntry;
        // Only an image-text entry with at least one article gets the detailed entry. With a null
        // entry, or with no articles, the code falls back to the plain log.
        if (msgEntry != null && msgEntry.articles != null && !msgEntry.articles.isEmpty()) {
            String msgId = String.valueOf(msg.mId);
            String msgType = msg.mType;
            // The spm gets the 1-based index put in front of it. With idx 2 and spm "a.b", spmSeed
            // is "3" and spm becomes "3^a.b", and both are written to the entry.
            String spmSeed = String.valueOf(idx + 1);
            spm = spmSeed + "^" + spm;
            BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C26", "clicked", "public", "",
                    "publicContactView", "seeMsg", "");
            logEntry.extParam0 = spm;
            logEntry.extParam1 = page;
            logEntry.extParam2 = msgId;
            logEntry.extParam3 = userId;
            logEntry.extParam4 = msgType;
            logEntry.extParam5 = spmSeed;
            BehaviourLogger.writeLogEntry(logEntry);
        } else {
            BehaviourLogger.logSeeMessage(page, String.valueOf(msg.mId), userId, msg.mType, spm);
        }

    }
}
