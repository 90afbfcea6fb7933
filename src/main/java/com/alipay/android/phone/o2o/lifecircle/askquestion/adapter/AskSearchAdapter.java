/*
 * Shows topic search results in a RecyclerView and colours every occurrence of the search keyword
 * inside each title. bindData stores the list and keyword, and the caller then refreshes the view.
 * Each ViewHolder keeps a back reference to the adapter, so it reads the current keyword when a
 * row is bound and the current CallBack when the row is tapped. A tap hands that row's topic to
 * CallBack.addItem and logs a click under a tracking id built from the row's 1-based position.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AskSearchAdapter extends RecyclerView.Adapter<AskSearchAdapter.ViewHolder>{

    private List<TopicModel> topics = new ArrayList<TopicModel>();
    private Context context;
    /**
     * Read by ViewHolder.bindData at bind time. If it is null or empty, bindData sets nothing on
     * the row, so the view keeps whatever it already showed.
     */
    String keyword;
    CallBack callBack;
    public AskSearchAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list reference as is and does not notify the adapter itself, so the
     * caller must trigger the refresh.
     */
    public void bindData(List<TopicModel> topics, String keyword) {
        this.topics  = topics;
        this.keyword = keyword;
    }

    /** Drops the results and the keyword (the caller refreshes the list). */
    public void clearData() {
        this.topics = null;
        this.keyword = null;
    }

    @Override
    public int getItemCount() {
        // clearData nulls the list, so a null list has to count as zero rows here.
        return topics != null && topics.size() > 0 ? topics.size() : 0 ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes a 1-based index for the tracking id, so position 0 gets the suffix "_1".
        holder.bindData(topics.get(position), position + 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ask_topic_search_item, null );
        ViewHolder vh = new ViewHolder(this, inflate );
        return vh ;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void addItem(TopicModel topic);
    }

    static public  class ViewHolder extends RecyclerView.ViewHolder{

        final AskSearchAdapter adapter;
        TextView title ;
        private View icon;

        public ViewHolder(AskSearchAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = (TextView) itemView.findViewById(R.id.title);
            icon  = itemView.findViewById(R.id.icon);
        }

        public void bindData(TopicModel topic, int i) {
            if (topic != null ) {
                if (!TextUtils.isEmpty(topic.title) && !TextUtils.isEmpty(adapter.keyword)) {
                    SpannableStringBuilder string = new SpannableStringBuilder(topic.title);
                    // highlight every match of the search keyword
                    Pattern p = Pattern.compile(Pattern.quote(adapter.keyword));
                    Matcher m = p.matcher(string);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from
                        // taking the colour.
                        string.setSpan(new ForegroundColorSpan(0xffff5800), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The icon is shown only for topics whose hasOn flag is set, and is hidden
                    // with GONE otherwise.
                    if (topic.hasOn){
                        icon.setVisibility(View.VISIBLE);
                    }else {
                        icon.setVisibility(View.GONE);
                    }
                    // For example, the third row (i = 3) gets "a13.b2164.c4796.d7517_3".
                    String spmStr = "a13.b2164.c4796.d7517_" + i;
                    title.setText(string);
                    // A new listener is created on each bind, so a recycled view always reports
                    // the topic it currently shows.
                    title.setOnClickListener(new ItemClickListener(this, spmStr).setData(topic));
                    SpmMonitorWrap.setViewSpmTag(spmStr, title);
                }
            }

        }

        static class ItemClickListener implements View.OnClickListener{
            final ViewHolder holder ;
            final String spmStr ;
            private TopicModel topic ;

            ItemClickListener(ViewHolder holder, String spmStr) {
                this.holder = holder;
                this.spmStr = spmStr;
            }

            @Override
            public void onClick(View v) {
                // When isFastClick reports a rapid repeat, both the callback and the click logging
                // are skipped.
                if (!CommonUtils.isFastClick()){
                    if (holder.adapter.callBack != null){
                        holder.adapter.callBack.addItem(topic);
                    }
                    SpmMonitorWrap.behaviorClick(holder.title.getContext(),spmStr);
                }
            }

            public View.OnClickListener setData(TopicModel topic) {
                this.topic = topic;
                return this ;
            }
        }
    }
}
