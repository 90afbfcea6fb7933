/*
 * Renders gift-from rows in a RecyclerView. The adapter calls isForViewType with the whole item
 * list and a position, onCreateViewHolder inflates a PassGiftFromView for the row, and
 * onBindViewHolder passes the list entry at that position to that view.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel.GiftFromModel;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.PassGiftFromView;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;

import java.util.List;

public final class GiftFromDelegate extends AdapterDelegate {
    private final O2OPassDetailActivity activity;

    public GiftFromDelegate(O2OPassDetailActivity O2OPassDetailActivity) {
        super(7);
        this.activity = O2OPassDetailActivity;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final boolean isForViewType(@NonNull Object obj, int i) {
        // Matches any non-null entry, whatever its type, while onBindViewHolder casts the same
        // entry to GiftFromModel.
        return ((List) obj).get(i) != null;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final void onBindViewHolder(@NonNull Object obj, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        ((GiftFromViewHolder) viewHolder).giftView.bindModel((GiftFromModel) ((List) obj).get(i));
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The parent only supplies layout params here because the RecyclerView attaches the row
        // itself. The cast needs the layout's root to be a PassGiftFromView.
        return new GiftFromViewHolder((PassGiftFromView) this.activity.getLayoutInflater().inflate(R.layout.view_gift_from_view, viewGroup, false));
    }

    public static final class GiftFromViewHolder extends RecyclerView.ViewHolder {
        public PassGiftFromView giftView;

        public GiftFromViewHolder(View view) {
            super(view);
            // Caches the root view as the gift view, so binding does no lookup.
            this.giftView = (PassGiftFromView) view;
        }
    }
}
