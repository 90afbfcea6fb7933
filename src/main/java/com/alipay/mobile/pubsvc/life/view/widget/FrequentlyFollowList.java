/*
 * Renders a horizontal strip of frequently used followed accounts, with an optional trailing "all
 * follows" entry. setListData replaces the adapter's items and switches between the list and an
 * empty-state text. ItemAdapter draws each account with sizes scaled to screen width. A tap opens
 * the account's life page or chat; long press offers delete, which removes the row at once and
 * deletes it through PublicPlatformService on a background thread. closeMsgCircle is read by
 * setListData, getCount, getView and both listeners, so it should be set through setCloseMsgCircle
 * before data is loaded.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.publicsvc.ppchat.proguard.publiclist.PublicListFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Dimen;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Drawable2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Id;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Layout2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.StringRes2;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;
import com.alipay.mobile.pubsvc.ui.FollowListActivity;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class FrequentlyFollowList extends AURelativeLayout implements AdapterView.OnItemLongClickListener {
    private Drawable defaultIcon;
    public AUHorizontalListView listView;    
    public ItemAdapter adapter;
    private Context context;
    private MultimediaImageService imageService;
    private int iconSize;
    public int frequentlyCount = 0;
    private RelativeLayout joinedLayout;
    private APTextView noneText;    
    /**
     * When true, the strip caps at eight accounts plus a trailing entry that opens the follow
     * list. It also hides new-message rings and joinedLayout, and skips the empty-state switch.
     */
    public boolean closeMsgCircle = false;
    public boolean showVipFrequently;
    /**
     * Ratio of screen width to a 1080-pixel baseline; a 720-pixel-wide screen gives about 0.667,
     * so a 120-unit icon becomes 80 pixels.
     */
    private float scale;
    
    /**
     * Caches a row's child views; it is stored on the row with setTag and read back when the row
     * is recycled.
     */
    public static final class ViewHolder {
        TextView  name;
        ImageView icon;
        View layout;
        ImageView newMsgBg;
    }

    public FrequentlyFollowList(Context context) {
        super(context);
        initView(context);
    }

    public FrequentlyFollowList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FrequentlyFollowList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(Layout2.frequently_follow_layout, this, true);
        listView = (AUHorizontalListView) findViewById(Id.frequently_list_horizontal);
        defaultIcon = ContextCompat.getDrawable(context, Drawable2.public_platform_default_icon);
        joinedLayout = (RelativeLayout) findViewById(Id.joined_follow_rl);
        noneText = (APTextView) findViewById(Id.frequently_none_text);
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        // iconSize is the decode size passed to the image service, separate from the scaled layout
        // sizes set in getView.
        iconSize = context.getResources().getDimensionPixelSize(Dimen.frequntly_icon);

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter == null){
                    LogCatLog.e("PP_FrequentlyFollowList", "onItemClick adapter is null");
                }else if (closeMsgCircle && position == adapter.getCount() - 1 ) {
                    MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    Intent intent = new Intent(context, FollowListActivity.class);
                    intent.putExtra("target", "followList");
                    intent.putExtra("sourceId", "frequently_all");
                    intent.putExtra(PublicListFragment.filterTypeKey, 1);
                    intent.putExtra("showVipFrequently",showVipFrequently);
                    mMicroApplicationContext.startActivityForResult(mMicroApplicationContext.getTopApplication(),intent,1);
                    LogCatLog.d("PP_FrequentlyFollowList", "jump followList ");
                    LifeLogUtil.reportCounterClick2();               
                } else {
                    // Outside the trailing slot, positions map directly onto items.
                    FrequentlyItemShowModel model = adapter.getModel(position);
                    if (model != null) {
                        FollowAccountBaseInfo info = model.accountInfo;
                        // Life biz types open the life page and everything else opens a chat;
                        // "frequently" is passed as the entry source.
                        if(BizTypeUtil.isLifeBizType(info.bizType)){
                            PublicRouteUtil.openLifeFromFollowInfo(context, info, "frequently");
                        }else{
                            PublicRouteUtil.startChatFromFollowInfo(context, info, "frequently");
                        }
                        LogCatLog.d("PP_FrequentlyFollowList", "jump = " + info);
                        // Positions are reported 1-based.
                        LifeLogUtil.reportCounterClick(position+1,info.followObjectId);
                    }
                }
            }
        });
        
        // Starts the same follow list as the trailing entry; setCloseMsgCircle hides this layout
        // when the trailing entry is in use.
        joinedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                Intent intent = new Intent(context, FollowListActivity.class);
                intent.putExtra("target", "followList");
                intent.putExtra("sourceId", "frequently_all");
                intent.putExtra(PublicListFragment.filterTypeKey, 1);
                intent.putExtra("showVipFrequently",showVipFrequently);
                mMicroApplicationContext.startActivityForResult(mMicroApplicationContext.getTopApplication(),intent,1);
                LogCatLog.d("PP_FrequentlyFollowList", "joinedLayout jump followList ");
                LifeLogUtil.reportCounterClick2();
            }
        });
        // A transparent selector removes the list's pressed highlight.
        Drawable selector = new ColorDrawable(Color.TRANSPARENT);
        listView.setSelector(selector);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        scale = dm.widthPixels/1080.0f;
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Replaces all items; null data leaves the list empty.
     */
    public final void setListData(List<FrequentlyItemShowModel> data){
        try {
            // The empty-state switch is skipped with closeMsgCircle because getCount never returns
            // 0 in that mode.
            if(!closeMsgCircle){
                if (data != null && !data.isEmpty()) {
                    listView.setVisibility(View.VISIBLE);
                    noneText.setVisibility(GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noneText.setVisibility(VISIBLE);
                }   
            }
            adapter.items.clear();
            // dataLoaded gates the trailing entry's exposure logging in getView, so nothing is
            // marked before real data arrives.
            adapter.dataLoaded = true;
            if(data != null)
                adapter.items.addAll(data);            
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            LogCatLog.e("PP_FrequentlyFollowList", e);
        }
    }
    
    /**
     * Returns the adapter's own list rather than a copy, so changes made through it appear after
     * the next notifyDataSetChanged.
     */
    public List<FrequentlyItemShowModel> getFrequentlyListData(){
        if(adapter == null)
            return null;
        return adapter.items;
    }
    
    public final class ItemAdapter extends BaseAdapter {

        List<FrequentlyItemShowModel> items  = new ArrayList<FrequentlyItemShowModel>();
        boolean dataLoaded = false;
        /**
         * There is no bounds check; a position at or beyond items.size() throws.
         */
        public FrequentlyItemShowModel getModel(int position) {
            if(items == null)
                return null;
            return items.get(position);
        }
        
        @Override
        public int getCount() {
            // with closeMsgCircle, at most 8 items plus a trailing "all follows" entry
            if (closeMsgCircle)
                return ListUtil.isEmpty(items) ? 1 : (items.size() <= 8 ? items.size()+1 : 9);
            else
                return (items == null ? 0 : items.size());
        }

        @Override
        public Object getItem(int position) {
            return getModel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * New rows are sized in 1080-baseline units scaled by screen width: the icon is 120
         * square, the ring 138 square and the cell 240 by 260. Recycled rows keep those sizes and
         * reuse the holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(Layout2.frequently_follow_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(Id.frequently_follow_icon);
                holder.name = (TextView) convertView.findViewById(Id.frequently_follow_name);
                holder.layout = convertView.findViewById(Id.frequently_follow_layout);
                holder.newMsgBg = (ImageView) convertView.findViewById(Id.frequently_newMsg_bg);
                convertView.setTag(holder);
                ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
                if(params == null)
                    params = new RelativeLayout.LayoutParams((int)(scale*120), (int)(scale*120));
                else{
                    params.width = (int)(scale*120);
                    params.height = (int)(scale*120);
                }
                holder.icon.setLayoutParams(params);
                ViewGroup.LayoutParams bgParams = holder.newMsgBg.getLayoutParams();
                if(bgParams == null)
                    bgParams = new RelativeLayout.LayoutParams((int)(scale*138), (int)(scale*138));
                else{
                    bgParams.width = (int)(scale*138);
                    bgParams.height = (int)(scale*138);
                }
                holder.newMsgBg.setLayoutParams(bgParams);
                ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
                if(layoutParams == null)
                    layoutParams = new ViewGroup.LayoutParams((int)(scale*240), (int)(scale*260));
                else{
                    layoutParams.width = (int)(scale*240);
                    layoutParams.height = (int)(scale*260);
                }
                holder.layout.setLayoutParams(layoutParams);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
             // A row missing any expected child is returned unchanged and only logged.
             if (holder == null || holder.name == null || holder.icon == null || holder.layout == null) {
                LogCatLog.d("PP_FrequentlyFollowList", "holder"+holder);
            }else {
                 try {
                     // The trailing entry sits at position 8 when there are more than eight items,
                     // and at items.size() otherwise; with 5 items it is position 5. A null image
                     // path makes the image service show the given drawable.
                     if (closeMsgCircle && (position == 8 || position == items.size())) {
                         if (closeMsgCircle) {
                             Drawable drawable = ContextCompat.getDrawable(context, Drawable2.frequently_more);
                             imageService.loadImage(null, holder.icon, drawable, iconSize, iconSize, "public_platform");
                             holder.name.setText(context.getString(StringRes2.all_follows));
                             holder.name.setTextColor(Color.parseColor("#108EE9"));
                             
                             // Marks the channel exposure as pending only after setListData has
                             // run.
                             if(dataLoaded)
                                 LifeLogUtil.markChannelsExposePending();
                         }
                     } else {
                         FrequentlyItemShowModel model = items.get(position);
                         FollowAccountBaseInfo info = model.accountInfo;
                         imageService.loadImage(info.avatar, holder.icon, defaultIcon, iconSize, iconSize, "public_platform");
                         holder.name.setText(info.name);
                         // Resets the color because a recycled row may have shown the blue
                         // trailing entry.
                         holder.name.setTextColor(Color.parseColor("#333333"));
                         if (model.hasNewMsg&&!closeMsgCircle) {
                             holder.newMsgBg.setVisibility(VISIBLE);
                         } else {
                             holder.newMsgBg.setVisibility(View.GONE);
                         }
                         // Records each account's 1-based position for pending exposure reporting.
                         LifeLogUtil.putPendingCount(info.followObjectId, position+1);
                     }
                 }catch(Throwable e){
                     LogCatLog.e("PP_FrequentlyFollowList", e);
                 }
             }
            return convertView;
        }

    }

    /**
     * Ignores an empty list and the trailing entry, and shows a dialog whose only option is
     * delete. It always returns true, so the long press is consumed and no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final List<FrequentlyItemShowModel> models = adapter.items;
        if (!models.isEmpty() && !(closeMsgCircle && (position == 8 || position == models.size()))) {
            ArrayList<String> items = new ArrayList<>();
            items.add(context.getString(StringRes2.delete));
            final AUListDialog listDialog = new AUListDialog(context, items);
            listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    listDialog.dismiss();
                    // Position is checked again because the list may have shrunk between opening
                    // the dialog and choosing delete.
                    if (position < models.size()) {
                        final FollowAccountBaseInfo accountInfo = models.get(position).accountInfo;
                        final String followObjectId = accountInfo.followObjectId;
                        LogCatUtil.warn("PP_FrequentlyFollowList", "onItemLongClick: remove position=" + position + "; publicId=" + followObjectId + "; publicName=" + accountInfo.name);
                        // The row is removed locally and redrawn first, then the server-side
                        // delete runs on a background thread; its result is not checked.
                        models.remove(position);
                        adapter.notifyDataSetChanged();
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                PublicPlatformService ppService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                                if (ppService != null) {
                                    ppService.deleteFrequentlyItem(followObjectId, accountInfo.isVipApp());
                                }
                            }
                        });
                        // The empty state is shown only outside closeMsgCircle mode, matching
                        // setListData.
                        if (!closeMsgCircle && models.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            noneText.setVisibility(VISIBLE);
                        }
                        LifeLogUtil.reportIndexedClick(context, followObjectId, position + 1);
                    } else {
                        LogCatUtil.warn("PP_FrequentlyFollowList", "onItemLongClick: list size=" + models.size());
                    }
                }
            });
            listDialog.show();
            // Reports that the delete dialog was shown for this account, using a 1-based position.
            if (position < models.size()) {
                FollowAccountBaseInfo info = models.get(position).accountInfo;
                if (info != null) {
                    LifeLogUtil.reportIndexedExposure(context, info.followObjectId, position + 1);
                }
            }
        }
        return true;
    }

    /**
     * Enabling the mode hides joinedLayout, but setting it back to false does not show the layout
     * again.
     */
    public void setCloseMsgCircle(boolean b){
        this.closeMsgCircle = b;
        if (closeMsgCircle&&joinedLayout!=null) {
            joinedLayout.setVisibility(View.GONE);
        }
    }
}
