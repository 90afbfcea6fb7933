/*
 * Holds the text view of one hot-word row, so binding can set the word without looking the view up
 * each time.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.view.View;

import com.alipay.android.phone.emotionsearch.EmotionSearchIds;
import com.alipay.mobile.commonui.widget.APTextView;

final class HotWordViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
{

    final HotWordAdapter adapter;
    public APTextView textView;

    public HotWordViewHolder(HotWordAdapter hotwordadapter, View view)
    {
        super(view);
        adapter = hotwordadapter;
        // The cast requires the emotion_hot_word_item layout to have an APTextView with the
        // hot_word id.
        textView = (APTextView)view.findViewById(EmotionSearchIds.hot_word);
    }
}
