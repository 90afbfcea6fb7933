package com.alipay.mmmbbbxxx.billmenu;

/**
 * The message box screen's first background task: the data source starts hearing the store's
 * changes (BaseDataSource2.init) before its first page is read.
 */
public final class InitDataSourceRunnable implements Runnable {
    private final BaseDataSource2 dataSource;

    public InitDataSourceRunnable(BaseDataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        dataSource.init();
    }
}
