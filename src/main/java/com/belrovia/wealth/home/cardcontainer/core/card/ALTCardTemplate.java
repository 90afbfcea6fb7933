/*
 * Base for card templates whose load state is shared by many view models. Each ContainerViewModel
 * is stored under its buzNo. A state change through markNormal or markError is pushed to every
 * registered model, and the state starts as "loading".
 */
package com.belrovia.wealth.home.cardcontainer.core.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.core.anim.CardAnimListener;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种作为基本类型的特殊卡片的特殊模板，不需要元规则
 *
 */
public abstract class ALTCardTemplate<M> {
    protected HashMap<String, ContainerViewModel> viewModels = new HashMap<>();

    protected String state = "loading";

    private CardAnimListener animListener;

    public ALTCardTemplate() {
        // createAnimListener runs from this constructor, before subclass fields are initialised,
        // so an override must not rely on them.
        animListener = createAnimListener();
    }

    public abstract View createView(int index, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public View bindView(int index, View convertView, Object data) {
        // The cast to M is unchecked, so data of the wrong type fails only where bindData uses it
        // as M.
        return bindData(index, convertView, (M)data);
    }

    protected abstract View bindData(int index, View convertView, M data);

    public void putViewModel(String buzNo, ContainerViewModel containerViewModel) {
        this.viewModels.put(buzNo, containerViewModel);
    }

    public void removeViewModel(String buzNo) {
        this.viewModels.remove(buzNo);
    }

    /**
     * 创建卡片的动画事件监听器，默认没有
     */
    protected CardAnimListener createAnimListener() {
        return null;
    }
    
    /**
     * 设置容器状态
     */
    protected void setState(String state) {
        this.state = state;
    }

    /**
     * 获取卡片的动画事件监听器
     */
    public CardAnimListener getAnimListener() {
        return this.animListener;
    }
    
    /**
     * 状态切换，会通知所有viewModel进行切换
     */
    protected void changeState(String state) {
        // Setting the current state again does nothing and notifies no view model; null values in
        // the map are skipped.
        if(!TextUtils.equals(state, this.state)) {
            setState(state);

            for (Map.Entry<String, ContainerViewModel> entry : viewModels.entrySet()) {
                ContainerViewModel containerViewModel = entry.getValue();
                if(containerViewModel != null) {
                	containerViewModel.updateCardState(state);
                }
            }

        }

    }

    public String getState() {
        return state;
    }
    /**
     * 一般性支持loading error normal三个状态切换
     */
    
    public void markNormal() {
    	changeState("normal");
    }
    
    
    public void markError() {
    	changeState("error");
    }
}
