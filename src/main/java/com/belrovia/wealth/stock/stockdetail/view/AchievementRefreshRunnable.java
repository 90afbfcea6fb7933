package com.belrovia.wealth.stock.stockdetail.view;

/**
 * Redraws the performance cell's list once its new data may be shown.
 */
final class AchievementRefreshRunnable implements Runnable {
    private final AFWStockDetailAchievementView cell;

    AchievementRefreshRunnable(AFWStockDetailAchievementView cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        cell.mTransformerRefreshManager.doNotifyDataSetChange();
    }
}
