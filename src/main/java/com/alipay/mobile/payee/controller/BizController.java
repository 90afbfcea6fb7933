/*
 * Drives the payee QR page's business entry area and its banner ad. It requests three ad spaces,
 * keeps the parsed result of each in its own field, and rebuilds activity.h5Container once the
 * session's opened state and the matching data are both known. Opened users get either the single
 * apply-result entry or a three-item signed grid, depending on ConfigManager.applyResultEnabled.
 * Users whose session says not opened get the unsigned entry. Show and click events go back to the
 * ad service. A dismissed red dot is remembered only in memory for the signed entry, but in shared
 * preferences for the unsigned one.
 */
package com.alipay.mobile.payee.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.model.BizInfo;
import com.alipay.mobile.payee.model.BizInfoSignedOld;
import com.alipay.mobile.payee.model.BizItemSignedOld;
import com.alipay.mobile.payee.ui.PayeeQRActivity;
import com.alipay.mobile.payee.util.ConfigManager;
import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.SharedPreferencesMgr;
import com.alipay.mobile.payee.util.ViewUtils;
import com.alipay.mobile.payee.util.cache.Cache;
import com.alipay.mobile.payee.util.cache.LazyCache;
import com.alipay.mobile.payee.util.fp.Supplier;
import com.alipay.mobile.payee.util.stream.Stream;
import com.alipay.transferprod.rpc.result.CreateSessionRes;

public class BizController {
    public PayeeQRActivity activity;
    public final APAdvertisementView advertisementView;
    public final AdvertisementService advertisementService;
    /**
     * This is the ad view's parent; AdShowListener resizes this container rather than the ad view
     * itself.
     */
    final FrameLayout advertisementContainer;
    final MultimediaImageService imageService;
    /**
     * Each of these stays null until updateBizInfo stores a matching space. refreshBizViews waits
     * for the fields its branch needs.
     */
    BizInfoSignedOld signedOldBizInfo;
    BizInfo applyResultBizInfo;
    BizInfo unsignedBizInfo;
    /**
     * Kept only in memory, so a new controller shows the signed red dot again.
     */
    boolean applyRedDotClicked;
    // Lazily loaded flag telling whether the unsigned red dot was already dismissed
    Cache<Boolean> redDotCache = LazyCache.create(new Supplier<Boolean>() {
        @Override
        public final Boolean get() {
            return SharedPreferencesMgr.hasClickedRedDot(activity.userId);
        }
    });

