/*
 * Binds each received-gift record to a list row. The constructor keeps the given list as the
 * adapter data, prepares the image service, caches the remark colours and attaches a remark
 * fragment. addAllData drops repeated receivers from a new batch before passing it to the base
 * adapter. getView inflates or reuses a row through ViewHolder and fills it through the set*
 * helpers, but only once the parent has a nonzero size. crowdViewInfo and clickable are read when
 * an avatar is clicked, while showAddIcon and isSenderView take effect on rows bound after they
 * change.
 */
package com.alipay.android.phone.discovery.envelope.crowd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.android.phone.discovery.envelope.ui.CouponRemarkFragment;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdFlowViewInfo;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdViewInfo;
import com.alipay.giftprod.biz.crowd.gw.models.GiftUserViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.redenvelope.proguard.adapter.BaseListAdapter;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 红包详情领取列表
 */
public final class CrowdDetailListAdapter extends BaseListAdapter {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so all adapters share it. initRemarkTextColor loads both colours while
     * highlightTextColor is still zero. setRemark applies grayTextColor to remarks.
     */
    private static int grayTextColor;
    private static int highlightTextColor;
    /**
     * Avatar edge in pixels, derived from 40dp in initMultimediaImageService and used for both
     * width and height of each image load.
     */
    private int avatarSize;

    /**
     * Assigned from outside the adapter. When it is null, an avatar click logs no title and uses
     * the default source tag.
     */
    public GiftCrowdViewInfo crowdViewInfo;
    private LayoutInflater inflater;
    private MultimediaImageService imageService;
    private ImageWorkerPlugin imageWorker;
    /**
     * Picks the click log id and, when false, lets the viewer's own record get the highlighted
     * background.
     */
    boolean isSenderView = true;

    /**
     * 是否显示加好友图标
     */
    public boolean showAddIcon = true;
    /**
     * 头像是否可点击
     */
    public boolean clickable = true;

    /**
     * Added at most once by initRemarkBox. It stays null when the context is not a
     * FragmentActivity.
     */
    private CouponRemarkFragment remarkBoxFragment;

    /**
     * The list is assigned directly to mListDatas, so its items must be GiftCrowdFlowViewInfo for
     * getView's cast. Only addAllData removes duplicates; this initial list is not deduplicated.
     */
    public CrowdDetailListAdapter(Context context, List<?> list, ListView listView, boolean isSenderView) {
        super(context, listView);
        mListDatas = (List<Object>) list;
        this.isSenderView = isSenderView;
        inflater = LayoutInflater.from(context);
        initMultimediaImageService(context);
        initRemarkTextColor(context);
        initRemarkBox(context);
    }

    @Override
    public final void addAllData(List<Object> dataList) {
        if (!PatchProxy.proxy(new Object[]{dataList}, this, patchRedirect, false, "addAllData(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // Maps each receiver userId to the first record seen, and serves only the duplicate
            // check below.
            Map<String, GiftCrowdFlowViewInfo> uids = new HashMap<String, GiftCrowdFlowViewInfo>();
            // A ListIterator lets duplicates be removed from dataList in place while walking it,
            // so the caller's list itself is shortened.
            ListIterator<Object> its = dataList.listIterator();

            // 按领取人 userId 去重
            while (its.hasNext()) {
                // Every element must be a GiftCrowdFlowViewInfo or this cast throws.
                GiftCrowdFlowViewInfo data = (GiftCrowdFlowViewInfo) its.next();
                // Records that are null, lack a receiver or have an empty userId are kept and
                // never count as duplicates. For example [A(u1), B(u2), C(u1), D(no receiver)]
                // becomes [A, B, D].
                if (data != null && data.receiver != null && !TextUtils.isEmpty(data.receiver.userId)) {

                    if (!uids.containsKey(data.receiver.userId)) {
                        uids.put(data.receiver.userId, data);
                    } else {
                        its.remove();
                    }
                }
            }
            uids.clear();
            // Duplicates are found only within this batch, because uids is local; rows already in
            // the adapter are not compared.
            super.addAllData(dataList);
        }
    }

    /**
     * get item view
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, patchRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            ViewHolder holder;
            // The holder is stored as the tag, so a recycled view reuses its child lookups instead
            // of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.LayoutRes2.crowd_envelope_detail_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                LogCatLog.v("CrowdDetailListAdapter", "[" + position + "] create convert view = " + convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
                LogCatLog.v("CrowdDetailListAdapter", "[" + position + "] reuse convert view = " + convertView);
            }
            LogCatLog.v("CrowdDetailListAdapter", "[" + position + "] parent size = (" + parent.getWidth() + ", " + parent.getHeight() + ")");

            // Before the parent is laid out, the view is returned unbound, and a recycled view
            // still shows the contents of the row it last held.
            if (parent.getWidth() != 0 && parent.getHeight() != 0) {
                // position indexes mListDatas directly, so it must be within the list size.
                GiftCrowdFlowViewInfo data = (GiftCrowdFlowViewInfo) mListDatas.get(position);
                GiftUserViewInfo receiver = data.receiver;
                // With no receiver, the avatar, name and add icon are not touched, but remark,
                // amount, date and background are still set.
                if (receiver != null) {
                    LogCatLog.v("CrowdDetailListAdapter", "[" + position + "] img = " + holder.avatarView);
                    LogCatLog.v("CrowdDetailListAdapter", "[" + position + "] url = " + receiver.imgUrl);
                    setAvatar(holder.avatarView, receiver);
                    setUsername(holder.leftFirstView, receiver.userName, data.best);

                    // Visible only for a receiver who is not a real friend and while showAddIcon
                    // is true. A friend, or showAddIcon false, hides it.
                    holder.addIconView.setVisibility(!receiver.realFriend && showAddIcon ? View.VISIBLE : View.GONE);

                }
                setRemark(holder.leftSecondView, data);
                setAmount(holder.rightFirstView, data.receiveAmount, data.stateDesc);
                setDate(holder.rightSecondView, data.receiveDateDesc);

                // Only the viewer's own record on the non-sender view is highlighted. Every other
                // row is set to white explicitly, so a recycled highlighted row is reset.
                if (data.ownFlag && !isSenderView) {
                    holder.itemContainer.setBackgroundColor(mContext.getResources().getColor(ResourceIds.ColorRes2.self_item_bg));
                } else {
                    holder.itemContainer.setBackgroundColor(Color.WHITE);
                }
            }
            return convertView;
        }
    }

    /**
     * 初始化图片服务
     *
     * @param context 上下文
     */
    private void initMultimediaImageService(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "initMultimediaImageService(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            // Converts 40dp to pixels, rounding to nearest by adding 0.5 before truncation. For
            // example, density 2.75 gives 110.5, which becomes 110.
            avatarSize = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
            imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
            // One worker instance is shared by every avatar load in this adapter.
            imageWorker = new CircleImagePlugin2();
        }
    }

