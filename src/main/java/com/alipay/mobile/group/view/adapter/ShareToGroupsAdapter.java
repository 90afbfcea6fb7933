/*
 * Lists the user's communities as share targets for content described by a Bundle. When a row is
 * tapped, the adapter builds a link message from that Bundle and opens the share UI. Once a target
 * is chosen, it publishes the message to the tapped community through GroupService and notifies
 * the parent screen through its Handler. Rows show a logo and title with no search, and loading
 * more is handed to ShareMoreListener, as finishLoading swaps the footer views.
 */
package com.alipay.mobile.group.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;

import java.util.Map;

/**
 * 转发到 我关注的圈子 列表的适配器
 */
public final class ShareToGroupsAdapter extends ScrollMoreListAdapter {
    /** 图像加载服务 */
    private final MultimediaImageService imageService;
    /** 分享服务 */
    private final SocialSdkShareService shareService;
    /** 圈子服务 */
    private final GroupService groupService;
    /** 公共资源中定义的大小 */
    private int iconSize = 0;
    /** 分享的Bundle */
    private final Bundle shareArgs;
    /** 默认的加载图片 */
    private final Drawable defaultIcon;
    /** 加载更多监听器 */
    private final ShareMoreListener listener;
    /** 父界面的handler，分享完成后通知 */
    private final Handler handler;
    /**
     * key=communityId, value=groupUserName
     */
    public Map<String, String> userNames;

    /**
     * 转发到我的关注圈子 列表构造器
     * @pre context listView listener handle not null
     */
    public ShareToGroupsAdapter(Context context, ListView listView, ShareMoreListener listener, Handler handle, Bundle shareArgs) {
        // The base class receives the context and list view, and the later calls use its mContext.
        super(context, listView);
        // Context, listView, listener and handler are checked as required non-null parameters;
        // shareArgs may be null, and then row clicks do nothing.
        GroupUtil.requireNonNullParams(context, listView, listener, handle);

        /** 实例化引用 */
        this.listener = listener;
        this.handler = handle;
        this.shareArgs = shareArgs;
        /** 加载依赖的服务 */
        imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        // The share and group services are looked up once here. The image service and group
        // service are checked for null before use, but the share service is not.
        shareService = MicroServiceUtil.getExtServiceByInterface(SocialSdkShareService.class);
        groupService = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
        /** 公共资源中定义的大小 */
        iconSize = context.getResources().getDimensionPixelSize(GroupResources.DimenRes.default_icon_image_height);
        /** 默认的加载图片 */
        defaultIcon = context.getResources().getDrawable(GroupResources.DrawableRes2.default_account_icon);
    }

