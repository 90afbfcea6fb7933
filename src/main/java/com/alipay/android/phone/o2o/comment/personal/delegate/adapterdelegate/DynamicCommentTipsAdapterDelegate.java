/*
 * Renders the comment-reminder row for MessageModel items: a line of text with the reminder count
 * and an avatar image requested at 96 by 96. Views are inflated with the host activity's inflater,
 * which comes either from the activity itself or from the fragment's activity at construction. A
 * row with a null model or a count of zero or less gets nothing set, so it keeps whatever it was
 * created or last bound with. Images arrive through a listener and are posted to the UI thread
 * before they are set on the image view.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentActivity;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyCommentFragment;
import com.alipay.android.phone.discovery.o2o.personal.model.MessageModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

/**
 * Description : 实现动态的点评提醒
 */
public class DynamicCommentTipsAdapterDelegate extends AdapterDelegate<List<MessageModel>>{

    private LayoutInflater inflater;
    /**
     * Both constructors set hostActivity, which serves for resources and for posting to the UI
     * thread; only the activity constructor sets activity.
     */
    private Activity hostActivity;
    private DynamicMyCommentActivity activity;
    /**
     * Requested avatar size passed to bindImage.
     */
    private int imageWidth = 96;
    private int imageHeight = 96;

    public DynamicCommentTipsAdapterDelegate(DynamicMyCommentActivity activity, int viewType) {
        super(viewType);
        this.activity = activity;
        hostActivity = this.activity;
        inflater = this.activity.getLayoutInflater();
    }

    public DynamicCommentTipsAdapterDelegate(DynamicMyCommentFragment fragment, int viewType){
        super(viewType);
        hostActivity = fragment.getActivity();
        inflater = hostActivity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<MessageModel> items, int position) {
        // True for any non-null element, since the list is typed to MessageModel.
        return items.get(position) instanceof MessageModel;
    }

    @Override
    public void onBindViewHolder(@NonNull List<MessageModel> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final CommentTipsViewHolder vh = (CommentTipsViewHolder) holder;

        MessageModel model = items.get(position);
        if(model != null && model.count > 0){
            // Puts the count into the format string's placeholder; count 3 yields the text with 3
            // in it.
            vh.textView.setText(String.format(hostActivity.getResources().getString(R.string.kb_personal_comment_tips),model.count));

            // Tags the row for monitoring; a tap logs two click events under separate ids and does
            // nothing else.
            SpmMonitorWrap.setViewSpmTag("a13.b49.c125.d198", vh.itemView);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-125","kbmsg");
                    SpmMonitorWrap.behaviorClick(activity, "a13.b49.c125.d198");
                }
            });

            // A null or empty imgUrl is passed as an empty string, and the default user icon is
            // given for both drawable arguments.
            ImageBrowserHelper.getInstance().bindImage(vh.imageView,(TextUtils.isEmpty(model.imgUrl)?"":model.imgUrl),
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon,
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon,imageWidth,imageHeight,new ImageBrowserHelper.OnDispayDrawableListener(){
                        @Override
                        public void displayDrawable(final Drawable drawable) {
                            // Whatever thread the listener is called on, the drawable is set on
                            // the UI thread.
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.imageView.setImageDrawable(drawable);
                                }
                            });
                        }
                    }, "O2O_common");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        CommentTipsViewHolder vh = new CommentTipsViewHolder(inflater.inflate(R.layout.list_item_my_comment_tips, parent, false));
        return vh;
    }

    static class CommentTipsViewHolder extends RecyclerView.ViewHolder {
        public APTextView textView;
        public APImageView imageView;

        public CommentTipsViewHolder(View v) {
            super(v);
            textView = (APTextView) v.findViewById(R.id.tv_comment_tips);
            imageView = (APImageView) v.findViewById(R.id.iv_comment_tips);
        }
    }
}
