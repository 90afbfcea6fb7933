package com.alipay.android.render.engine.model;

import com.alipay.android.render.engine.listener.NetErrorRefreshListener;
import java.io.Serializable;

/**
 * The card shown when the wealth home could not load: its title, tracking and retry listener.
 */
public class NetErrorModel extends BaseCardModel implements Serializable {
    public String title;
    public String spmD;
    public NetErrorRefreshListener listener;
}
