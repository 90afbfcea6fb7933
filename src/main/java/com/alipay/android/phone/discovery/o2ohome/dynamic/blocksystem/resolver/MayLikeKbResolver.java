/*
 * Binds the "may like" section header and makes carousel cards in the enclosing list page forward
 * automatically. resolve fills the title and subtitle from the PageTitleData's bizData, paints a
 * white-to-grey gradient and registers this resolver as an attach listener. When the header
 * attaches with a RecyclerView as its parent's parent, earlier MayLikeOnScrollCallback listeners
 * are removed by reflection and the one static sScrollListener is added. Each time that list stops
 * scrolling, the listener moves the paging view nearest the list's vertical center on by one page
 * after 500ms. dismissPopup separately animates away the popup held by MayLikeLiftManager.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.o2ohome.util.MayLikeLiftManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MayLikeKbResolver implements IResolver, ILabelItemGetter, View.OnAttachStateChangeListener {

    /**
     * One instance is shared by every list this resolver attaches to, so its cached center comes
     * from the first list that went idle.
     */
    static MayLikeOnScrollCallback sScrollListener = new MayLikeOnScrollCallback();
    /**
     * Reflective handle on RecyclerView's private listener list, looked up once and reused; it
     * stays null if the lookup fails.
     */
    static Field sFieldScrollListeners;

    private void setSpmTagForNextBlock(View rootView) {

    }

    /**
     * The 800ms delayed dismiss is posted before any check, so the popup is dismissed even when
     * the container is missing or empty. Otherwise the container's first child moves to a
     * translationY equal to the container's height while fading out, and is dismissed again when
     * the animation ends.
     */
    public static void dismissPopup(View targetView) {
        targetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MayLikeLiftManager.getInstance().dismiss();
            }
        }, 800);
        final ViewGroup container = MayLikeLiftManager.getInstance().getContainer();
        if (container == null || container.getChildCount() == 0) {
            return;
        }
        final View rootView = container.getChildAt(0);
        final AnimatorSet animatorSet = new AnimatorSet();
        float startPoint = rootView.getTranslationY();
        float endPoint = (float) container.getHeight();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, startPoint, endPoint).setDuration(1000);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1.0f, 0.0f).setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MayLikeLiftManager.getInstance().dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(translationY, alpha);
        // AnimatorSet.setDuration applies to every child animation, so the slide's 1000ms is
        // replaced and both run for 800ms.
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    private void bindTitle(View rootView, JSONObject data) {
        TextView title = rootView.findViewWithTag("title");
        TextView subTitle = rootView.findViewWithTag("subTitle");
        // An empty or missing title falls back to a fixed default text; a missing subtitle becomes
        // an empty string, so older text is cleared.
        String titleStr = TextUtils.isEmpty(data.getString("title")) ? "为你定制" : data.getString("title");
        title.setText(titleStr);
        String subTitleStr = TextUtils.isEmpty(data.getString("subTitle")) ? "" : data.getString("subTitle");
        subTitle.setText(subTitleStr);


    }

    @Override
    public ResolverHolder prepare(View rootView, Object block) {
        // No holder is built; resolve finds its views by tag on each call.
        return null;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        // onViewAttachedToWindow unregisters this listener on the first attach that follows.
        templateContext.rootView.addOnAttachStateChangeListener(this);
        // The template data must be a PageTitleData; only its bizData JSON is read.
        JSONObject data = ((PageTitleData) templateContext.data).bizData;
        bindTitle(templateContext.rootView, data);
        setSpmTagForNextBlock(templateContext.rootView);

        templateContext.rootView.setBackground(CommonShape.build().setColors(GradientDrawable.Orientation.TOP_BOTTOM, 0xFFFFFFFF, 0xFFF5F5F5).show());
        return true;
    }

    /**
     * Only the idle state does anything: it picks one paging view to move on; onScrolled is empty.
     */
    static class MayLikeOnScrollCallback extends RecyclerView.OnScrollListener {
        Rect rect = new Rect();
        int verticalCenter = 0;
        Point point = null;
        int mayLikeHeadPos = MayLikeLiftManager.getInstance().getMayLikeTitlePosition();

        @Override
        public void onScrollStateChanged(final RecyclerView main, int newState){
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                // Half the list height is cached on the first idle event and point is created
                // once; later events reuse both, even if the list has been resized.
                if (verticalCenter <= 0){
                    verticalCenter = main.getHeight() / 2;
                }
                if (point == null){
                    main.getGlobalVisibleRect(rect);
                    point = new Point(rect.left, rect.top);
                }
                KbdLog.d("==========================\nmaylike scroll:" + System.identityHashCode(this) +
                        " state:" + newState);
                LinearLayoutManager manager = (LinearLayoutManager) main.getLayoutManager();
                int startItem = manager.findFirstCompletelyVisibleItemPosition();
                int endItem = manager.findLastCompletelyVisibleItemPosition();

                int curVerticalOffset = Integer.MAX_VALUE;
                main.getGlobalVisibleRect(rect);
                int listTop = rect.top;
                // 选取离列表垂直中心最近且还能翻页的分页视图
                PagingView pagingView = null;
                KbdLog.d("maylike scroll: scope=(" +  startItem + ", " + endItem + ")");
                // For each item holding a "paging" PagingView that still has a next page, the
                // item's center is compared with the list's center in global coordinates. For
                // example, listTop 200, verticalCenter 800 and an item centered at 900 give |900 -
                // 200 - 800| = 100. The smallest distance wins, and ties keep the earlier
                // position.
                for (int i = startItem; i <= endItem; i ++){
                    RecyclerView.ViewHolder holder = main.findViewHolderForAdapterPosition(i);
                    if(holder == null || holder.itemView == null){
                        continue;
                    }
                    View itemView = holder.itemView;
                    View paging = itemView.findViewWithTag("paging");
                    if (paging instanceof PagingView){
                        PagingView cur = (PagingView)paging;
                        itemView.getGlobalVisibleRect(rect, point);
                        int offset = Math.abs(rect.centerY() - listTop - verticalCenter);
                        KbdLog.d("maylike scroll: item=" + i + " offset=" + offset + " top=" + itemView.getTop() + " height=" + itemView.getHeight());
                        KbdLog.d("maylike scroll: cur=" + cur.getCurrentPage() + " totalCount=" + cur.getPageCount());
                        if (cur.getCurrentPage() + 1 < cur.getPageCount() && offset < curVerticalOffset){
                            curVerticalOffset = offset;
                            pagingView = cur;
                        }
                    }
                }
                KbdLog.d("maylike scroll: paging=" + pagingView);
                // The chosen pager's autoScrollToNext runs 500ms later; with no candidate nothing
                // is scheduled.
                if (pagingView != null){
                    final IPager pager = pagingView.getPager();
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.autoScrollToNext();
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView main, int dx, int dy){
        }
    }

    /**
     * Removes every listener whose class name ends with "MayLikeOnScrollCallback", matched by name
     * rather than by identity. It loops over a copy because removeOnScrollListener changes the
     * underlying list. Any reflection error is logged and the list is left unchanged.
     */
    static void removeOnScrollListener(RecyclerView recyclerView){
        if(sFieldScrollListeners == null) {
            try{
                sFieldScrollListeners = RecyclerView.class.getDeclaredField("mScrollListeners");
                sFieldScrollListeners.setAccessible(true);
            } catch (Throwable e){
                KbdLog.e("error occur while find field:", e);
            }
        }
        if(sFieldScrollListeners == null){
            return;
        }
        try{
            List<RecyclerView.OnScrollListener> listeners = (List<RecyclerView.OnScrollListener>)sFieldScrollListeners.get(recyclerView);
            if(listeners == null || listeners.isEmpty()){
                return;
            }
            List<RecyclerView.OnScrollListener> cloneListeners = new ArrayList<>(listeners);
            Iterator<RecyclerView.OnScrollListener> it = cloneListeners.iterator();
            while (it.hasNext()){
                RecyclerView.OnScrollListener listener = it.next();
                if (listener.getClass().getName().endsWith("MayLikeOnScrollCallback")){
                    recyclerView.removeOnScrollListener(listener);
                }
            }
        } catch (Throwable e){
            KbdLog.e("error occur while get field:", e);
        }
    }

    @Override
    public void setSelectStatus(View itemView, boolean selected) {

    }

    @Override
    public void setData(PageTitleData data) {

    }

    @Override
    public View getItemView(ViewGroup parent, LabelTitleBar.LabelItem labelItem, boolean isFirst) {
        return null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);

        // The RecyclerView is taken to be the header's grandparent; in any other hierarchy no
        // listener is added.
        if (v.getParent() != null && v.getParent().getParent() instanceof RecyclerView){
            RecyclerView view = (RecyclerView) v.getParent().getParent();
            // Removing before adding keeps a single callback on the list even when the header
            // attaches many times.
            removeOnScrollListener(view);
            view.addOnScrollListener(sScrollListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