    /**
     * 设置头像
     *
     * @param img      头像控件
     * @param userInfo 用户信息
     */
    private void setAvatar(ImageView img, final GiftUserViewInfo userInfo) {
        if (!PatchProxy.proxy(new Object[]{img, userInfo}, this, patchRedirect, false, "setAvatar(android.widget.ImageView,com.alipay.giftprod.biz.crowd.gw.models.GiftUserViewInfo)", new Class[]{ImageView.class, GiftUserViewInfo.class}, Void.TYPE).isSupported) {

            try {
                // The default drawable is passed as the placeholder. Any exception from loading,
                // such as a null imageService, is caught below, so binding goes on to the click
                // setup.
                Drawable defaultAvatar = mContext.getResources().getDrawable(ResourceIds.DrawableRes2.default_user_avatar_big);
                imageService.loadImage(userInfo.imgUrl, img, defaultAvatar, avatarSize, avatarSize, imageWorker, "88886666");
            } catch (Exception e) {
                LogCatLog.w("multimediaImageService", e);
            }

            // The profile click needs both userId and alipayAccount to be non-empty. Without
            // either, any listener left from an earlier row is cleared.
            if (img != null && !TextUtils.isEmpty(userInfo.userId) && !TextUtils.isEmpty(userInfo.alipayAccount)) {
                // Each bind sets a new listener that captures this row's userInfo, replacing the
                // earlier one, so a recycled avatar opens the profile of the row it shows now.
                img.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public final void onClick(View view) {
                        // clickable is checked at click time, so changing it takes effect on rows
                        // already shown. When it is false, nothing happens, not even the log.
                        if (!PatchProxy.proxy(new Object[]{view}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && clickable) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            if (crowdViewInfo != null) {
                                params.put("title", crowdViewInfo.prodCode);
                            }
                            // The log id depends on isSenderView. params is empty when
                            // crowdViewInfo is null.
                            RedEnvelopeLogger.logClicked("", isSenderView ? "a76.b2588.c5910.d26020" : "a76.b2589.c5914.d26019", params);

                            SchemeService schemeService = AlipayServices.findServiceByInterface(SchemeService.class);
                            // Without a scheme service, no profile opens and the second log call
                            // is skipped.
                            if (schemeService != null) {
                                String by = "by_gift_detail";
                                if (crowdViewInfo != null) {
                                    // Only these two prodCodes switch the source tag. Any other
                                    // prodCode, or a null crowdViewInfo, keeps "by_gift_detail".
                                    if ("CROWD_P_GREET".equals(crowdViewInfo.prodCode) || "CROWD_P_CASH".equals(crowdViewInfo.prodCode)) {
                                        by = "by_gift_detail_individual";
                                    }
                                }
                                // userId fills userId and alipayAccount fills loginId. Both are
                                // non-empty here because of the check before the listener was set.
                                String schem = String.format(Locale.getDefault(), "alipays://platformapi/startapp?appId=20000166&actionType=profile&userId=%s&loginId=%s&source=%s", userInfo.userId, userInfo.alipayAccount, by);
                                schemeService.process(Uri.parse(schem));

                                RedEnvelopeLogger.uchb2016212();
                            }

                        }
                    }
                });
            } else if (img != null) {
                img.setOnClickListener(null);
            }
        }
    }

    /**
     * 设置用户名
     *
     * @param item     用户名布局
     * @param userName 用户名字
     * @param isBest   是否是手气最佳
     */
    private void setUsername(GiftCrowdFlowViewInfoItem item, String userName, boolean isBest) {
        // The boolean is passed to the patch proxy as a Byte of 1 or 0.
        if (!PatchProxy.proxy(new Object[]{item, userName, new Byte(isBest ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "setUsername(com.alipay.android.phone.discovery.envelope.crowd.adapter.GiftCrowdFlowViewInfoItem,java.lang.String,boolean)", new Class[]{GiftCrowdFlowViewInfoItem.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Skipped when the row layout has no name view.
            if (item != null) {
                item.setUsername(userName, isBest);
            }
        }
    }

    /**
     * 设置留言
     *
     * @param tv   留言控件
     * @param data 数据
     */
    private void setRemark(TextView tv, GiftCrowdFlowViewInfo data) {
        if (!PatchProxy.proxy(new Object[]{tv, data}, this, patchRedirect, false, "setRemark(android.widget.TextView,com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdFlowViewInfo)", new Class[]{TextView.class, GiftCrowdFlowViewInfo.class}, Void.TYPE).isSupported) {
            if (tv != null) {
                // A non-empty remark is shown in gray with any click listener cleared. Null or
                // empty hides the view, so a recycled row does not keep an old remark.
                if (!TextUtils.isEmpty(data.remark)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(grayTextColor);
                    tv.setText(data.remark);
                    tv.setOnClickListener(null);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置金额
     *
     * @param tv     金额控件
     * @param amount 金额
     * @param status 状态描述
     */
    private void setAmount(TextView tv, String amount, String status) {
        if (!PatchProxy.proxy(new Object[]{tv, amount, status}, this, patchRedirect, false, "setAmount(android.widget.TextView,java.lang.String,java.lang.String)", new Class[]{TextView.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (tv != null) {
                // The amount always gets the yuan string appended. A status is prefixed with a
                // space, so status "S" and amount "1.00" give "S 1.00" followed by that string.
                if (TextUtils.isEmpty(status)) {
                    tv.setText(amount + mContext.getString(ResourceIds.StringRes2.yuan));
                } else {
                    tv.setText(status + " " + amount + mContext.getString(ResourceIds.StringRes2.yuan));
                }
            }
        }
    }

    /**
     * 设置日期
     *
     * @param tv   日期控件
     * @param date 日期
     */
    private void setDate(TextView tv, String date) {
        if (!PatchProxy.proxy(new Object[]{tv, date}, this, patchRedirect, false, "setDate(android.widget.TextView,java.lang.String)", new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            if (tv != null) {
                // Null or empty hides the date, so recycled rows do not show a stale one.
                if (TextUtils.isEmpty(date)) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(date);
                }
            }
        }
    }

    /**
     * 初始化留言字体颜色
     *
     * @param context 上下文
     */
    private void initRemarkTextColor(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "initRemarkTextColor(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            // The colours are read from resources on first use and stay in static fields, so later
            // adapters skip the lookup.
            if (highlightTextColor == 0 || highlightTextColor == 0) {
                final Resources res = context.getResources();
                highlightTextColor = res.getColor(ResourceIds.ColorRes2.text_color_highlight);
                grayTextColor = res.getColor(ResourceIds.ColorRes2.text_color_gray);
            }
        }
    }

    /**
     * 留言box
     *
     * @param context 上下文
     */
    private void initRemarkBox(Context context) {
        // Runs only for a FragmentActivity context while no fragment is held. The fragment goes
        // into the activity's coupon_remark container. commitAllowingStateLoss lets the commit
        // proceed even after the activity has saved its state.
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "initRemarkBox(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported && remarkBoxFragment == null && context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            remarkBoxFragment = new CouponRemarkFragment();
            transaction.add(ResourceIds.IdRes2.coupon_remark, remarkBoxFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * item组建描述信息
     */
    public final class ViewHolder {
        View itemContainer;
        View addIconView;
        ImageView avatarView;
        GiftCrowdFlowViewInfoItem leftFirstView;
        TextView leftSecondView;
        TextView rightFirstView;
        TextView rightSecondView;

        /**
         * Looks up each child once per inflated row. left_first_tv must be a
         * GiftCrowdFlowViewInfoItem and the other text ids must be TextViews, or the casts throw.
         */
        private ViewHolder(View view) {
            itemContainer = view.findViewById(ResourceIds.IdRes2.item_container);
            avatarView = (ImageView) view.findViewById(ResourceIds.IdRes2.avatar);
            addIconView = view.findViewById(ResourceIds.IdRes2.add_icon);
            leftFirstView = (GiftCrowdFlowViewInfoItem) view.findViewById(ResourceIds.IdRes2.left_first_tv);
            leftSecondView = (TextView) view.findViewById(ResourceIds.IdRes2.left_second_tv);
            rightFirstView = (TextView) view.findViewById(ResourceIds.IdRes2.right_first_tv);
            rightSecondView = (TextView) view.findViewById(ResourceIds.IdRes2.right_second_tv);
        }
    }
}
