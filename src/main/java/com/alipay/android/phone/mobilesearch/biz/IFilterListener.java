package com.alipay.android.phone.mobilesearch.biz;

import java.util.Map;

/**
 * Filter状态回调
 */
public interface IFilterListener {

    /**
     * View中点击某个效果后，对每个Fitler进行标识
     * 
     * @param code 选中按钮唯一标识spm
     * @param selectInfo 选中按钮参数map
     * @param isAdd 是该按钮是否被选中，如果为true标识API传入的showParam.config参数需要添加到满足
     *            条件的结果中，否则showParam.config被删除。即用于标识当前播出参数是否需要送给模型处理
     * @param isShow 标识当前Filter按钮是否需要在展开时显示，为false在不管选中状态都不显示
     *            false时isAdd任何时候都应该设置为false
     */
    public void onFilterSelected(String code, Map<String, String> selectInfo, boolean isAdd,
                                 boolean isShow);
}
