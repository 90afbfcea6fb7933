package com.alipay.android.phone.discovery.o2o.album.model;

import java.util.List;

/**
 * One page of a paged list as the album keeps it: its number, the size the server used, how many
 * items it holds, the items, and whether a next page exists.
 */
public class PageData<T> {
    public int pageNumber;
    public int pageSize;
    public int count;
    public List<T> data;
    public boolean hasNext;

    public PageData(int pageNumber, int pageSize, int count, List<T> data, boolean hasNext) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.count = count;
        this.data = data;
        this.hasNext = hasNext;
    }
}
