package com.belrovia.wealth.stock.stockdetail.rpc;

import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * There is one shared instance, created when the class loads, and it holds the ids of four cards
 * from SDCellConstants.
 */
public class StockDetailRpcLazyLoader {

    private static StockDetailRpcLazyLoader INSTANCE = new StockDetailRpcLazyLoader();

    /**
     * tabIds is already a list at this point even though it is declared below, because Java runs
     * field initializers before the constructor body.
     */
    private StockDetailRpcLazyLoader () {
        tabIds.add(SDCellConstants.bulletinCard());
        tabIds.add(SDCellConstants.newsCard());
        tabIds.add(SDCellConstants.reportCard());
        tabIds.add(SDCellConstants.financeViewCard());
    }

    public static StockDetailRpcLazyLoader getInstance() {
        return INSTANCE;
    }

    private List<String> tabIds = new ArrayList<String>();

    /**
     * 延迟加载时使用此方法。只有lazyMode不为TAB，或者为TAB且是被选中的tab时，才运行 loadRunnable，否则不运行
     *
     * @param loadRunnable 实际加载的runnable
     * @param lazyMode     lazyMode
     * @param isSelected   当前tab是否被选中
     */
    public static void  runIfReady(Runnable loadRunnable, String lazyMode, boolean isSelected) {
        // 非延迟加载
        if (!"TAB".equals(lazyMode)) {
            // A null lazyMode counts as non-lazy and runs at once, since equals is called on the
            // literal.
            loadRunnable.run();
        } else if (isSelected) {
            // 已经选中
            loadRunnable.run();
        }
    }

    /**
     * 延迟加载时使用此方法。只有lazyMode不为TAB，或者为TAB、未被选中且tabId在列表中时，才运行 loadRunnable，否则不运行。
     *
     * @param loadRunnable 实际加载的runnable
     * @param lazyMode     lazyMode
     * @param isSelected   当前tab是否被选中
     * @param tabId        tabId表示的Cell
     */
    public final void runIfTabAllowed(Runnable loadRunnable, String lazyMode, boolean isSelected, String tabId) {
        // 非延迟加载
        if (!"TAB".equals(lazyMode)) {
            loadRunnable.run();
        } else {
            // 未被选中且在列表中的tab才运行
            if (!isSelected && tabIds.contains(tabId)) {
                // In TAB mode this reverses runIfReady: a selected tab never runs here, and
                // neither does an id outside the four listed cards.
                loadRunnable.run();
            }
        }
    }


    public int tabIndex = 0;

    /** Told when its cell may load (type 0) or show newly arrived data (type 1). */
    public interface LoadRecipient {
        void isLoaded(int type);
    }

    /** Tells the recipient it may load, under the same rule as runIfReady. */
    public final void addLoadRecipient(final LoadRecipient recipient, String lazyMode, boolean isSelected) {
        runIfReady(new Runnable() {
            @Override
            public void run() {
                recipient.isLoaded(0);
            }
        }, lazyMode, isSelected);
    }

    /** Tells the recipient it may show its new data, under the same rule as runIfReady. */
    public final void addDataRecipient(final LoadRecipient recipient, String lazyMode, boolean isSelected) {
        runIfReady(new Runnable() {
            @Override
            public void run() {
                recipient.isLoaded(1);
            }
        }, lazyMode, isSelected);
    }
}
