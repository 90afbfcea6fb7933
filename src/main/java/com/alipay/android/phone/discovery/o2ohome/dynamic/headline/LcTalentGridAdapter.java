/*
 * Binds each recommended author to a grid cell showing avatar, name, follower count and a check
 * mark. A ViewHolder stored in the view tag lets recycled cells skip the view lookups. The check
 * mark is worked out from the shared followSubjects list on every bind. Taps are passed to an
 * OnGridItemClickListener with the cell view and position, so the dialog can toggle the selection
 * and redraw the mark itself. Each cell also gets an spm tag with a 1-based position.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;
import com.alipay.kbcontentprod.common.service.facade.model.follow.FollowSubject;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class LcTalentGridAdapter extends ArrayAdapter<ContentAuthorInfo> {


    private Context context;
    private int layoutResId;
    private List<ContentAuthorInfo> authors;
    /**
     * Shared with the dialog by reference; an author is drawn as checked when any subject here has
     * a targetId equal to its contentAccountId.
     */
    private List<FollowSubject> followSubjects;

    public LcTalentGridAdapter(Context context, int textViewResourceId, List<ContentAuthorInfo> objects, List<FollowSubject> followSubject) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.authors = objects;
        this.followSubjects = followSubject;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflation goes through the context cast to Activity, so the adapter needs an
            // Activity context.
            view = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With a null or empty author list, the cell is returned without binding.
        if (authors != null && authors.size() > 0) {
            ContentAuthorInfo author = authors.get(position);
            ImageBrowserHelper.getInstance().bindImage(holder.logoView, author.logoUrl, R.drawable.default_user_icon, CommonUtils.dp2Px(58), CommonUtils.dp2Px(58), "O2O_detail");
            holder.nameView.setText(author.name);
            // The follower text is set only when followNum is not blank. Otherwise the view is
            // cleared.
            if (StringUtils.isNotBlank(author.followNum)) {
                holder.followView.setText(author.followNum + "人关注");
            } else {
                holder.followView.setText("");
            }
            // The icon is reset to unchecked first because a recycled cell may still show the
            // previous author's check mark; the loop then switches it to checked on a match.
            holder.checkView.setImageDrawable(context.getResources()
                    .getDrawable(com.alipay.android.phone.discovery.o2ohome.R.drawable.lc_follow_cancel));
            if (followSubjects != null && followSubjects.size() > 0) {
                for (FollowSubject subject : followSubjects) {
                    if (TextUtils.equals(subject.targetId, author.contentAccountId)) {
                        holder.checkView.setImageDrawable(context.getResources()
                                .getDrawable(com.alipay.android.phone.discovery.o2ohome.R.drawable.lc_follow_check));
                    }
                }
            }

            // A new listener is set on each bind, so the position passed on matches the author now
            // in this cell. If no listener is registered, none is attached here.
            if (clickListener != null) {
                final View itemView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(itemView, position);
                    }
                });
            }
            String spmPrefix = "";
            // The prefix depends on the cell's host: HeadlineActivity first, then a matching
            // product id, otherwise empty. This is the same choice the dialog makes.
            if (view.getContext() instanceof HeadlineActivity) {
                spmPrefix = "a13.b1681.";
            } else {
                if (LoggerFactory.getLogContext() != null) {
                    if (StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                        spmPrefix = "a13.b4184.";
                    }
                }
            }
            // Position 0 is tagged with suffix _1, position 1 with _2, and so on.
            SpmMonitorWrap.setViewSpmTag(spmPrefix + "c12353.d22577_" + (position + 1), view);
        }
        return view;
    }

    private static class ViewHolder {
        AUCircleImageView logoView;
        TextView nameView;
        TextView followView;
        ImageView checkView;

        public ViewHolder(View view) {
            logoView = (AUCircleImageView) view.findViewById(com.alipay.android.phone.discovery.o2ohome.R.id.talent_logo);
            nameView = (TextView) view.findViewById(com.alipay.android.phone.discovery.o2ohome.R.id.talent_name);
            followView = (TextView) view.findViewById(com.alipay.android.phone.discovery.o2ohome.R.id.talent_follow);
            checkView = (ImageView)view.findViewById(com.alipay.android.phone.discovery.o2ohome.R.id.talent_check);
        }
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        clickListener = listener;
    }
    public static interface OnGridItemClickListener{
        public void onClick(View itemView, int position);
    }
    /**
     * Null until setOnGridItemClickListener is called. Cells bound before then get no click
     * handler until they are bound again.
     */
    private OnGridItemClickListener clickListener;
}