    public BizController(PayeeQRActivity activity, APAdvertisementView advertisementView) {
        this.activity = activity;
        this.advertisementView = advertisementView;
        // The ad view's parent must be a FrameLayout, or this cast throws.
        advertisementContainer = (FrameLayout) advertisementView.getParent();

        // Either service may come back null; every use below checks for that first.
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        advertisementService = (AdvertisementService) context
                .findServiceByInterface(AdvertisementService.class.getName());
        imageService = (MultimediaImageService) context
                .findServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Loads the page's ad spaces: the banner reports through AdShowListener, the business entry
     * spaces arrive in AdSpaceCallback.
     */
    public final void initAdvertisement() {
        advertisementView.setOnShowNotify(new AdShowListener(this));
        if (advertisementService != null) {
            // These codes must match the cases in updateBizInfo; an unmatched code makes that
            // method report a change.
            advertisementService.batchGetSpaceInfoByCode(java.util.Arrays.asList("payee_maincode_before_sign",
                    "payee_maincode_signed", "payee_apply_result"), null, new AdSpaceCallback(this));
        }
    }

    /**
     * A null session gives false here, and isOpened gives false for it too unless the local flag
     * is set. In that case refreshBizViews draws nothing.
     */
    static boolean isSessionNotOpened(CreateSessionRes session) {
        return session != null && !session.opened;
    }

    public static boolean isLocallyOpened(String userId) {
        // A missing local record (null) counts as not opened.
        Boolean opened = CreateSessionRes.isOpenedLocally(userId);
        return opened != null && opened;
    }

    public static boolean isOpened(String userId, CreateSessionRes session) {
        return (session != null && session.opened) || isLocallyOpened(userId);
    }

    /**
     * Builds one card. It takes the server info for the requested mode, or the bundled text from
     * resources if none has arrived. When an image URL exists and the image service is available,
     * the subtitle and red dot are set later, when the image arrives or fails. Otherwise they are
     * set at once. A loaded bitmap goes into imageView with a separate red dot view on top.
     * Without one, imageView itself shows the red dot drawable, which is why the click handler
     * checks which view is visible.
     */
    final FrameLayout createBizView(final boolean signed) {
        final LinearLayout container = activity.h5Container;
        final FrameLayout bizView = (FrameLayout) activity.getLayoutInflater()
                .inflate(R.layout.payee_qr_before_sign, container, false);
        final TextView titleView = (TextView) bizView.findViewById(R.id.payee_before_sign_title);
        final TextView subtitleView = (TextView) bizView.findViewById(R.id.payee_before_sign_desc);
        final ImageView imageView = (ImageView) bizView.findViewById(R.id.payee_before_sign_img);
        final ImageView redDotView = (ImageView) bizView.findViewById(R.id.payee_before_sign_red_dot);

        final BizInfo info;
        if (signed) {
            if (applyResultBizInfo != null) {
                info = applyResultBizInfo;
            } else {
                info = BizInfo.getSignedTitleUrlLocally(activity.getResources());
            }
        } else {
            if (unsignedBizInfo != null) {
                info = unsignedBizInfo;
            } else {
                info = BizInfo.getUnsignedTitleUrlLocally(activity.getResources());
            }
        }
        titleView.setText(info.title);

        final boolean hasImageCaptured = !TextUtils.isEmpty(info.imageUrl);

        final boolean redDotShown;
        if (signed) {
            // The signed dot needs server info that asks for it and no click on it during this
            // controller's life; the bundled fallback never shows a dot.
            redDotShown = applyResultBizInfo != null && applyResultBizInfo.redDotStyle && !applyRedDotClicked;
        } else {
            // The unsigned dot needs server info and no recorded click for this user.
            redDotShown = unsignedBizInfo != null && !redDotCache.get();
        }

        // Fallback display without a loaded image: subtitle plus the plain red dot
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                subtitleView.setText(info.subtitle);
                if (redDotShown) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.payee_red_dot);
                }
            }
        };
        if (hasImageCaptured && imageService != null) {
            APImageLoadRequest loadRequest = new APImageLoadRequest();
            loadRequest.path = info.imageUrl;
            loadRequest.displayer = new APDisplayer() {
                @Override
                public final void display(View view, Drawable drawable, String imgPath) {
                    // Any drawable that is not a bitmap falls back to the plain subtitle and red
                    // dot display.
                    if (!(drawable instanceof BitmapDrawable)) {
                        runnable.run();
                        return;
                    }
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap == null) {
                        runnable.run();
                        return;
                    }
                    subtitleView.setText(info.subtitle);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                    if (redDotShown) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) redDotView.getLayoutParams();
                        // The dot's top margin comes from the loaded bitmap's size, so it moves
                        // with each image.
                        params.topMargin = ViewUtils.calcCenteredOffset(activity, bitmap.getWidth(), bitmap.getHeight());
                        redDotView.setLayoutParams(params);
                        redDotView.setVisibility(View.VISIBLE);
                    }
                }
            };
            loadRequest.callback = new APImageDownLoadCallback() {
                @Override
                public final void onError(APImageDownloadRsp rsp, Exception e) {
                    // Only errors need handling here; success reaches the displayer above, so
                    // onSucc is left empty.
                    runnable.run();
                }
                @Override
                public final void onSucc(APImageDownloadRsp rsp) {}
                @Override
                public final void onProcess(String path, int progress) {}
            };
            imageService.loadImage(loadRequest, "personal_payee");
        } else {
            runnable.run();
        }
        bizView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The link opens even for the bundled fallback, using its resource URL.
                JumpUtil.openUrl(info.url);
                if (redDotShown) {
                    if (signed) {
                        applyRedDotClicked = true;
                    } else {
                        SharedPreferencesMgr.markRedDotClicked(activity.userId);
                        // The preference write covers later controllers, and this replacement
                        // covers later builds by this one.
                        redDotCache = LazyCache.create(new Supplier<Boolean>() {
                            @Override
                            public final Boolean get() {
                                return true;
                            }
                        });
                    }
                    // redDotView is visible only when a bitmap was loaded. Otherwise the dot is
                    // drawn in imageView, so hiding imageView removes it.
                    if (redDotView.getVisibility() == View.VISIBLE) {
                        redDotView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                // Click feedback needs both the service and server info; the bundled fallback
                // reports nothing.
                boolean hasClickSpmC;
                if (signed) {
                    hasClickSpmC = advertisementService != null && applyResultBizInfo != null;
                    if (hasClickSpmC) {
                        advertisementService.userFeedback("payee_apply_result", applyResultBizInfo.objectId, AdvertisementService.Behavior.CLICK);
                    }
                } else {
                    hasClickSpmC = advertisementService != null && unsignedBizInfo != null;
                    if (hasClickSpmC) {
                        advertisementService.userFeedback("payee_maincode_before_sign", unsignedBizInfo.objectId, AdvertisementService.Behavior.CLICK);
                    }
                }
            }
        });
        // Gives accessibility services the title and subtitle together.
        bizView.setContentDescription(info.title + ": " + info.subtitle);
        return bizView;
    }

    /**
     * A session came: the bundled entries show while no server data has arrived, then the views
     * are rebuilt from what has.
     */
    public final void onSessionCreated() {
        // The fallbacks are posted, so they run after pending UI work. refreshBizViews runs at
        // once if this is already the UI thread, so it can draw first. Each fallback checks that
        // its info is still null, so it does not replace a view built from server data.
        final LinearLayout container = activity.h5Container;
        container.post(new UnsignedBizRefresher(this, container));
        container.post(new ApplyResultBizRefresher(this, container));
        refreshBizViews();
    }

    public final void refreshBizViews() {
        final LinearLayout container = activity.h5Container;
        // Everything here touches views, so it is sent to the UI thread. Ad callbacks can call
        // this method from other threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity.isFinishing()) {
                    return;
                }

                boolean flowControl = ConfigManager.applyResultEnabled;
                boolean opened = isOpened(activity.userId, activity.createSessionRes);
                boolean sessionNotOpened = isSessionNotOpened(activity.createSessionRes);
                // Each mode needs its own data before drawing. Example: opened with flowControl
                // true and applyResultBizInfo still null gives false, so the method returns and
                // the fallback stays. With flowControl false and signedOldBizInfo set, the result
                // is true.
                boolean allLoaded = ((flowControl ? applyResultBizInfo != null
                        : signedOldBizInfo != null) || !opened) && (unsignedBizInfo != null || !sessionNotOpened);
                // False only when the session is null and the local flag is unset; the opened
                // state is then unknown and nothing is drawn.
                boolean allLoadedOrNone = opened || sessionNotOpened;
                if (!allLoaded || !allLoadedOrNone) {
                    return;
                }

                container.removeAllViews();
                if (opened) {
                    if (flowControl) {
                        container.addView(createBizView(true));
                        if (advertisementService != null) {
                            // allLoaded has already ensured applyResultBizInfo is non-null in this
                            // branch.
                            advertisementService.userFeedback("payee_apply_result", applyResultBizInfo.objectId, AdvertisementService.Behavior.SHOW);
                        }
                    } else {
                        final LinearLayout h5Container = activity.h5Container;
                        LayoutInflater inflater = activity.getLayoutInflater();
                        final LinearLayout bizView = (LinearLayout) inflater.inflate(R.layout.payee_qr_after_sign,
                                h5Container, false);

                        TextView titleView = (TextView) bizView.findViewById(R.id.payee_biz_title);
                        // The grid reads items 0 to 2, so the parsed list must hold at least three
                        // entries, or get throws.
                        titleView.setText(signedOldBizInfo.items.get(2).topTitle);

                        LinearLayout itemContainer = (LinearLayout) bizView.findViewById(R.id.payee_biz_item_container);
                        // Each cell takes a third of the content width; for example, 1080 px gives
                        // 360 px cells.
                        int i = ViewUtils.getContentWidth(activity) / 3;
                        int imgWidth = DensityUtil.dip2px(activity, 24.0f);
                        for (int j = 0; j < 3; j++) {
                            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.payee_qr_biz_item, itemContainer, false);
                            ViewGroup.LayoutParams params = itemView.getLayoutParams();
                            params.width = i;
                            itemView.setLayoutParams(params);

                            ImageView itemImgView = (ImageView) itemView.findViewById(R.id.payee_biz_item_img);
                            TextView itemDescView = (TextView) itemView.findViewById(R.id.payee_biz_item_desc);
                            final BadgeView itemBadgeView = (BadgeView) itemView.findViewById(R.id.payee_biz_item_badge);
                            final BizItemSignedOld item = signedOldBizInfo.items.get(j);

                            itemDescView.setText(item.title);
                            if (imageService != null) {
                                imageService.loadImage(item.imageUrl, itemImgView,
                                        activity.getResources().getDrawable(R.drawable.round_ececec), imgWidth, imgWidth, "personal_payee");
                            }
                            // A count of 1 shows the point badge and 0 hides it.
                            itemBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, item.mInternal.finallyShowRedDotAfterMerged ? 1 : 0);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    JumpUtil.openUrl(item.url);
                                    // This clears the badge only on this view; the next rebuild
                                    // reads finallyShowRedDotAfterMerged again.
                                    itemBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
                                    if (advertisementService != null) {
                                        if (item.mInternal.contentObjectId != null) {
                                            advertisementService.userFeedback("payee_maincode_signed", item.mInternal.contentObjectId, AdvertisementService.Behavior.CLICK);
                                        }
                                        if (item.mInternal.redDotObjectId != null) {
                                            advertisementService.userFeedback("payee_maincode_signed", item.mInternal.redDotObjectId, AdvertisementService.Behavior.CLICK);
                                        }
                                    }
                                }
                            });
                            // The ripple drawable is used only on API 21 and up.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                itemView.setBackgroundResource(R.drawable.ripple);
                            }
                            itemContainer.addView(itemView);
                        }

                        container.addView(bizView);
                        if (advertisementService != null) {
                            // Show feedback covers every parsed item, not only the three drawn. An
                            // item can report up to two ids: content and red dot.
                            for (BizItemSignedOld signedOld : signedOldBizInfo.items) {
                                if (signedOld.mInternal.contentObjectId != null) {
                                    advertisementService.userFeedback("payee_maincode_signed", signedOld.mInternal.contentObjectId, AdvertisementService.Behavior.SHOW);
                                }
                                if (signedOld.mInternal.redDotObjectId != null) {
                                    advertisementService.userFeedback("payee_maincode_signed", signedOld.mInternal.redDotObjectId, AdvertisementService.Behavior.SHOW);
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when the session says not opened, and allLoaded then requires
                    // unsignedBizInfo.
                    container.addView(createBizView(false));
                    if (advertisementService != null && unsignedBizInfo != null) {
                        advertisementService.userFeedback("payee_maincode_before_sign", unsignedBizInfo.objectId, AdvertisementService.Behavior.SHOW);
                    }
                }
                // Runs after each rebuild so the activity can update its empty state for the new
                // content.
                activity.updateEmptyView();
            }
        });
    }

    /**
     * Stores a space's parsed info and reports whether anything changed, which AdSpaceCallback
     * uses to decide on a refresh. Only the first object of the before-sign and apply-result
     * spaces is read. An empty list gives a blank object, which is skipped when its bizExtInfo is
     * null. Parsed info equal to the stored value returns false, so repeated data triggers no
     * rebuild.
     */
    public final boolean updateBizInfo(@Nullable SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceCode == null) {
            return false;
        }
        boolean updated = false;
        switch (spaceInfo.spaceCode) {
            case "payee_maincode_before_sign":
                SpaceObjectInfo objectInfo1 = Stream.of(spaceInfo.spaceObjectList).findFirst().orElse(new SpaceObjectInfo());
                if (objectInfo1.bizExtInfo == null) {
                    break;
                }
                BizInfo temp1 = BizInfo.parseExtInfo(objectInfo1.bizExtInfo, objectInfo1.objectId);
                if (temp1.equals(unsignedBizInfo)) {
                    break;
                }
                unsignedBizInfo = temp1;
                updated = true;
                break;
            case "payee_maincode_signed":
                // The signed grid parses the whole space, and a null result leaves the old info in
                // place.
                BizInfoSignedOld temp2 = BizInfoSignedOld.parseSpaceInfo(spaceInfo);
                if (temp2 == null || temp2.equals(signedOldBizInfo)) {
                    break;
                }
                signedOldBizInfo = temp2;
                updated = true;
                break;
            case "payee_apply_result":
                SpaceObjectInfo objectInfo2 = Stream.of(spaceInfo.spaceObjectList).findFirst().orElse(new SpaceObjectInfo());
                if (objectInfo2.bizExtInfo == null) {
                    break;
                }
                BizInfo temp3 = BizInfo.parseExtInfo(objectInfo2.bizExtInfo, objectInfo2.objectId);
                if (temp3.equals(applyResultBizInfo)) {
                    break;
                }
                applyResultBizInfo = temp3;
                updated = true;
                break;
            default:
                // Any other code also reports a change, which causes a refresh.
                updated = true;
                break;
        }
        return updated;
    }
}
