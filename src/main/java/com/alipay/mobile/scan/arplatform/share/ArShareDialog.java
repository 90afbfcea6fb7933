/*
 * Shows a share dialog: a dimming mask over the host activity's content frame, a preview image,
 * and a five-column grid of PopMenuItem targets pinned to the bottom of the layout. The
 * constructor builds the mask, and show() attaches it before showing the dialog. The first show
 * runs onCreate, which builds the views through init, and then a background task decodes the
 * preview picture or video frame. A grid tap plays an exit animation and then passes the tapped
 * item to shareMsg. shareMsg either swaps in the full list or reports the position and dismisses.
 * The dismiss listener detaches the mask and drops the views.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method first offers its call to PatchProxy with changeQuickRedirect and returns the
 * proxied result when isSupported is set. Only otherwise does the local body run.
 */
public class ArShareDialog extends Dialog implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HARDWARE_CONFIG = "share_open_hardware";
    private static final String TAG = "ArShareDialog";
    private final int nums = 15;
    private BehaviourCallback behaviourCallback;
    private ConfigService configService;
    private String extInfo = null;
    /**
     * This is the host activity's android.R.id.content frame. It stays null when the context is
     * not an Activity, and then the mask view is never attached.
     */
    private FrameLayout mContainer;
    private Context mContext;
    private float mDensity;
    private GridView mGridView;
    private LinearLayout mLayout;
    private ViewGroup.LayoutParams mMatchParentLP;
    private MyAdapter myAdapter;
    private OnItemClickListener listener;
    private DialogInterface.OnDismissListener outerOnDismissListener;
    /**
     * This list holds at most 15 items: the first 14 targets plus the synthetic "more" entry of
     * type -1. It is built only when totalItemList has more than 15 items.
     */
    private ArrayList<PopMenuItem> partItemList;
    private RelativeLayout mContentView;
    /**
     * This is the list the adapter and click handler both index. It is either partItemList or
     * totalItemList, and MyAdapter.refresh replaces it.
     */
    private ArrayList<PopMenuItem> shareItemList;
    private ShareModel shareModel;
    private ImageView sharePreviewIcon;
    private ImageView sharePreviewImg;
    private ArrayList<PopMenuItem> totalItemList;
    private View mContainerView;
    /**
     * The Y positions of the last ACTION_DOWN and ACTION_UP on the grid, which the
     * swipe-to-dismiss check compares.
     */
    private float touchDownY = 0.0f;
    private float touchUpY = 0.0f;

    /**
     * Receives the position of a tapped non-"more" item, indexed in whichever list the grid showed
     * at the time of the tap.
     */
    public interface OnItemClickListener {
        public void onItemClick(int i);
    }

    /**
     * The mask view is created and switched to a software layer here, but it is attached only in
     * show(). A null totalItemList is tolerated and replaced with an empty list in init.
     */
    public ArShareDialog(Context context, ShareModel shareModel, ArrayList<PopMenuItem> totalItemList, BehaviourCallback behaviourCallback) {
        super(context, ResUtils.getResId(context, "style", "shareDialogTheme"));
        this.behaviourCallback = behaviourCallback;
        mContext = context;
        if (mContext instanceof Activity) {
            mContainer = (FrameLayout) ((Activity) mContext).findViewById(android.R.id.content);
        }
        mContainerView = new View(mContext);
        mContainerView.setBackgroundColor(Color.parseColor("#000000"));
        mContainerView.setAlpha(0.8f);
        dealMaskView();
        mMatchParentLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.totalItemList = totalItemList;
        this.shareModel = shareModel;
    }

    /**
     * When the "share_open_hardware" config is not "open", the share panel gets layer type 1
     * (software). That switches off hardware acceleration for it.
     */
    private void dealLayoutView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dealLayoutView()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        boolean isOpenHardware = isOpenHardware();
        if (!isOpenHardware && mLayout != null) {
            LoggerFactory.getTraceLogger().info("ShareDialog", "dealLayoutView");
            mLayout.setLayerType(1, null);
        }
    }

    /**
     * Applies the same software-layer rule as dealLayoutView to the dimming mask. It runs from the
     * constructor, before init, so it only needs mContainerView.
     */
    private void dealMaskView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dealMaskView()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        boolean isOpenHardware = isOpenHardware();
        if (!isOpenHardware && mContainerView != null) {
            LoggerFactory.getTraceLogger().info("ShareDialog", "dealMaskView");
            mContainerView.setLayerType(1, null);
        }
    }

    /**
     * Returns null when the path is null, the file is missing, or decoding throws. Pictures are
     * decoded whole. Videos go through MediaMetadataRetriever.
     */
    private Bitmap decodeFirstFrameBitmap(boolean isPic, String path) {
        Bitmap bitmap;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isPic ? (byte) 1 : 0), path}, this,
                changeQuickRedirect, false, "decodeFirstFrameBitmap(boolean,java.lang.String)",
                new Class[]{Boolean.TYPE, String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        try {
            if (path == null || !new File(path).exists()) {
                Logger.e(TAG, "decodeFirstFrameBitmap: file not exists " + path);
                return null;
            }
            if (isPic) {
                bitmap = BitmapFactory.decodeFile(path, null);
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // Asks for the frame at 100 microseconds with option 3 (OPTION_CLOSEST), so
                    // the exact frame nearest that time is taken rather than the nearest sync
                    // frame. The finally block releases the retriever even when extraction fails.
                    bitmap = retriever.getFrameAtTime(100, 3);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            return bitmap;
        } catch (Exception e) {
            Logger.e(TAG, "Failed to decodeFirstFrameBitmap", e);
            return null;
        }
    }

    /**
     * Looks up ConfigService on every call and returns true only when the "share_open_hardware"
     * value equals "open". A missing service, a missing value, or any thrown error yields false,
     * which selects software layers.
     */
    private boolean isOpenHardware() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "isOpenHardware()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isOpen = false;
        try {
            configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (!(configService == null || !"open".equals(
                    configService.getConfig(HARDWARE_CONFIG)))) {
                isOpen = true;
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("ShareDialog", th);
        }
        return isOpen;
    }

    /**
     * Hands the decode to ARTaskExecutor and posts the view updates back through mContentView, so
     * the bitmap and icon are set on that view's UI thread. mContentView must already exist, which
     * is why show() calls this only after super.show().
     */
    private void loadPreviewFrame() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadPreviewFrame()", new Class[0],
                Void.TYPE).isSupported) {
            ARTaskExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                            new Class[0], Void.TYPE).isSupported) {
                        // A non-empty picPath wins. Otherwise videoPath is treated as a video, and
                        // the play icon with its click handler is enabled only in that case.
                        final boolean isPic = !TextUtils.isEmpty(shareModel.picPath);
                        final String path = isPic ? shareModel.picPath : shareModel.videoPath;
                        Bitmap bitmap = decodeFirstFrameBitmap(isPic, path);
                        final String arAppId = shareModel.arAppId;
                        if (bitmap != null) {
                            final Bitmap finalBitmap = bitmap;
                            mContentView.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        sharePreviewImg.setVisibility(View.VISIBLE);
                                        sharePreviewImg.setImageBitmap(finalBitmap);
                                        // Video previews report "expose_video_share" and show the
                                        // play icon. Picture previews hide the icon. Both report
                                        // "expose_share".
                                        if (!isPic) {
                                            behaviourCallback.onBehaviour("expose_video_share", arAppId);
                                            sharePreviewIcon.setVisibility(View.VISIBLE);
                                            sharePreviewIcon.setOnClickListener(new View.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void onClick(View v) {
                                                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        startVideoPreview(path);
                                                        behaviourCallback.onBehaviour("click_video_play", arAppId);
                                                    }
                                                }
                                            });
                                        } else {
                                            sharePreviewIcon.setVisibility(View.GONE);
                                        }
                                        behaviourCallback.onBehaviour("expose_share", arAppId);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs after the exit animation. A type -1 item does not dismiss, so the dialog stays open
     * with the full list. Any other item dismisses, and the listener, if set, is called before the
     * dismiss.
     */
    private void shareMsg(PopMenuItem item, int position) {
        if (!PatchProxy.proxy(new Object[]{item, Integer.valueOf(position)}, this, changeQuickRedirect, false,
                "shareMsg(com.alipay.mobile.commonui.widget.item.PopMenuItem,int)",
                new Class[]{PopMenuItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // the "more" entry expands the grid to the full list
            if (item.getType() == -1) {
                refreshDialog(totalItemList);
            } else if (listener == null) {
                dismiss();
            } else {
                listener.onItemClick(position);
                dismiss();
            }
        }
    }

    /**
     * Opens the video in PhotoService's browser on the framework's top application. The listener
     * returns false from every callback, so the browser is not told that any menu or delete action
     * was handled.
     */
    private void startVideoPreview(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "startVideoPreview(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
            ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();
            PhotoInfo photoInfo = new PhotoInfo(path);
            photoInfo.setMediaType(1);
            photoInfoList.add(photoInfo);
            Bundle bundle = new Bundle();
            bundle.putBoolean("showOrigin", true);
            bundle.putBoolean("enableGridOption", true);
            bundle.putBoolean("enableGridGroup", true);
            bundle.putBoolean("showDotIndicator", false);
            bundle.putBoolean("showTextIndicator", false);
            bundle.putBoolean("browseGallery", true);
            bundle.putBoolean("previewClickExit", true);
            bundle.putInt("maxSelect", 10000);
            bundle.putString("finishText", "");
            bundle.putInt("previewPosition", 0);
            bundle.putBoolean("autoPlayOriginalVideo", true);
            bundle.putBoolean("showPhotoLoadExactlyProgress", true);
            bundle.putBoolean("autoHideGridGroup", false);
            bundle.putInt("ORIGINAL_VIDEO_EXTRA_INFO_TYPE", 2);
            photoService.browsePhoto(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), photoInfoList, bundle, new PhotoBrowseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu photoMenu) {
                    return false;
                }

                public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> list, PhotoMenu photoMenu) {
                    return false;
                }

                public boolean onPhotoDelete(List<PhotoInfo> list, Bundle bundle) {
                    return false;
                }
            });
        }
    }

    /**
     * Clears mContext after the real dismiss. The dismiss listener installed in onCreate does the
     * mask and view cleanup.
     */
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
            realDismiss();
            mContext = null;
        }
    }

    /**
     * Builds the whole view tree but does not attach it. onCreate calls this before
     * setContentView, and the preview ImageViews looked up here must exist before loadPreviewFrame
     * runs. With 20 items, partItemList gets items 0 to 13 plus "more", giving 15 cells, or three
     * full rows of five columns. With exactly 15 items, the full list is shown.
     */
    void init(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)",
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            mDensity = context.getResources().getDisplayMetrics().density;
            if (totalItemList == null) {
                totalItemList = new ArrayList<>();
            }
            // more than 15 items: show the first 14 plus a "more" entry
            if (totalItemList.size() > 15) {
                partItemList = new ArrayList<>();
                for (int i = 0; i < 14; i++) {
                    partItemList.add(totalItemList.get(i));
                }
                PopMenuItem moreItem = new PopMenuItem(context.getString(ResUtils.getResId(context, "string", "share_more")), ResUtils.getResId(context, "drawable", "share_more"));
                moreItem.setType(-1);
                partItemList.add(moreItem);
                shareItemList = partItemList;
            } else {
                shareItemList = totalItemList;
            }
            mLayout = new LinearLayout(context);
            mLayout.setOrientation(1);
            // Every width is pinned to the display width in pixels instead of MATCH_PARENT.
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            android.widget.LinearLayout.LayoutParams containerDialogLayoutParams = new android.widget.LinearLayout.LayoutParams(screenWidth, -2);
            mLayout.setLayoutParams(containerDialogLayoutParams);
            mLayout.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            // The grey caption row above the grid is added only when extInfo is non-empty.
            if (!TextUtils.isEmpty(extInfo)) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(screenWidth, -2));
                tv.setPadding(0, (int) (12.0f * mDensity), 0, 0);
                tv.setGravity(1);
                tv.setText(extInfo);
                tv.setTextSize(11.0f);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setSingleLine();
                mLayout.addView(tv);
            }
            mGridView = new GridView(context);
            mGridView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, -2));
            mGridView.setGravity(17);
            // Dimensions scale by screen density. At density 3.0, the padding is 36 px, the row
            // spacing is 72 px and the column width is 180 px. Stretch mode 2
            // (STRETCH_COLUMN_WIDTH) widens the columns to fill the row.
            mGridView.setPadding((int) (12.0f * mDensity), (int) (12.0f * mDensity), (int) (12.0f * mDensity),
                    (int) (12.0f * mDensity));
            mGridView.setVerticalSpacing((int) (24.0f * mDensity));
            mGridView.setStretchMode(2);
            mGridView.setColumnWidth((int) (60.0f * mDensity));
            mGridView.setHorizontalScrollBarEnabled(false);
            mGridView.setVerticalScrollBarEnabled(false);
            mGridView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            mGridView.setSelector(new ColorDrawable(0));
            mLayout.addView(mGridView);
            dealLayoutView();
            // swipe down over the grid dismisses the dialog
            mGridView.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                    // The move is measured only from ACTION_DOWN (0) to ACTION_UP (1). For
                    // example, a down at y=100 and an up at y=160 differ by 60, which is more than
                    // 50, so the dialog dismisses. Returning false leaves the event to the grid,
                    // so item clicks still fire.
                    if (event.getAction() == 0) {
                        touchDownY = event.getY();
                    }
                    if (event.getAction() == 1) {
                        touchUpY = event.getY();
                        if (touchUpY - touchDownY > 50.0f) {
                            dismiss();
                        }
                    }
                    return false;
                }
            });
            mContentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ar_share_dialog, null);
            android.widget.RelativeLayout.LayoutParams containerParams = new android.widget.RelativeLayout.LayoutParams(screenWidth, -2);
            // Rule 12 with -1 (ALIGN_PARENT_BOTTOM, TRUE) keeps the share panel at the bottom of
            // the inflated layout, under the preview.
            containerParams.addRule(12, -1);
            mContentView.addView(mLayout, containerParams);
            sharePreviewImg = (ImageView) mContentView.findViewById(R.id.preview);
            sharePreviewIcon = (ImageView) mContentView.findViewById(R.id.play);
        }
    }

    /**
     * Dialog.show runs this on the first show, so init, the adapter and the dismiss listener are
     * all in place before show() continues to load the preview.
     */
    public void onCreate(Bundle paramBundle) {
        if (!PatchProxy.proxy(new Object[]{paramBundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(paramBundle);
            init(getContext());
            setContentView(mContentView);
            mGridView.setNumColumns(5);
            myAdapter = new MyAdapter();
            mGridView.setAdapter(myAdapter);
            mGridView.setOnItemClickListener(this);
            // Forwards the dismiss to the outer listener first, then posts "share_complete" on the
            // event bus, then removes the mask and nulls the views. After this, the dialog is not
            // meant to be shown again, because mContainerView, mGridView and mLayout are null.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDismiss(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        if (outerOnDismissListener != null) {
                            outerOnDismissListener.onDismiss(dialog);
                        }
                        EventBusManager.getInstance().postByName("share_complete");
                        if (mContainer != null) {
                            mContainer.removeView(mContainerView);
                        }
                        mContainerView = null;
                        mGridView = null;
                        mLayout = null;
                        mContainer = null;
                    }
                }
            });
        }
    }

    /**
     * The tap plays "slide_out_bottom" on the share panel, and the item is acted on only when the
     * animation ends. The position is captured as final for that callback.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        if (!PatchProxy.proxy(new Object[]{adapterView, view, Integer.valueOf(position), new Long(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            Animation exitAnim = AnimationUtils.loadAnimation(getContext(), ResUtils.getResId(getContext(), "anim", "slide_out_bottom"));
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animation paramAnimation) {
                    if (!PatchProxy.proxy(new Object[]{paramAnimation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        // The position indexes shareItemList as it stands when the animation ends.
                        // In the truncated list, position 14 is the "more" entry.
                        shareMsg(shareItemList.get(position), position);
                    }
                }

                public void onAnimationRepeat(Animation paramAnimation) {
                }

                public void onAnimationStart(Animation paramAnimation) {
                }
            });
            mLayout.startAnimation(exitAnim);
        }
    }

    /**
     * Calls the platform dismiss directly, without clearing mContext as dismiss() does.
     */
    public void realDismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "realDismiss()", new Class[0], Void.TYPE).isSupported) {
            super.dismiss();
        }
    }

    /**
     * Repoints the adapter at totalItemList and re-sets it on the grid, so every item appears in
     * place of the 14-plus-"more" subset.
     */
    public void refreshDialog(ArrayList<PopMenuItem> popMenuItems) {
        if (!PatchProxy.proxy(new Object[]{popMenuItems}, this, changeQuickRedirect, false, "refreshDialog(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            if (myAdapter != null) {
                myAdapter.refresh(totalItemList);
            }
            if (mGridView != null) {
                mGridView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public void setOuterOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        outerOnDismissListener = dismissListener;
    }

    /**
     * The mask is added to the activity's content frame before the dialog window appears, so the
     * mask sits under the window. The window is then stretched to MATCH_PARENT (-1) both ways.
     */
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
            if (mContainer != null) {
                mContainer.addView(mContainerView, mMatchParentLP);
            }
            super.show();
            if (getWindow() != null) {
                getWindow().setLayout(-1, -1);
            }
            // A preview is loaded only for shareType 1 or 2 with a non-null shareModel. For any
            // other type the preview views stay as the layout inflated them.
            boolean isRefreshPreview = shareModel != null &&
                    (shareModel.shareType == 1 ||
                            shareModel.shareType == 2);
            if (isRefreshPreview) {
                loadPreviewFrame();
            }
        }
    }

    /**
     * Reads shareItemList from the outer dialog on each call, so refresh takes effect after
     * notifyDataSetChanged. It builds item views in code instead of from a layout.
     */
    private final class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Fixed view ids that getItemView assigns and getView uses to find the icon and label
         * inside each cell.
         */
        private static final int image_id = 256;
        private static final int tv_id = 512;

        public MyAdapter() {
        }

        public final int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            } else {
                return shareItemList.size();
            }
        }

        public final Object getItem(int position) {
            return null;
        }

        public final long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the grid supplies one. This works because every cell comes from
         * getItemView and carries ids 256 and 512. An item with resId 0 has its image cleared by
         * setImageResource and then gets its own drawable instead.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this,
                    changeQuickRedirect, false,
                    "getView(int,android.view.View,android.view.ViewGroup)",
                    new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            View ret = convertView;
            if (ret == null) {
                ret = getItemView();
            }
            ImageView image = (ImageView) ret.findViewById(image_id);
            TextView tv = (TextView) ret.findViewById(tv_id);
            PopMenuItem data = shareItemList.get(position);
            image.setImageResource(data.getResId());
            if (data.getResId() == 0) {
                image.setImageDrawable(data.getDrawable());
            }
            tv.setText(data.getName());
            return ret;
        }

        public final void refresh(ArrayList<PopMenuItem> items) {
            if (!PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, "refresh(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                shareItemList = items;
            }
        }

        /**
         * Builds one vertical cell: a 46 dp icon with 8 dp padding on a selector background, then
         * an 11 sp grey label 9 dp below it, both centred horizontally.
         */
        private View getItemView() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemView()", new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(1);
            v.setGravity(1);
            v.setClickable(false);
            ImageView image = new ImageView(getContext());
            v.addView(image);
            image.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int) (46.0f * mDensity), (int) (46.0f * mDensity)));
            image.setBackgroundDrawable(getContext().getResources().getDrawable(ResUtils.getResId(getContext(), "drawable", "share_item_selector")));
            image.setPadding((int) (8.0f * mDensity), (int) (8.0f * mDensity), (int) (8.0f * mDensity), (int) (8.0f * mDensity));
            image.setId(image_id);
            TextView tv = new TextView(getContext());
            v.addView(tv);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-2, -2);
            params.topMargin = (int) (9.0f * mDensity);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(11.0f);
            tv.setGravity(1);
            tv.setId(tv_id);
            return v;
        }
    }
}
