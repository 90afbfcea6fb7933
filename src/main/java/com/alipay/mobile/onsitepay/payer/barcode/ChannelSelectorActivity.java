/*
 * Shows the user's payment channels as a checkable list and reports the chosen one back to the
 * caller. After views are bound, initViews installs the back handler and calls loadChannels.
 * loadChannels reads the stored channels and the last-used channel, sorts the channels by index,
 * and builds one row per channel plus a trailing add-card row. Tapping a row or pressing back
 * finishes with the selected row's assignedChannel in the "channel_assignedChannel" extra. A
 * successful card binding refetches the channels in the background, stores the new card as last
 * used, rebuilds the list and closes the screen.
 */
package com.alipay.mobile.onsitepay.payer.barcode;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLineGroupView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallbackV2;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.ChannelLabelUtil;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout named here is inflated by the subclass ChannelSelectorActivity_, which also binds the
 * two fields marked with ViewById.
 */
@EActivity(resName = "channel_selector_activity")
public class ChannelSelectorActivity extends BaseActivity {


    private static String TAG = "ChannelSelectorActivity";
    @ViewById(resName = "titleBar")
    APTitleBar titleBar;
    @ViewById(resName="channels_group_view")
    APLineGroupView channelsGroupView;
    /**
     * Holds the channel rows in sorted order; the add-card row is not added to it.
     */
    private List<APTableView> channelViews;

    /**
     * Row that currently shows the checkmark; it stays null when no channel matches
     * lastUsedChannel, and back then returns an intent with no extra.
     */
    private APTableView selectedView;
    /**
     * Maps each channel row back to its model so the click and back handlers can read
     * assignedChannel; each loadChannels call replaces the map with a new one.
     */
    private Map<APTableView,OspPayChannelMode> viewModeMap;
    /**
     * Keeps its earlier value when nothing is stored as the last-used channel.
     */
    private String lastUsedChannel = null;
    
