package com.alipay.mobile.onsitepay9.payer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

import java.util.List;

/**
 * The list of the user's pay channels to pick the one the pay code pays with; the current one is
 * checked. The listener hears the pick, or that the list was left.
 */
public class ChannelSelector {

    public interface ChannelSelectListener {
        void onCancel();

        void onChannelSelected(OspPayChannelMode channel);
    }

    private final Activity activity;
    private final OspPayChannelMode current;
    private final List<OspPayChannelMode> channels;
    private final ChannelSelectListener listener;

    public ChannelSelector(Activity activity, OspPayChannelMode current, List<OspPayChannelMode> channels,
                           ChannelSelectListener listener) {
        this.activity = activity;
        this.current = current;
        this.channels = channels;
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[channels.size()];
        int checked = -1;
        for (int i = 0; i < channels.size(); i++) {
            OspPayChannelMode channel = channels.get(i);
            names[i] = channel.channelFullName != null ? channel.channelFullName : channel.channelName;
            if (current != null && current.assignedChannel != null && current.assignedChannel.equals(channel.assignedChannel)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onChannelSelected(channels.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
