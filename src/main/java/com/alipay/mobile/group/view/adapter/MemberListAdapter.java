/*
 * Shows community members in a paged ListView whose footer switches between a loading view and a
 * failure view. The host adds pages with appendData and reports each load with onLoadFinished. The
 * LoadListener says whether more pages exist and is asked for the next one from onMore and
 * onRetry. Each row shows a member's avatar, display name and an admin badge. Tapping a row opens
 * a profile popup or starts the profile app, depending on GroupUtil.isProfileEnabled. mIsLoading,
 * mFootView, mListDatas and mContext belong to ScrollMoreListAdapter and are read or updated here.
 */
package com.alipay.mobile.group.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.activity.ProfilePopupWindow;
import com.alipay.mobile.ui.R;
import com.alipay.mobilecommunity.common.service.rpc.model.CommunityMember;

import java.util.List;

public final class MemberListAdapter extends ScrollMoreListAdapter {
    private Activity activity;
    private MultimediaImageService imageService;
    private LoadListener loadListener;
    /**
     * Pixel size read from a dimension resource and used for both width and height of each avatar
     * load.
     */
    private int iconSize = 0;
    private String sourceTag;
    private String sourceId;

    /**
     * Inflated once by getLoadingView and reused for every loading footer.
     */
    private View loadingView;
    private String circleId;

    public MemberListAdapter(final Activity context, final ListView listView, LoadListener loadListener, String sourceTag, String sourceId, String circleId) {
        super(context, listView);
        GroupUtil.requireNonNullParams(context, listView, loadListener);
        this.loadListener = loadListener;
        this.imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        this.iconSize = context.getResources().getDimensionPixelSize(GroupResources.DimenRes.default_icon_image_height);
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
        // Registers this adapter for taps on the list's rows.
        listView.setOnItemClickListener(this);
        this.activity = context;
        this.circleId = circleId;
    }

    /**
     * With clear set, the rows already held are dropped through the base clear before the new page
     * is added; without it, the page is appended. datas must not be null, because its size is
     * logged first. The list is refreshed in both cases.
     */
    public void appendData(List datas, boolean clear) {
        LogCatUtil.debug("MemberListAdapter", "addAllData size=" + datas.size());
        if (clear) {
            super.clear();
        }
        super.addAllData(datas);
        notifyDataSetChanged();
    }