    /**
     * 滚动加载完成后调用
     *
     * @param success
     */
    public void finishLoading(boolean success) {
        // The loading flag is reset first so the retry listener set up below can start a new load.
        mIsLoading = false;
        removeFooterView();
        if (success) {
            // hasMore always returns false here, so a successful load only leaves the footer
            // removed.
            if (hasMore()) {
                mFootView = getLoadingView();
                addFooterView();
            } else {
                removeFooterView();
            }
        } else {
            // On failure, the footer is a text view that retries when tapped, through onMore and
            // then the listener.
            mFootView = getFailView();
            if (mFootView != null) {
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogCatUtil.debug("ShareToGroupsAdapter.class", "load fail, reloading");
                        // The flag guard stops repeated taps from firing several load requests
                        // before finishLoading resets it.
                        if (!mIsLoading) {
                            mIsLoading = true;
                            onMore();
                        }

                    }
                });
                addFooterView();
            }

        }
    }

    @Override
    protected View getFailView() {
        APTextView loading = new APTextView(mContext);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) mContext.getResources().getDimension(
                GroupResources.DimenRes.loading_view_height);
        loading.setLayoutParams(layoutParams);
        loading.setGravity(Gravity.CENTER);
        loading.setText("加载失败，点击重试");

        return loading;
    }

    /**
     * 加入的那几个我关注的圈子ViewHolder
     */
    public static final class ShareViewHolder {
        /** 头像 */
        APImageView avatar;
        /** 标题 */
        APTextView name;
        /** 位置，等待回填数据的 */
        int position;
    }

    /**
     * 每一个item的text点击时间监听器
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without shareArgs there is no content to share, so taps are ignored.
            if (v == null || shareArgs == null) {
                return;
            }
            ShareViewHolder holder = (ShareViewHolder)v.getTag();
            if (holder != null) {
                // Unlike the joined-list adapter, the position is not checked against getCount
                // before the lookup.
                Object item = getItem(holder.position);
                // 这里请先确认是true，避免类型错误导致的运行期异常
                boolean isInterested = item != null && item instanceof Community;
                if (isInterested) {
                    // The community id is held in a final local so the share callback can target
                    // the community that was tapped.
                    final String communityId = ((Community) item).communityId;
                    // 构建对象
                    SocialMediaMessage message = new SocialMediaMessage();
                    LinkObject linkObject = new LinkObject();
                    // The link's title, URL and thumbnail URL come from the "title", "url" and
                    // "imgUrl" keys. Raw thumbnail bytes are copied only when an "image" key is
                    // present.
                    linkObject.linkTitle = shareArgs.getString("title");
                    linkObject.linkUrl = shareArgs.getString("url");
                    linkObject.linkThumbUrl = shareArgs.getString("imgUrl");
                    if (shareArgs.containsKey("image")) {
                        linkObject.thumbByte = shareArgs.getByteArray("image");
                    }
                    message.mediaObject = linkObject;
                    // 构建 圈子相关内容
                    Bundle targetBundle = new Bundle();

                    // If userNames has an entry for this community, that name is set as the
                    // message's user name; otherwise userName is left unset.
                    if (userNames != null) {
                        String groupUserName = userNames.get(((Community) item).communityId);
                        if (groupUserName != null) {
                            message.userName = groupUserName;
                        }
                    }
                    // Failing to decode the icon is only logged, and the share UI opens without
                    // it.
                    try {
                        targetBundle.putParcelable("extra_visible_range_icon",
                                BitmapFactory.decodeResource(mContext.getResources(),
                                        GroupResources.DrawableRes2.group_visible_scope));
                    } catch (Throwable t) {
                        LogCatUtil.error("ShareToGroupsAdapter.class", t);
                    }
                    // 禁止@人
                    targetBundle.putBoolean("extra_disable_at_person", true);
                    // 禁用可见范围选择
                    targetBundle.putBoolean("extra_disable_visible_range", true);
                    targetBundle.putString("visibility_text",
                            mContext.getString(GroupResources.StringRes2.default_feed_visibility));
                    targetBundle.putString("extra_hints",
                            mContext.getString(GroupResources.StringRes2.share_to_group_hint));

                    // The share UI is opened with the message and options built above. Only
                    // onTargetSelected has any effect; cancel and success are ignored.
                    shareService.openFeedShareUi(message, targetBundle, new SocialSdkShareService.ShareResultHandler() {
                        @Override
                        public void onShareCanceled(Bundle bundle) {
                            // 不需要处理

                        }

                        @Override
                        public boolean onTargetSelected(Activity activity, Bundle bundle) {
                            // Returning false signals that the selection was not handled.
                            if (activity == null || bundle == null) {
                                // 无效的回调
                                LogCatUtil.error("ShareToGroupsAdapter.class", "share failed for activity==null or bundle == null");

                                return false;
                            } else {
                                // 有效的回调
                                if (groupService == null) {
                                    LogCatUtil.error("ShareToGroupsAdapter.class", "mGroupService is null");

                                    return false;
                                } else {
                                    // The message published is the one read from the callback
                                    // bundle under "message", not the local built before opening
                                    // the UI.
                                    SocialMediaMessage message = (SocialMediaMessage)bundle.getSerializable("message");
                                    // 默认分享到当前的圈子
                                    Bundle groupBundle = new Bundle();
                                    // The message is published only to the community captured when
                                    // the row was tapped.
                                    groupBundle.putString("communityId", communityId);
                                    /** 分享到圈子 */
                                    groupService.publishToGroups(message, groupBundle);
                                    /** 通知父界面 */
                                    handler.sendEmptyMessage(1);

                                    // The parent Handler is sent an empty message with what = 1
                                    // before true is returned to the share UI.
                                    return true;
                                }
                            }
                        }

                        @Override
                        public void onShareSucceed(Bundle bundle) {
                            // 不需要处理

                        }
                    });

                }

            }


        }
    };

    @Override
    protected void onRetry() {

    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // 父类的方法，此处无用
    }

    @Override
    protected boolean hasMore() {
        // Always false, so finishLoading never shows the loading footer after a success.
        return false;
    }

    @Override
    protected void onMore() {
        // This is the only path to the load-more callback, used both by the base class and by the
        // retry footer.
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder = null;
        // The row layout and view ids are the same ones MyJoinedListAdapter uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    GroupResources.LayoutRes2.myjoined_list_item, null);
            holder = new ShareViewHolder();
            holder.avatar = (APImageView) convertView.findViewById(GroupResources.IdRes2.myjoined_list_avatar);

            holder.name = (APTextView) convertView.findViewById(GroupResources.IdRes2.myjoined_list_name);
            convertView.setTag(holder);

        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // A recycled view without a holder tag makes the method log an error and return null
        // instead of throwing a cast or null error.
        if (holder == null) {
            LogCatUtil.error("ShareToGroupsAdapter.class", "viewHolder is null");

            return null;
        }

        // The position is refreshed on every bind so the shared click listener reads the current
        // row.
        holder.position = position;
        Object item = getItem(position);
        // 这里请先确认是true，避免类型错误导致的运行期异常
        boolean isInterested = item != null && item instanceof Community;

        if (isInterested) {
            final Community it = (Community)item;
            if (holder == null || it == null) {
                LogCatUtil.error("ShareToGroupsAdapter.class", "viewHolder or community is null");
            } else if(imageService == null){
                LogCatUtil.error("ShareToGroupsAdapter.class", "mImageService is null");
            } else {
                // 头像
                imageService.loadImage(it.logoUrl, holder.avatar, defaultIcon, iconSize, iconSize, "joinedList");
                // An empty title clears the text so a recycled row does not keep the previous
                // title.
                if (!TextUtils.isEmpty(it.title)) {
                    /** 不需要搜索功能 */
                    holder.name.setText(it.title);
                } else {
                    // title为空的时候的处理
                    holder.name.setText("");
                }
            }
        }

        // Every row shares one listener, which finds its item through the holder tag.
        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    /**
     * 获取正在加载提示 view
     *
     * @return 需要显示的 view
     */
    @Override
    protected View getLoadingView() {
        // A new loading view is inflated on every call; nothing is cached.
        LayoutInflater inflate = LayoutInflater.from(mContext);
        View view = inflate.inflate(GroupResources.LayoutRes2.refresh_loading, null);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // The width matches the parent, and the height is overridden with the shared loading-view
        // dimension.
        layoutParams.height = (int) mContext.getResources().getDimension(
                GroupResources.DimenRes.loading_view_height);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * 滚动监听器
     */
    public interface ShareMoreListener {
        /**
         * 即将加载更多的回调函数
         */
        void onLoadMore();
    }
}
