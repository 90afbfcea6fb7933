/*
 * Adapts a card container to list-adapter style calls. bindCell shifts the adapter position by the
 * container's half offset (with offset 2, adapter position 1 becomes cell 0). It then creates or
 * reuses a view for the container's current merged status, binds processed data when the status is
 * "normal", plays an animation, and applies the open/closed visibility. Each view is tagged with
 * the status it was built for, so a reused view is rebuilt only when the status changes. The
 * container's pendingAnim flag is shared state that playCardAnim consumes.
 */
package com.belrovia.wealth.home.cardcontainer.core.container;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.R;
import com.belrovia.wealth.home.cardcontainer.core.ContainerUtils;
import com.belrovia.wealth.home.cardcontainer.core.anim.AnimInfo;
import com.belrovia.wealth.home.cardcontainer.core.anim.ICardAnim;

public class ContainerAdapterDelegate {

    private final CardContainer container;

    protected ContainerAdapterDelegate(CardContainer cardContainer) {
        this.container = cardContainer;
    }

    private View createCellView(int position, ViewGroup parent) {
        ContainerLoggerUtil.logDebug("ContainerAdapterDelegate", "createCellView,cardTypeId= " + container.getContainerId() + ",pos=" + position);

        String cardState = container.getCardStatus();

        // Any status other than the three known ones falls back to the loading view.
        if ("normal".equals(cardState)) {
            return container.getViewModel().createCell(position, parent);
        } else if ("loading".equals(cardState)) {
            return container.createLoadingView(parent);

        } else if ("error".equals(cardState)) {
            return container.createErrorView(parent);
        }
        return container.createLoadingView(parent);
    }


    private View getCellView(int position, View convertView, ViewGroup parent) {
        ContainerLoggerUtil.logDebug("ContainerAdapterDelegate", "getCellView,cardTypeid= " + container.getContainerId() + ",pos = " + position);

        String curCardState = container.getCardStatus();
        String oldCardState = null;
        // 更新view
        if (convertView == null) {
            convertView = createCellView(position, parent);
            convertView.setTag(R.id.id_card_status, curCardState);

        } else {
            // 是否 状态切换
            oldCardState = (String) convertView.getTag(R.id.id_card_status);
            // Rebuilds when the tagged status differs from the current one, except when going from
            // normal to error. For example, tag "normal" with current "error" keeps the old view,
            // while tag "loading" with current "normal" rebuilds it. An untagged view (tag null)
            // is rebuilt for any status.
            if (!TextUtils.equals(curCardState, oldCardState)
                    && !("normal".equals(oldCardState) && "error".equals(curCardState))) {
                // view切换时 需要更新tag。
                convertView = createCellView(position, parent);
                convertView.setTag(R.id.id_card_status, curCardState);
            }
        }
        // normal状态 才需要更新数据和逻辑
        if ("normal".equals(curCardState)) {
            // Binds whatever processedData the processor last accepted; the view model skips
            // binding when there is no template.
            container.getViewModel().bindCell(position, convertView, container.getViewModel().getDataProcessor().getProcessedData());
        }
        /**
         * 1. 正常展示的情况
         * 2. 从normal切换到error，保留原有view
         */
        if ("normal".equals(curCardState) || "normal".equals(oldCardState) && "error".equals(curCardState)) {
            // The same condition that keeps a normal view on error also animates it, so a kept
            // view still plays its animation.
            playCardAnim(convertView, container.pendingAnim);
        }
        return convertView;

    }


    /**
     * 更新卡片展开状态
     */
    private void updateVisibility(View convertView, ViewGroup parent) {
        // Opening only makes the view visible and does not restore a height set to 0 while closed;
        // closing collapses the height to 0, creating layout params if the view has none, and
        // hides the view.
        if ("open".equals(container.getOpenState())) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            // 非open状态时隐藏卡片
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
            } else {
                layoutParams = ContainerUtils.createLayoutParams(parent, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            convertView.setLayoutParams(layoutParams);
            convertView.setVisibility(View.GONE);
        }
    }

    // 获取item个数
    public int getItemCount() {
        return container.getItemCount();
    }

    /**
     * 更新cellview的逻辑和消息
     */
    public View bindCell(int position, View convertView, ViewGroup parent) {

        //通过偏移对齐中间卡片
        convertView = getCellView(position - container.getHalfOffset(), convertView, parent);
        updateVisibility(convertView, parent);

        return convertView;
    }

    /**
     * 卡片不可用且只有一项时返回view，否则返回null
     */
    public View getSingleCellView(View convertView, ViewGroup parent) {
        if (!container.cardEnabled && getItemCount() == 1) {
            // Used only when cards are disabled, where the offset is 0, so position 0 maps to cell
            // 0; a count of 1 means the template reports one view type.
            return bindCell(0, convertView, parent);
        } else {
            return null;
        }
    }


    public void playCardAnim(View convertView, boolean pendingAnim) {
        if (convertView != null) {
            // The flag is cleared before the animation starts, so after an open or close only the
            // first animated cell uses the event handler's animation; later cells use the
            // container's default.
            container.pendingAnim = false;
            ContainerLoggerUtil.logDebug("ContainerAdapterDelegate", "behave,cardTypeId=" + container.getContainerId() + ",cardState=" + container.getCardStatus());
            AnimInfo animInfo = new AnimInfo(container.getOpenState());

            ICardAnim animItem =  pendingAnim ? container.getViewModel().getCardAnim() : container.anim;

            animItem.startAnim(convertView, animInfo);
        }
    }
}
