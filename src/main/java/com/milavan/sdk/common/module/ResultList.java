package com.milavan.sdk.common.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One page of a paged list: its rows, whether it is the last page, and where the next starts.
 */
public class ResultList<T> {
    @JSONField(name = "list_data")
    private T[] listData;
    @JSONField(name = "is_end")
    private boolean isEnd;
    @JSONField(name = "next_pn")
    private long nextPn;

    public T[] getListData() {
        return listData;
    }

    public void setListData(T[] listData) {
        this.listData = listData;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public long getNextPn() {
        return nextPn;
    }

    public void setNextPn(long nextPn) {
        this.nextPn = nextPn;
    }
}
