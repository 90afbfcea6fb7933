/*
 * Profile card that lists the groups a user has joined in a horizontal list, each as an icon and a
 * title. bindData parses a JSON string into circleItems and appends a "more" entry when
 * circleCount exceeds the cards sent. It then sets the card title and attaches the adapter,
 * relying on inflateLayout having set listView and titleView. CardAdapter draws each entry from
 * circleItems and tags every icon with its position. The single ItemClickListener uses that tag to
 * find the entry on tap and open its schema through JumpUtil.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJoinedCardView extends ProfileBaseCardView {
    /**
     * 横向滚动listview
     */
    private AUHorizontalListView listView;
    /**
     * 标题
     */
    private APTextView titleView;
    /**
     * 更多按钮
     */
    private View menuView;
    /**
     * 加入的帮友圈列表
     */
    private List<CircleItem> circleItems = Collections.synchronizedList(new ArrayList<CircleItem>());
    private final CardAdapter adapter;
    private final MultimediaImageService imageService;
    /**
     * 帮友圈头像的默认图标
     */
    private final Drawable defaultIcon;
    /**
     * 更多图标
     */
    private final Drawable moreIcon;
    /**
     * 头像视图的大小
     */
    private final int imageSize;
    /**
     * 第一个和最后一个view的左右padding
     */
    private final int paddingLarge;
    /**
     * 中间view的左右padding
     */
    private final int paddingSmall;
    /**
     * 单击帮友圈的监听器
     */
    private final ItemClickListener itemClickListener;

    public MyJoinedCardView(Context context) {
        super(context);
        paddingLarge = context.getResources().getDimensionPixelSize(
                GroupResources.DimenRes.profile_card_padding_large);
        paddingSmall = context.getResources().getDimensionPixelSize(
                GroupResources.DimenRes.profile_card_padding_small);
        itemClickListener = new ItemClickListener();
        adapter = new CardAdapter();
        defaultIcon = context.getResources().getDrawable(
                GroupResources.DrawableRes2.default_account_icon);
        moreIcon = context.getResources().getDrawable(GroupResources.DrawableRes2.profile_friendscard_more);
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        // 82 dp in pixels, used for both width and height of each icon request.
        imageSize = DensityUtil.dip2px(context, 82);
    }

    @Override
    public void bindData(String data) {
        // Null or empty data returns early and leaves the current entries on screen.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error("MyJoinedCardView", e);
        }
        // A parse failure leaves jsonObject null, so nothing is cleared and the old entries are
        // kept.
        if (jsonObject == null) {
            LoggerFactory.getTraceLogger().error("MyJoinedCardView", "个人主页我关注的card数据为null");
            return;
        }
        if (circleItems != null) {
            // Cleared only after a successful parse, so the list is rebuilt from scratch on each
            // valid call.
            circleItems.clear();
        }
        // optString yields an empty string for a missing key and optInt yields 0, so an absent
        // circleCount never adds the "more" entry.
        String alipayAccount = jsonObject.optString("alipayAccount");
        String userId = jsonObject.optString("userId");
        int circleCount = jsonObject.optInt("circleCount");
        String topContent = jsonObject.optString("topContent");
        JSONArray circleListCards = jsonObject.optJSONArray("circleListCards");
        // A missing array is treated as empty, so the loop and the count check below still work.
        if (circleListCards == null) {
            circleListCards = new JSONArray();
        }
        for (int i = 0; i < circleListCards.length(); i++) {
            JSONObject circleObj;
            try {
                // Throws for a non-object element, which is logged and skipped while the rest are
                // kept; the count check below still uses the full array length.
                circleObj = circleListCards.getJSONObject(i);
                CircleItem item = new CircleItem();
                item.schema = circleObj.optString("schema");
                item.logoUrl = circleObj.optString("logoUrl");
                item.title = circleObj.optString("title");
                circleItems.add(item);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().error("MyJoinedCardView", e);
            }
        }
        // Appends the "more" entry. For example, circleCount 12 with 8 cards gives 9 items, the
        // last with isMore set. The values go into the schema URL-encoded.
        if (circleCount > circleListCards.length()) {
            CircleItem item = new CircleItem();
            item.schema = "alipays://platformapi/startApp?" +
                    "appId=20000943" +
                    "&userId=" + Uri.encode(userId) +
                    "&logonId=" + Uri.encode(alipayAccount) +
                    "&topContent=" + Uri.encode(topContent);
            // Left blank because the adapter passes a null URL for "more" entries and shows
            // moreIcon instead.
            item.logoUrl = "";
            item.title = "";
            item.isMore = true;
            circleItems.add(item);
        }
        titleView.setText(topContent);
        // Setting the adapter again on each bind makes the list reload from the rebuilt
        // circleItems.
        listView.setAdapter(adapter);
    }


    @Override
    public View getMenu() {
        return menuView;
    }

    @Override
    public TextView getTitleTv() {
        return titleView;
    }

	@Override
	public void inflateLayout(Context context) {
		// Builds the card's views; getMenu and getTitleTv return what is found here.
		inflate(context, GroupResources.LayoutRes2.layout_group_myjoined, this);
        int paddingBottom = context.getResources().getDimensionPixelSize(
                GroupResources.DimenRes.myjoined_card_padding_bottom);
        setPadding(0, 0, 0, paddingBottom);
        setBackgroundColor(context.getResources().getColor(GroupResources.ColorRes2.profile_white_bg));
        listView = (AUHorizontalListView) findViewById(GroupResources.IdRes2.lv);
        titleView = (APTextView)findViewById(GroupResources.IdRes2.tv_left_title);
        menuView = findViewById(GroupResources.IdRes2.iv_menu);
	}

	/**
     * item适配器
     */
    private final class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return circleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return circleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for a fresh row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, GroupResources.LayoutRes2.layout_group_myjoined_item, null);
                holder = new ViewHolder();
                holder.icon = (APImageView)convertView.findViewById(GroupResources.IdRes2.iv_icon);
                holder.name = (APTextView)convertView.findViewById(GroupResources.IdRes2.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CircleItem item = (CircleItem) getItem(position);
            // The first item gets the large left padding, the last gets small left and large
            // right, and middle items get small left. With a single item the first branch wins: it
            // gets only the large left padding, and it shows the "more" icon if isMore is
            // set.
            if (position == 0) {
                convertView.setPadding(paddingLarge,
                        0, 0, 0);
                // For a "more" entry the URL is null and moreIcon is the default, so the more icon
                // appears without a download.
                imageService.loadImage(item.isMore ? null : item.logoUrl, holder.icon,
                        item.isMore ? moreIcon : defaultIcon, imageSize, imageSize, "groups");
            } else if (position == circleItems.size() - 1) {
                convertView.setPadding(paddingSmall,
                        0, paddingLarge, 0);
                //如果是展示更多的view，则不需要处理图片的下载，直接设置更多的图标
                if (item.isMore) {
                    imageService.loadImage(null, holder.icon,
                            moreIcon, imageSize, imageSize, "groups");
                } else {
                    imageService.loadImage(item.logoUrl, holder.icon,
                            defaultIcon, imageSize, imageSize, "groups");
                }
            } else {
                imageService.loadImage(item.logoUrl, holder.icon,
                        defaultIcon, imageSize, imageSize, "groups");
                // Middle entries get small left padding and no right padding.
                convertView.setPadding(paddingSmall, 0, 0, 0);
            }
            holder.name.setText(item.title);
            // Rewritten on every bind, so a recycled icon always carries its current position.
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(itemClickListener);
            return convertView;
        }
    }
    /**
     * 帮友圈bean
     */
    private final class CircleItem {
        public String logoUrl;
        public String title;
        public String schema;
        /**
         * 是否是显示更多的view
         */
        public boolean isMore = false;
    }

    /**
     * One instance serves every icon; the position tag tells the taps apart.
     */
    private final class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Object obj = view.getTag();
            // Tags that are not Integer are ignored.
            if (obj instanceof Integer) {
                int index = (Integer) obj;
                // Looks up the index in the current list, matching the entry drawn at that
                // position.
                CircleItem circleItem = circleItems.get(index);
                // For the "more" entry this is the startApp URL built in bindData.
                JumpUtil.startH5OrActivty(circleItem.schema);
            }
        }
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    private static final class ViewHolder {
        APImageView icon;
        APTextView name;
    }
}
