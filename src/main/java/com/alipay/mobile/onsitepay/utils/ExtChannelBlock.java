package com.alipay.mobile.onsitepay.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled block of further pay channels on the pay result page (the order's extra info
 * "extChannelList": [{"title": ..., "payChannelList": [{payAmount, payToolDesc, sort,
 * showFront, extInfo}]}]). channels and payChannels are the same list.
 */
public class ExtChannelBlock implements Parcelable {
    public String title;
    public List<PayChannel> payChannels = new ArrayList<PayChannel>();
    public List<PayChannel> channels = payChannels;

    public ExtChannelBlock() {
    }

    protected ExtChannelBlock(Parcel in) {
        title = in.readString();
        payChannels = in.createTypedArrayList(PayChannel.CREATOR);
        channels = payChannels;
    }

    /** The blocks of the extra info; empty when it has none. */
    public static List<ExtChannelBlock> parseFromJson(JSONObject extInfo) {
        List<ExtChannelBlock> blocks = new ArrayList<ExtChannelBlock>();
        JSONArray array = extInfo != null ? extInfo.getJSONArray("extChannelList") : null;
        if (array == null) {
            return blocks;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject blockJson = array.getJSONObject(i);
            if (blockJson == null) {
                continue;
            }
            ExtChannelBlock block = new ExtChannelBlock();
            block.title = blockJson.getString("title");
            JSONArray channelArray = blockJson.getJSONArray("payChannelList");
            if (channelArray != null) {
                for (int j = 0; j < channelArray.size(); j++) {
                    JSONObject channelJson = channelArray.getJSONObject(j);
                    if (channelJson == null) {
                        continue;
                    }
                    PayChannel channel = new PayChannel();
                    channel.payAmount = channelJson.getString("payAmount");
                    channel.payToolDesc = channelJson.getString("payToolDesc");
                    channel.sort = channelJson.getIntValue("sort");
                    channel.showFront = channelJson.getBooleanValue("showFront");
                    channel.name = channel.payToolDesc;
                    channel.amount = channel.payAmount;
                    channel.cutOff = channel.showFront;
                    block.payChannels.add(channel);
                }
            }
            blocks.add(block);
        }
        return blocks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(payChannels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtChannelBlock> CREATOR = new Creator<ExtChannelBlock>() {
        @Override
        public ExtChannelBlock createFromParcel(Parcel in) {
            return new ExtChannelBlock(in);
        }

        @Override
        public ExtChannelBlock[] newArray(int size) {
            return new ExtChannelBlock[size];
        }
    };
}