    /**
     * Called from both initViews and onResume, replacing the listener each time; the listener
     * reads selectedView when clicked, so it sees later row taps.
     */
    private void setupBackButton() {
    	titleBar.setBackButtonListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View arg0) {
    			Intent intent = new Intent();
    			OspPayChannelMode selectedChannelMode = viewModeMap.get(selectedView);
    			if (null != selectedChannelMode) {
    				intent.putExtra("channel_assignedChannel",selectedChannelMode.assignedChannel);
    			}
    			// Both the back path and the row-tap path use RESULT_CANCELED, so the caller
    			// learns the choice only from the extra.
    			setResult(Activity.RESULT_CANCELED, intent);
    			LoggerFactory.getTraceLogger().debug(TAG, "finish the selector");
    			finish();
    		}
    	});
    }
    
    @AfterViews
    protected final void initViews() {
    	setupBackButton();
        loadChannels();
    }


    /**
     * The subclass override posts this body to the UI thread and skips it once the activity is
     * finishing, which lets the background fetch callback call it.
     */
    @UiThread
    protected void loadChannels(){
        viewModeMap = new HashMap<APTableView, OspPayChannelMode>();
        List<OspPayChannelMode> channeles = ConfigUtilBiz.readChannelsInfo();
        OspPayChannelMode lastChannel = ConfigUtilBiz.readLastUsedChannel();
        if(lastChannel != null){
            lastUsedChannel = lastChannel.assignedChannel;
        }
        // Clearing first makes a reload replace the rows instead of appending to them; when
        // channeles is null the group stays empty and no add-card row appears.
        channelsGroupView.removeAllViews();
        if(channeles != null){
            channelViews = new ArrayList<APTableView>();
            // Sorts ascending by index, so indexes 2, 0, 1 become 0, 1, 2; the list returned by
            // readChannelsInfo is sorted in place.
            Collections.sort(channeles, new Comparator<OspPayChannelMode>() {
                @Override
                public int compare(OspPayChannelMode ospPayChannelMode, OspPayChannelMode t1) {
                    return ospPayChannelMode.index-t1.index;
                }
            });
            for(OspPayChannelMode channel : channeles){
                APTableView channelView = (APTableView) LayoutInflater.from(this).inflate(OnsitePayResources.LayoutRes2.channel_selector_item, null);
                APTextView leftTextView = channelView.getLeftTextView();
                this.getString(OnsitePayResources.StringRes2.tail_number);
                leftTextView.setText(ChannelLabelUtil.getChannelLabel(this, channel));
                channelView.setVisibility(View.VISIBLE);
                // Hides the row arrow so the right image slot can hold the checkmark instead.
                channelView.getArrowImage().setVisibility(View.INVISIBLE);
                channelView.getRightImageView().setImageResource(OnsitePayResources.DrawableRes2.checkmark);
                // Every channel whose assignedChannel equals the last-used one shows the
                // checkmark, and the last such row becomes selectedView.
                if(StringUtils.equals(channel.assignedChannel,lastUsedChannel)){
                    channelView.getRightImageView().setVisibility(View.VISIBLE);
                    selectedView = channelView;
                }else{
                    channelView.getRightImageView().setVisibility(View.INVISIBLE);
                }
                //save the view
                viewModeMap.put(channelView,channel);
                channelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already selected skips the swap but still
                        // finishes with that row's channel.
                        if(view != selectedView){
                            if(selectedView != null){
                                selectedView.getRightImageView().setVisibility(View.INVISIBLE);
                                LoggerFactory.getTraceLogger().debug(TAG, "set last selected item invisible");
                            }
                            LoggerFactory.getTraceLogger().debug(TAG, "change last selected item " + view);
                            selectedView = (APTableView)view;
                            selectedView.getRightImageView().setVisibility(View.VISIBLE);
                        }
                        Intent intent = new Intent();
                        OspPayChannelMode selectedChannelMode = viewModeMap.get(selectedView);
                        if (null != selectedChannelMode) {
                        	intent.putExtra("channel_assignedChannel",selectedChannelMode.assignedChannel);
                        }
                        setResult(Activity.RESULT_CANCELED, intent);
                        LoggerFactory.getTraceLogger().debug(TAG, "finish the selector");
                        finish();
                    }
                });
                channelsGroupView.addView(channelView);
                channelViews.add(channelView);
                LoggerFactory.getTraceLogger().debug(TAG, "add a new APTableView " + channel.channelName);
            }

            // The add-card row is never put in viewModeMap, so it cannot become selectedView; its
            // right image is an arrow rather than a checkmark.
            APTableView addCardView = (APTableView) LayoutInflater.from(this).inflate(OnsitePayResources.LayoutRes2.channel_selector_item, null);
            addCardView.getLeftTextView().setText(this.getString(OnsitePayResources.StringRes2.add_card));
            addCardView.setVisibility(View.VISIBLE);
            addCardView.getArrowImage().setVisibility(View.INVISIBLE);
            addCardView.getRightImageView().setImageResource(OnsitePayResources.DrawableRes2.list_right_arrow);
            addCardView.getRightImageView().setVisibility(View.VISIBLE);
            addCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts card binding; the outcome is delivered to BindCardCallback.
                    DensityUtil2.addCard(new BindCardCallback());
                }
            });
            channelsGroupView.addView(addCardView);
            LoggerFactory.getTraceLogger().debug(TAG,"add an add card APTableView ");
        }
    }

    /**
     * Handles the card-binding outcome; when result is false nothing happens and the selector
     * stays open.
     */
    private final class BindCardCallback implements NewExpressCardCallbackV2 {
        @Override
        public void callback(boolean result, final String signId) {
            LoggerFactory.getTraceLogger().debug(TAG,"bind card result " + result + " " + signId);
            if(result){
                // The progress dialog stays up until the channel refetch calls back.
                ChannelSelectorActivity.this.showProgressDialog(ChannelSelectorActivity.this.getString(OnsitePayResources.StringRes2.nowloading));
                ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                    @Override
                    public void callBack() {
                        List<OspPayChannelMode> channles = ConfigUtilBiz.readChannelsInfo();
                        // Matches the new card by signId so that it becomes the last-used channel,
                        // and the rebuilt list checks it.
                        for(OspPayChannelMode channel : channles){
                            if(StringUtils.equals(channel.signId, signId)){
                                ConfigUtilBiz.writeLastUsedChannel(channel.assignedChannel);
                            }
                        }
                        // Through the subclass this is posted to the UI thread, and its body is
                        // skipped once isFinishing is true.
                        loadChannels();
                        ChannelSelectorActivity.this.dismissProgressDialog();
                        ChannelSelectorActivity.this.finish();
                    }
                });

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the back listener again on every resume.
        setupBackButton();
    }
}
