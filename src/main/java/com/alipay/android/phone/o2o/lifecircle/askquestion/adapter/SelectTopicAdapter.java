/*
 * Keeps the user's chosen topics, up to five, as a list of tag rows. addItem appends a topic
 * unless the list is full, in which case it shows a toast, or an equal entry exists by
 * AskQuestionUtils.dataIsSame. delItem removes a topic. Both notify the RecyclerView and then hand
 * the updated list to CallBack. Tapping a row opens an AskTopicPopUpWindow anchored on it, and
 * when that popup reports dismiss, the row's topic goes through delItem. onDestroy empties the
 * list and drops the context.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.utils.AskQuestionUtils;
import com.alipay.android.phone.o2o.lifecircle.askquestion.widget.AskTopicPopUpWindow;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.widget.SimpleToast;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.ViewHolder>{

    /**
     * getData returns this same list object, so holders of it see every add, delete and clear.
     */
    private List<TopicModel> topics = new ArrayList<TopicModel>();
    Context  context ;
    CallBack callBack;

    public SelectTopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * With five topics, a sixth call only shows the limit toast. With three, a duplicate returns
     * silently with no notify and no callback. Otherwise the topic becomes row index 3.
     */
    public void addItem(TopicModel topic) {
        if (topics.size() < 5){
            // Null entries are skipped in the duplicate check rather than compared.
            for(TopicModel topic1 : topics){
                if (topic1 != null){
                    if (AskQuestionUtils.dataIsSame(topic1, topic)){
                        return ;
                    }
                }
            }
            // Inserting at size() is an append, so the index notified is the new last row, 3 when
            // going from three topics to four.
            topics.add(topics.size(), topic);
            notifyItemInserted(topics.size() - 1) ;
            if (callBack != null) {
                callBack.addItem(topic, topics);
            }
        }else {
            SimpleToast.makeToast(context, 0,
                  context.getString(R.string.ask_topic_select_max), Toast.LENGTH_SHORT)
                  .show();
        }
    }

    /**
     * The scan stops at the first entry that matches by dataIsSame. Its index i is the row
     * reported to notifyItemRemoved, and the callback receives the list after the removal.
     */
    public void delItem(TopicModel topic){
        if (topic != null || topics != null){
            for (int i = 0 ; i < topics.size(); i++){
              if (topics.get(i) != null){
                  if (AskQuestionUtils.dataIsSame(topics.get(i), topic)){
                      topics.remove(topic);
                      notifyItemRemoved( i );
                      if (callBack != null) {
                          callBack.delItem(topic, topics);
                      }
                      return ;
                  }
              }
            }
        }
    }

    public List<TopicModel> getData() {
        return topics;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which counts as zero rows.
        return topics != null && topics.size() > 0 ? topics.size() : 0 ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The 1-based index feeds the tracking id, so position 2 gets "a13.b2164.c4798.3".
        holder.bindData(topics.get(position), position + 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ask_topic_select_item, null );
        ViewHolder vh = new ViewHolder(this, inflate );
        return vh ;
    }

    /**
     * Clears the list in place rather than replacing it, so any list obtained from getData is
     * emptied too.
     */
    public void onDestroy() {
        if (topics != null){
            topics.clear();
        }
        context = null;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void onClick(View view,  int pos);
        void addItem(TopicModel topic , List<TopicModel> topics);
        void delItem(TopicModel topic , List<TopicModel> topics);
    }


    static public class ViewHolder extends RecyclerView.ViewHolder{
        private Drawable background ;

        final SelectTopicAdapter adapter ;
        TextView title ;

        public ViewHolder(SelectTopicAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = (TextView) itemView.findViewById(R.id.title);
            // Built once per holder and reused on every bind: an ARGB fill with alpha 0x1b over
            // black, with corners of 2dp converted to pixels.
            background = CommonShape.build().setColor(0x1b000000)
                    .setRadius(CommonUtils.dp2Px(2.0F))
                    .show();
        }

        public void bindData(TopicModel topic,int pos) {
            String spmStr = "a13.b2164.c4798." + pos;
            title.setText(topic.title );
            title.setBackgroundDrawable(background );
            title.setOnClickListener(new ItemClickListener(this, spmStr).setData(topic));
            SpmMonitorWrap.setViewSpmTag(spmStr,title );
        }

        /**
         * Links the popup's dismiss event back to delItem for the topic the tapped row's listener
         * holds.
         */
        static class PopUpDismissCallBack implements AskTopicPopUpWindow.CallBack{
           final ItemClickListener itemClick;

            PopUpDismissCallBack(ItemClickListener itemClick) {
                this.itemClick = itemClick;
            }

            @Override
            public void dismiss() {
                    // The topic comes from the listener's topic field, which setData filled in
                    // when the row was bound.
                    itemClick.holder.adapter.delItem(itemClick.topic );
            }
        }
        static class ItemClickListener implements View.OnClickListener{
            TopicModel topic;
            final ViewHolder holder;
            final String spmStr ;

            ItemClickListener(ViewHolder holder, String spmStr) {
                this.holder = holder;
                this.spmStr = spmStr;
            }

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()){
                    // The popup is built with the adapter's context and anchored on the tapped
                    // view v.
                    AskTopicPopUpWindow.build(holder.adapter.context)
                            .setCallBack(new PopUpDismissCallBack(this), v);

                    if (holder.adapter.callBack != null) {
                        // The adapter's current position is passed here, 0-based, unlike the
                        // 1-based index in the tracking id.
                        holder.adapter.callBack.onClick(v, holder.getAdapterPosition());
                    }
                    SpmMonitorWrap.behaviorClick(holder.title.getContext(),spmStr);
                }
            }

            public View.OnClickListener setData(TopicModel topic) {
                this.topic = topic ;
                return this;
            }
        }
    }
}
