package com.alipay.android.phone.discovery.o2ohome.dynamic.guess;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageBlock;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PagePresenter;

/**
 * Loads the home page's "you may like" shop list once it is scrolled to: when its title comes into
 * view and nothing of it was loaded yet, its first page is asked for (once per page block).
 */
public class MayLikeLazyLoader {

    public static void checkLoad(int lastVisiblePosition, int pageTitlePosition, PagePresenter presenter, PageBlock block) {
        if (presenter == null || block == null || pageTitlePosition < 0 || block.getInitLoad()) {
            return;
        }
        if (lastVisiblePosition >= pageTitlePosition && block.getData() != null) {
            block.setInitLoad();
            presenter.initData(block.getData());
            presenter.startRpcRequest();
        }
    }
}