    public void onLoadFinished(boolean success) {
        // Clears the base loading flag before the footer is changed.
        mIsLoading = false;
        if (success) {
            // On success the footer is removed whether or not more pages remain.
            if (hasMore()) {
                removeFooterView();
                LogCatUtil.debug("MemberListAdapter", "loadingFinish called: success && hasMore");
            } else {
                removeFooterView();
            }
        } else {
            removeFooterView();
            // On failure the footer is replaced by the failure text view.
            mFootView = getFailView();
            if (mFootView != null) {
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogCatUtil.debug("MemberListAdapter", "load fail, reloading");
                    }
                });
                addFooterView();
            }
        }
    }

    @Override
    protected View getFailView() {
        // A new view is built on each call: full width, with a fixed height from the loading-view
        // dimension and centered text.
        APTextView textView = new APTextView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        params.height = (int) mContext.getResources().getDimension(GroupResources.DimenRes.loading_view_height);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getText(GroupResources.StringRes2.fail_view_load_more));
        return textView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View groupListItemView = null;
        MemberViewHolder viewHolder = null;
        // A fresh row is inflated and its two child views are cached in a holder stored as the
        // view's tag.
        if (convertView == null) {
            groupListItemView = LayoutInflater.from(mContext).inflate(GroupResources.LayoutRes2.member_list_item, null);
            viewHolder = new MemberViewHolder();
            viewHolder.avatar = (APImageView) groupListItemView.findViewById(GroupResources.IdRes2.member_list_avatar);
            viewHolder.name = (APTextView) groupListItemView.findViewById(GroupResources.IdRes2.member_list_name);
            groupListItemView.setTag(viewHolder);
        } else {
            groupListItemView = convertView;
            viewHolder = (MemberViewHolder) groupListItemView.getTag();
            // A recycled view without a usable holder, such as a view from another layout, is
            // inflated again rather than reused.
            if (viewHolder == null || viewHolder.avatar == null || viewHolder.name == null) {
                try {
                    groupListItemView = LayoutInflater.from(mContext).inflate(GroupResources.LayoutRes2.member_list_item, null);
                    viewHolder = new MemberViewHolder();
                    viewHolder.avatar = (APImageView) groupListItemView.findViewById(GroupResources.IdRes2.member_list_avatar);
                    viewHolder.name = (APTextView) groupListItemView.findViewById(GroupResources.IdRes2.member_list_name);
                    groupListItemView.setTag(viewHolder);
                } catch (Throwable e) {
                    // If that inflation throws, the row becomes an empty view hidden with GONE.
                    groupListItemView = new View(mContext);
                    groupListItemView.setVisibility(View.GONE);
                }
            }
        }
        Object data = getItem(position);
        // Only CommunityMember items are bound. Any other item leaves the row as it was last
        // drawn.
        if (data != null && (data instanceof CommunityMember)) {
            CommunityMember member = (CommunityMember) data;
            if (viewHolder != null && member != null) {
                Resources resources = mContext.getResources();
                Drawable defaultDrawable = resources.getDrawable(GroupResources.DrawableRes2.default_account_icon);
                // Loads the avatar at iconSize by iconSize, with the default account icon as
                // placeholder, under the "Group" business tag.
                imageService.loadImage(member.haedImgUrl, viewHolder.avatar, defaultDrawable, iconSize, iconSize, "Group");
                if (viewHolder.name != null) {
                    if (!TextUtils.isEmpty(member.showName)) {
                        viewHolder.name.setText(member.showName);
                    } else {
                        // Set to empty text so a recycled row does not keep the previous member's
                        // name.
                        viewHolder.name.setText("");
                    }

                    // Only an exact "ADMIN" role adds the manager icon to the right of the name.
                    // Every other role clears the compound drawables, so recycled rows lose the
                    // badge.
                    if (TextUtils.equals(member.role, "ADMIN")) {
                        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                GroupResources.DrawableRes2.icon_group_manager, 0);
                    } else {
                        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        }
        return groupListItemView;
    }

    @Override
    protected View getLoadingView() {
        if (loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            loadingView = inflater.inflate(R.layout.refresh_loading, null);
        }

        // Layout params are set again on each call, even when the cached view is reused.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) mContext.getResources().getDimension(GroupResources.DimenRes.loading_view_height);
        loadingView.setLayoutParams(layoutParams);
        return loadingView;
    }

    @Override
    protected boolean hasMore() {
        // False when there is no listener, so the loading footer is never shown.
        return loadListener != null && loadListener.hasMoreData();
    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Reads mListDatas at the raw list position. A position with no item, such as a footer
            // tap, throws and is caught and logged below.
            Object memberObj = mListDatas.get(position);
            if (memberObj instanceof CommunityMember) {
                CommunityMember member = (CommunityMember) memberObj;
                LogCatUtil.debug("MemberListAdapter", "onClick item: position: " + position
                        + " userName: " + member.showName);
                // When profiles are enabled, a popup fetches the profile for this circle;
                // otherwise the profile app is started with the source id and tag.
                if (GroupUtil.isProfileEnabled()) {
                    ProfilePopupWindow profileWin = new ProfilePopupWindow(activity,
                            circleId,
                            member.showName,
                            member.haedImgUrl,
                            member.userId,
                            member.loginId);
                    profileWin.requestProfile();
                } else {
                    GroupUtil.startProfileApp("inUserList", member.userId, member.loginId,
                            member.showName, sourceId, sourceTag,
                            mContext.getString(GroupResources.StringRes2.group_nick_name));
                }
            }
        } catch (Throwable e) {
            LogCatLog.e("MemberListAdapter", e);
        }
    }

    @Override
    protected void onMore() {
        LogCatUtil.debug("MemberListAdapter", "onMore called");
        // With more pages, the footer becomes the loading view; otherwise it is removed.
        // requestMore is called in both cases.
        if (hasMore()) {
            removeFooterView();
            mFootView = getLoadingView();
            addFooterView();
        } else {
            removeFooterView();
        }
        if (loadListener != null) {
            loadListener.requestMore();
        }
    }

    @Override
    protected void onRetry() {
        // Shows the same footer and sends the same request as onMore.
        LogCatUtil.debug("MemberListAdapter", "retry called");
        if (hasMore()) {
            removeFooterView();
            mFootView = getLoadingView();
            addFooterView();
        } else {
            removeFooterView();
        }
        if (loadListener != null) {
            loadListener.requestMore();
        }
    }

    /**
     * Caches a row's avatar and name views; stored as the row view's tag.
     */
    public static final class MemberViewHolder {
        APImageView avatar;
        APTextView name;
    }

    /**
     * hasMoreData controls hasMore, which chooses between the footer views, and requestMore is
     * asked for the next page.
     */
    public interface LoadListener {

        void requestMore();

        boolean hasMoreData();
    }
}
