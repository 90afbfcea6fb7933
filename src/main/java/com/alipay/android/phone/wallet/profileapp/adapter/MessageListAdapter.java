/*
 * Shows one friend-request message per row. Each string holds a form feed between a leading part
 * and the message body. The form feed is shown as " ：", and the leading part and that separator
 * are drawn in the text_light_black color. The public items list feeds the rows directly.
 */
package com.alipay.android.phone.wallet.profileapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context        context;
    /**
     * One span instance is reused for every row, each time applied to a new SpannableString.
     */
    private ForegroundColorSpan  highlightSpan;
    public List<String>          items = new ArrayList<String>();

    public MessageListAdapter(Context context){
        this.context = context;
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(ProfileAppResources.ColorResources.text_light_black));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ProfileAppResources.LayoutResources.item_friend_request_message, null);
        }
        APTextView messageItem = (APTextView)convertView.findViewById(ProfileAppResources.IdResources.message_item);

        String messageText = (String)getItem(position);
        // Each replacement turns one character into two, so the end index moves two past the form
        // feed. Example: "Tom\fhi" has the form feed at 3, so spanEnd is 5, and the text becomes
        // "Tom ：hi" with "Tom ：" colored. With no form feed, indexOf gives -1, so spanEnd is 1 and
        // only the first character is colored. Only the first form feed sets the span, but every
        // form feed is replaced.
        int spanEnd = messageText.indexOf("\f") + 2;
        String message = messageText.replace("\f", " ：");
        SpannableString ss = new SpannableString(message);
        ss.setSpan(highlightSpan, 0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageItem.setText(ss);

        return convertView;
    }
}
