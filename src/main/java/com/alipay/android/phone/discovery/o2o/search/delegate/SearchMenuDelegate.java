/*
 * RecyclerView delegate that renders SearchMenuData rows as an O2OMenuView and passes one shared
 * click listener to every menu. Each bind refreshes the bottom line, items and clickability. The
 * SPM exposure is reported only when a holder receives a different data object from the one it
 * last showed.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.search.menu.O2OMenuView;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

/**
 * 搜索菜单栏的Delegate
 *
 */
public class SearchMenuDelegate extends DynamicDelegate {

    private View.OnClickListener clickListener;
    public SearchMenuDelegate(View.OnClickListener clickListener, int delegateType) {
        super(null, delegateType);
        this.clickListener = clickListener;
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return SearchMenuData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        MenuHolder menuHolder = (MenuHolder) holder;
        SearchMenuData data = (SearchMenuData)items.get(position);
        // Skips binding when the item at this position is null.
        if( menuHolder != null && data != null ){
            menuHolder.bindData( data,clickListener );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        O2OMenuView menuView = new O2OMenuView( parent.getContext() );
        // Leaves the menu and all its children reachable by accessibility services.
        menuView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        menuView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new MenuHolder(menuView);
    }

    public static class MenuHolder extends RecyclerView.ViewHolder{
        private SearchMenuData menuData;
        public MenuHolder(View itemView) {
            super(itemView);
        }

        public void bindData(SearchMenuData data, View.OnClickListener clickListener){
            O2OMenuView menuView = ((O2OMenuView) itemView);
            menuView.showBottomLine( data.showBottomLine );
            menuView.initData( data, clickListener );

            // Compared by reference: rebinding the same object, for example on scrolling back,
            // redraws the menu without a second exposure event.
            if( menuData != data ){
                menuData = data;
                SpmMonitorWrap.setViewSpmTag( data.spmId, itemView);
                SpmMonitorWrap.behaviorExpose( itemView.getContext(), data.spmId, null);
            }
            // A null menuClickable leaves the children's clickable state as it was, including
            // state left from a previous row this holder showed.
            if(data.menuClickable != null){
                menuView.setChildrenClickable(data.menuClickable);
            }
        }
    }
}
