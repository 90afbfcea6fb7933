/*
 * Shows a horizontal RecyclerView of AvailablePassInfo entries, one item per element of passList,
 * which is filled from outside this class. Each item binds the entry's title, description and
 * button text. When the entry has a button URL, a tap that CommonUtils.isFastClick does not filter
 * out runs that URL through AlipayUtils.executeUrl and records a click spm carrying the item's
 * position. The adapter is wired up once the layout has been inflated.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.AvailablePassInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;

import java.util.List;

/**
 * Card pass list.
 */
public class CardPassListView extends FrameLayout {

    // Local members
    PassAdapter adapter;
    List<AvailablePassInfo> passList;
    RecyclerView passContainer;

    private LayoutInflater inflater;

    public CardPassListView(Context context) {
        this(context, null);
    }

    public CardPassListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPassListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created once from the view's context and reused by the adapter for every item it
        // inflates.
        inflater = LayoutInflater.from(context);
    }

    // override methods....................................................................................................
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so passes scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        passContainer = (RecyclerView) findViewById(R.id.rv_card_pass_list);
        passContainer.setLayoutManager(layoutManager);

        adapter = new PassAdapter();
        passContainer.setAdapter(adapter);
    }

    // inner classes....................................................................................................

    static final class PassViewHolder extends RecyclerView.ViewHolder {
        TextView merchantNameView;
        TextView descView;
        TextView actionView;

        /**
         * Shadows the inherited itemView field and holds the same root view.
         */
        public View itemView;

        public PassViewHolder(View root) {
            super(root);

            this.itemView = root;

            merchantNameView = (TextView) root.findViewById(R.id.tv_pass_merchant_name);
            descView = (TextView) root.findViewById(R.id.tv_pass_desc);
            actionView = (TextView) root.findViewById(R.id.tv_get);
        }
    }

    final class PassAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            // A null list shows as empty. The adapter reads passList directly, so replacing or
            // changing the list needs an adapter notify.
            return passList == null ? 0 : passList.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PassViewHolder vh = (PassViewHolder) holder;

            // The position must be inside passList, so the list must not change between the count
            // and the bind.
            final AvailablePassInfo info = passList.get(position);

            vh.merchantNameView.setText(info.title);
            vh.descView.setText(info.desc);
            vh.actionView.setText(info.btnText);

            // Holders are recycled, so an entry without a URL must clear the listener; otherwise
            // the view would keep the click action of the entry it showed before.
            if (!TextUtils.isEmpty(info.btnUrl)) {
                vh.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Taps that CommonUtils.isFastClick reports are ignored, including their
                        // spm.
                        if (!CommonUtils.isFastClick()) {
                            AlipayUtils.executeUrl(info.btnUrl);

                            // click spm
                            ListSpmTracker.setCardSpm(v, ListSpmTracker.formatSpm("a144.b1960.c4087.d6159.%d", position + 1), CardDetailActivity.templateId, position, null);
                        }
                    }
                });
            } else {
                vh.itemView.setOnClickListener(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new PassViewHolder(inflater.inflate(R.layout.view_card_pass_item, parent, false));
        }
    }
}
