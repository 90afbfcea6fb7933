/*
 * Shows a full-screen dialog anchored to the bottom of the window, with a preview card built from
 * params, a one-row grid of share channels and a save-image switch. initUIContent runs at the end
 * of onCreate and fills one of three card templates, then loads the background and icons through
 * the loader fields. The caller assigns params and those loader fields directly, and they must be
 * set before the first show(). Tapping a channel either animates out and passes the grid position
 * to channelListener, or, for channels in the back list, asks tokenService for share text or, with
 * save-image on, captures a snapshot and asks for a share image. The result replaces the grid with
 * a success or error panel, and on success the dialog jumps to the channel's app after 2000 ms or
 * when jumpButton is tapped.
 */
package com.alipay.mobile.tinyappservice.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.lottie.AULottieLayout;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyapp.biz.R;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.TinyAppSystemUtils;
import com.alipay.mobile.tinyappcommon.utils.graphics.TinyAppImageUtils;
import com.alipay.mobile.tinyappcommon.utils.graphics.drawable.ShadowDrawable;
import com.alipay.mobile.tinyappcommon.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小程序分享弹窗
 */
public final class ShareDialog2 extends AUDialog implements OnItemClickListener {
    /**
     * Every method and callback here first checks this field: when it is set and PatchProxy
     * reports the call as supported, the method returns the proxy's result and skips its own body.
     * When it is null the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 分享渠道回调
     */
    public interface ChannelListener {
        /**
         * shareMsg invokes this with the grid position of the tapped item, not its PopMenuItem
         * type, and then dismisses the dialog. It is reached only for channels outside the back
         * list whose item type is not -1.
         */
        void onChannelSelected(int shareType);
    }

    /**
     * 分享生成图片上下文接口
     */
    public interface ShareTokenService2 {
        /**
         * doShareToken2 calls this when save-image mode is off. The callback's JSON is read only
         * for a boolean "success", which counts as false when it is missing. It must not call back
         * synchronously on a thread without a looper concern, because the result is re-posted to
         * the main thread anyway.
         */
        void requestShareText(int shareType, String channelId, Callback<JSONObject> callback);
        /**
         * onSnapshotReady2 calls this only after params holds a non-empty "snapshot" entry. The
         * callback is handled the same way as for text: "success" picks the success or error
         * panel.
         */
        void requestShareImage(int shareType, String channelId, Callback<JSONObject> callback);
    }

    /**
     * 加载分享图片上下文
     */
    public interface BgImageLoader {
        /**
         * Called only when params has no "bgImgUrl", and it receives the "bgImgFile" value, which
         * may be null. The string it returns is written back into params as "bgImgUrl" and loaded
         * as the card background.
         */
        void loadBgImage(String bgImgFile, Callback<String> callback);
    }

    /**
     * Used in save-image mode only when params has no "snapshot" yet. A non-empty result is stored
     * under "snapshot" and leads to the share-image request. An empty or null result is ignored,
     * so the loading panel stays on screen.
     */
    public interface SnapshotCapturer {
        /**
         * 快照截屏上下文接口
         * @param templateSurface 模板容器画布
         * @param bgImgBitmap 背景图片bitmap
         * @param bgImgMatrix 背景图片matrix
         * @param callback 快照完成回调
         */
        void captureSnapshot(View templateSurface, Bitmap bgImgBitmap, Matrix bgImgMatrix, Callback<String> callback);
    }

    /**
     * Consulted only for the star and qrcode templates. The string passed to its callback is
     * treated as an image URL and loaded at 54 dp into that template's code icon, which sets
     * iconLoaded once a bitmap arrives.
     */
    public interface CardTemplateLoader {
        /**
         * 根据模板url和appIcon加载模板
         * @param templateUrl 模板url
         * @param appIcon 分享小程序的icon
         * @param callback 模板数据回调
         */
        void loadCardTemplate(String templateUrl, String appIcon, Callback<String> callback);
    }

    /**
     * These defaults hold only until onCreate, which recomputes both from the screen width. The
     * height is always kept at 1.2 times the width.
     */
    int templateWidth = 750;
    int templateHeight = 900;
    /**
     * Screen density taken in onCreate. Every dp size below is multiplied by it, so it must not be
     * read before onCreate runs.
     */
    float density;

    private Context context;
    /**
     * The list passed to the constructor. onCreate replaces a null list with an empty one, and
     * shareMsg reloads the grid from it for items of type -1.
     */
    private ArrayList<PopMenuItem> shareItems;
    /**
     * The list the adapter and onItemClick actually read by position. onCreate points it at
     * shareItems, and ShareGridAdapter.refresh can replace it.
     */
    private ArrayList<PopMenuItem> menuItems;
    private GridView shareGrid;
    private ShareGridAdapter shareAdapter;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    /**
     * Set on each back-listed tap: true when the tap goes through snapshot capture and the image
     * request, false for the text-only request. It also selects the wording of the loading,
     * success and error texts.
     */
    boolean saveImageMode;
    /**
     * isStarTemplate and isQrcodeTemplate are never both true, because the qrcode check in
     * initUIContent requires the star check to have failed.
     */
    boolean isStarTemplate;
    boolean isQrcodeTemplate;
    /**
     * Becomes true once the exit animation starts. It stops a second close tap from restarting the
     * animation and makes the back-key listener stop consuming the key.
     */
    private boolean isDismissing;
    private TextView starTemplateDesc;
    private TextView starUserName;
    private TextView starUserDesc;
    private TextView starUserSubDesc;
    /**
     * Set only when a code-icon bitmap from cardLoader arrives. For the star and qrcode templates,
     * onItemClick allows save-image mode only after this is true.
     */
    boolean iconLoaded;

    // 非黑名单渠道点击后回调
    ChannelListener channelListener;
    // 分享生成上下文接口，需要外部指定实现
    ShareTokenService2 tokenService;
    // 外部传入参数，包括appId
    JSONObject params;
    // 快照容器
    private View templateSurface;
    /**
     * Holds the background bitmap together with the scale-and-translate matrix from initUIContent.
     * doShareToken2 passes both the bitmap and the matrix to the snapshot capturer.
     */
    RoundCornerImageView snapshotImage;
    // 外部背景生成接口
    BgImageLoader bgImageLoader;
    // 外部快照截屏接口
    SnapshotCapturer snapshotCapturer;
    // 模板url加载回调
    CardTemplateLoader cardLoader;

    // 分享渠道区域
    View gridArea;
    // 分享成功失败页面UI
    View tokenResultArea;
    AUIconView tokenResultIcon;
    TextView tokenResultText;
    View tokenLoadingArea;
    View templateLoadingArea;
    AULottieLayout tokenLoadingIcon;
    AULottieLayout templateLoadingIcon;
    private TextView tokenLoadingText;
    TextView jumpButton;
    private AUIconView saveImageCheckIcon;

    // 分享通道
    String shareChannel;
    // 保存图片，快照
    private boolean autoSaveImage;
    /**
     * Taken from params in initUIContent. It is used as the key for the stored switch state and
     * for logging.
     */
    private String appId;

    private View templateFrame;
    private RelativeLayout templateLayout;
    private View qrcodeTemplate;
    private View starTemplateView;
    private View defaultTemplate;
    private View bgTop;

    private TextView appTitle;
    private TextView qrcodeAppTitle;
    private TextView qrcodeAppDesc;
    RoundCornerImageView appIcon;
    RoundCornerImageView starUserIcon;
    RoundCornerImageView starAppIcon;
    ImageView qrcodeAppIcon;
    ImageView starQrcodeAppIcon;
    private TextView starAppTitle;
    private TextView appDesc;

    /**
     * Only stores the context and items. Views, density and the collaborators are set up later:
     * the caller assigns the package-private fields, and onCreate builds the views.
     */
    public ShareDialog2(Context context, ArrayList<PopMenuItem> items) {
        super(context, R.style.TinyShareDialogTheme);
        //set style
        this.context = context;
        shareItems=items;
    }

    /**
     * Maps shareChannel to the package to launch. Two chat channel names share one package, one
     * more channel has its own, and any other value, including null, gives "". An empty result
     * means jumpToShareChannelApp launches nothing.
     */
    private String getChannelPackageName(){
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getPackageNameOfChannelShared()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String packageName ="";
        if ("Weixin".equals(shareChannel) || "WeixinTimeLine".equals(shareChannel)) {
            packageName = "com.tencent.mm";//微信包名
        }else if("QQ".equals(shareChannel)){
            packageName = "com.tencent.mobileqq";
        }
        return packageName;
    }

    /**
     * 开启分享生成图片流程
     * @param shareType 分享ID
     */
    private void doShareToken2(final int shareType) {
        // Starts a back-listed share. It shows the loading panel in place of the grid, then either
        // captures a snapshot and requests a share image, or requests share text. Both paths end
        // in onShareTokenSuccess or onShareTokenError on the main thread.
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, "doShareToken(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // This check comes before any UI change, so a missing service leaves the grid visible and
        // usable.
        if (tokenService == null) {
            H5Log.e("TinyAppShareDialog", "no black list listener");
            return;
        }
        // 显示loading
        LayoutParams param = tokenLoadingArea.getLayoutParams();
        // The loading panel takes the grid area's current height so it covers the grid exactly. If
        // the panel has no layout params, it is not shown and the grid stays enabled, but the
        // request below still runs.
        if (param != null) {
            param.height = gridArea.getHeight();
            tokenLoadingArea.setLayoutParams(param);
            tokenLoadingIcon.playAnimation();
            tokenLoadingText.setText(saveImageMode ? "正在保存图片和生成吱口令" : "正在生成吱口令");
            tokenLoadingArea.setVisibility(View.VISIBLE);
            gridArea.setVisibility(View.INVISIBLE);
            gridArea.setEnabled(false);
        }
        if (saveImageMode) {
            // 保存图片模式
            String snapshot = H5Utils.getString(params, "snapshot");
            // A snapshot already stored in params, either passed in or kept from an earlier
            // capture in this dialog, is reused without capturing again.
            if (!TextUtils.isEmpty(snapshot)) {
                onSnapshotReady2(shareType);
            } else if (snapshotCapturer == null) {
                H5Log.e("TinyAppShareDialog", "no snapshot listener");
            } else {
                Callback<String> captureCallback = new Callback<String>() {
                    @Override
                    public final void callback(String data) {
                        if (patchRedirect != null) {
                            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "callback(java.lang.String)", new Class[]{String.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // An empty capture result stops the flow here, with the loading panel
                        // still showing and the grid disabled.
                        if (!TextUtils.isEmpty(data)) {
                            params.put("snapshot", data);
                            onSnapshotReady2(shareType);
                        }
                    }
                };
                // The background bitmap is passed only when the image view holds a BitmapDrawable.
                // Before the background has loaded, the capturer receives null.
                Bitmap bgImgBitmap = snapshotImage.getDrawable() instanceof BitmapDrawable
                        ? ((BitmapDrawable) snapshotImage.getDrawable()).getBitmap() : null;
                // The current image matrix is passed together with the bitmap, so the capturer can
                // reproduce the scaling and cropping applied in initUIContent.
                snapshotCapturer.captureSnapshot(templateSurface, bgImgBitmap, snapshotImage.getImageMatrix(), captureCallback);
            }
        } else {
            // The channel id passed on is the name that TinyAppShareUtils maps shareType to, the
            // same name used for logging in onItemClick.
            tokenService.requestShareText(shareType, TinyAppShareUtils.getChannelByType2(shareType), new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject data) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    // A result that arrives after the dialog is closed is dropped, so no views of
                    // a dismissed dialog are touched.
                    if (!isShowing()) {
                        return;
                    }
                    // 生成分享口令文本
                    final boolean success = H5Utils.getBoolean(data, "success", false);
                    H5Log.d("TinyAppShareDialog", "back list share token text result: " + success);
                    // Posting to the main-looper handler makes the panel changes run on the UI
                    // thread, whatever thread delivered the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (patchRedirect != null) {
                                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            if (success) {
                                onShareTokenSuccess(shareType);
                            } else {
                                onShareTokenError(shareType);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the whole view tree: window setup, template sizes, the channel grid, all click and
     * key listeners, and finally the content from params. Dialog.show() runs this on first
     * display, so params and the loaders must be assigned before that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        density = dm.density;

        // Tapping outside cancels the dialog without the exit animation. The close button, the
        // background area and the back key go through doDismissWithAnimation instead.
        setCanceledOnTouchOutside(true);
        if (shareItems == null) {
            shareItems = new ArrayList<PopMenuItem>();
        }
        // From here on the adapter and the click handler read menuItems, which at this point is
        // the same list object as shareItems.
        menuItems = shareItems;

        rootLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.tiny_app_share_dialog, null);
        setContentView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if(null != window){
            // The window fills the screen and is anchored to the bottom. Zero decor padding lets
            // the layout reach the screen edges, and the darker top area then acts as a
            // tap-to-close backdrop.
            window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            View decorView = window.getDecorView();
            if(null != decorView){
                decorView.setPadding(0, 0, 0, 0);
            }
        }

        // One animation source is shared by the token loading view and the template loading view.
        org.json.JSONObject animJsonObject = AULottieFileUtils.getLoadingAnimation(getContext());

        // 采用弹窗底部内容布局，动画也会用到
        contentLayout = (RelativeLayout)findViewById(R.id.main_content);

        // 分享布局区域
        gridArea = findViewById(R.id.share_grid_area);
        // 分享前生成口令等待页面UI
        tokenResultArea = findViewById(R.id.share_token_result_area);
        tokenResultIcon = (AUIconView) findViewById(R.id.share_token_result_icon);
        tokenResultText = (TextView) findViewById(R.id.share_token_result_text);
        tokenLoadingArea = findViewById(R.id.share_token_loading_area);
        tokenLoadingIcon = (AULottieLayout) findViewById(R.id.share_token_loading_icon);
        tokenLoadingIcon.setAnimationSource(animJsonObject);
        tokenLoadingIcon.loop(true);
        tokenLoadingText = (TextView) findViewById(R.id.share_token_loading_text);
        // 生成分享口令成功页跳转分享渠道text
        jumpButton = (TextView) findViewById(R.id.jump_share_channel_app);

        // 默认分享布局内容
        defaultTemplate = findViewById(R.id.template_default);
        appTitle = (TextView) findViewById(R.id.app_title);
        appDesc = (TextView) findViewById(R.id.app_desc);
        appIcon = (RoundCornerImageView) findViewById(R.id.app_icon);
        appIcon.setRoundSize(8 * density);

        qrcodeTemplate = findViewById(R.id.template_qrcode);
        qrcodeAppTitle = (TextView) findViewById(R.id.qrcode_app_title);
        qrcodeAppDesc = (TextView) findViewById(R.id.qrcode_app_desc);
        qrcodeAppIcon = (ImageView) findViewById(R.id.qrcode_app_icon);

        starTemplateView = findViewById(R.id.template_star);
        starAppIcon = (RoundCornerImageView) findViewById(R.id.star_app_icon);
        starAppIcon.setRoundSize(3 * density);
        starAppTitle = (TextView) findViewById(R.id.star_app_title);
        starTemplateDesc = (TextView) findViewById(R.id.star_template_desc);
        starUserIcon = (RoundCornerImageView) findViewById(R.id.star_template_user_icon);
        starUserIcon.setRoundSize(8 * density);
        starUserName = (TextView) findViewById(R.id.star_template_user_name);
        starUserDesc = (TextView) findViewById(R.id.star_template_user_desc);
        starUserSubDesc = (TextView) findViewById(R.id.star_template_user_sub_desc);
        starQrcodeAppIcon = (ImageView) findViewById(R.id.star_qrcode_app_icon);

        // 快照生成布局部分
        snapshotImage = (RoundCornerImageView) findViewById(R.id.app_snapshot);
        snapshotImage.setRoundSize(8 * density);
        // The card width is the screen width minus 108 dp. For example, 1080 px at density 3 gives
        // 1080 - 300 - 24 = 756 px, and the height is 756 × 1.2 = 907.2, truncated to 907 px.
        float width = dm.widthPixels - 100 * density - 8 * density;
        templateWidth = (int) width;
        templateHeight = (int) (width * 1.2f);
        templateLayout = (RelativeLayout) findViewById(R.id.template_layout);
        // The fixed template size is also what the background matrix in initUIContent scales
        // against, so the two must stay in step.
        LayoutParams params = templateLayout.getLayoutParams();
        params.width = templateWidth;
        params.height = templateHeight;
        templateLayout.setLayoutParams(params);
        templateSurface = findViewById(R.id.template_surface);
        templateFrame = findViewById(R.id.template_frame);
        ShadowDrawable.setShadowDrawable(templateFrame,
                0x0fffffff, (int) (8 * density), 0x19000000, (int) (4 * density), 0, 0);
        View shadowTop = findViewById(R.id.shadow_top);
        if (shadowTop.getBackground() != null) {
            // The alpha range is 0 to 255, so 178 leaves the top shadow at about 70% opacity.
            shadowTop.getBackground().setAlpha(178);
        }
        templateLoadingArea = findViewById(R.id.template_loading_area);
        templateLoadingIcon = (AULottieLayout) findViewById(R.id.template_loading_icon);
        templateLoadingIcon.setAnimationSource(animJsonObject);
        templateLoadingIcon.loop(true);
        // This spinner keeps playing until a background bitmap arrives. Its visibility is what
        // onItemClick checks to decide whether the card is ready for save-image mode.
        templateLoadingIcon.playAnimation();

        // 背景区域高度为屏幕高度的56%
        bgTop = findViewById(R.id.bg_top);
        LayoutParams lp = bgTop.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // The top area is 56% of the screen height. For example, 2340 px gives 1310.4, truncated
        // to 1310 px.
        lp.height = (int) (dm.heightPixels * 0.56);
        bgTop.setLayoutParams(lp);

        int gridPadding = (int) (12 * density);
        // Each column is one fifth of the screen width minus the side padding. For example, 1080
        // px at density 3 gives padding 36 and (1080 - 72) / 5 = 201.6, truncated to 201 px,
        // whatever the number of items.
        int gridColumnWidth = (int)((dm.widthPixels - 2 * gridPadding) / 5d);
        shareGrid=(GridView)findViewById(R.id.grid);
        shareGrid.setGravity(Gravity.CENTER);
        shareGrid.setPadding(gridPadding, 0, gridPadding, 0);
        // 固定列宽，不拉伸
        shareGrid.setStretchMode(GridView.NO_STRETCH);
        shareGrid.setColumnWidth(gridColumnWidth);
        shareGrid.setHorizontalScrollBarEnabled(false);
        shareGrid.setVerticalScrollBarEnabled(false);
        //设置选中背景为透明色
        shareGrid.setSelector(new ColorDrawable(0x00000000));
        shareAdapter= new ShareGridAdapter();
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(this);
        // 根据比例，设置视图grid的列数布局(平均分配)
        shareGrid.setNumColumns(shareAdapter.getCount());
        // grid容器本身挤压
        LayoutParams gridParam = shareGrid.getLayoutParams();
        // The grid is shrunk to its columns plus padding, so a short list is not stretched across
        // the screen. For example, 4 items at 201 px with 36 px padding give 4 × 201 + 72 = 876
        // px.
        gridParam.width = gridColumnWidth * shareAdapter.getCount() + 2 * gridPadding;
        shareGrid.setLayoutParams(gridParam);

        findViewById(R.id.tiny_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                doDismissWithAnimation();
            }
        });
        // 保存图片开关
        saveImageCheckIcon = (AUIconView) findViewById(R.id.save_img_checkbox_icon);
        findViewById(R.id.save_img_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // The checkbox flips the flag, updates the icon's color and glyph, stores "1" or
                // "0" under the appId, and logs the new state.
                autoSaveImage = !autoSaveImage;
                saveImageCheckIcon.setIconfontColor(autoSaveImage ? 0xff0099f1 : 0xffa0a0a0);
                saveImageCheckIcon.setIconByName(autoSaveImage
                        ? "@com.alipay.mobile.antui:string/iconfont_checked"
                        : "@com.alipay.mobile.antui:string/iconfont_unchecked");
                // save selected state
                H5SharedPreferenceStorage.getInstance().putString(appId,
                        "tiny_share_auto_save_img", autoSaveImage ? "1" : "0");

                // 保存图片开关开/关按钮点击
                Map<String, String> args = new HashMap<String, String>();
                args.put("appId", appId);
                args.put("isCheck", autoSaveImage ? "1" : "0");
                TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37371", args);
            }
        });

        // 生成分享口令成功后，跳转分享渠道
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // The pending auto-dismiss task is removed first so it cannot run a second jump.
                // Passing toast=true launches the package even when the install check fails.
                handler.removeCallbacks(autoDismissTask);
                dismiss();
                jumpToShareChannelApp(true);
            }
        });

        // 背景点击关闭入口
        bgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                doDismissWithAnimation();
            }
        });
        // The listener clears shareGrid and context once the dialog is dismissed. refreshDialog
        // checks shareGrid for null, so a refresh after dismiss does not touch the grid.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // clean references
                shareGrid = null;
                context = null;
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, patchRedirect, false, "onKey(android.content.DialogInterface,int,android.view.KeyEvent)", new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                }
                // Only the first key-up of a back press starts the animated close, and it is
                // consumed. While the close is running the listener returns false and leaves the
                // key to the dialog's default handling.
                if (!isDismissing
                        && event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    doDismissWithAnimation();
                    return true;
                }
                return false;
            }
        });

        // initUIContent must run last, because it writes to views found above and reads density.
        initUIContent();
    }

    /**
     * Plays the exit animation on the content panel and dismisses when it ends. Without a content
     * panel it dismisses at once. Setting isDismissing after starting the animation makes further
     * calls do nothing while it runs.
     */
    private void doDismissWithAnimation() {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doDismissWithAnimation()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (contentLayout != null) {
            if (!isDismissing) {
                Animation outAni = AnimationUtils.loadAnimation(getContext(), R.anim.tiny_app_share_out);
                outAni.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (patchRedirect != null) {
                            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        dismiss();
                    }
                });
                contentLayout.startAnimation(outAni);
                isDismissing = true;
            }
        } else {
            dismiss();
        }
    }

    /**
     * Routes a grid tap. Back-listed channels stay in the dialog and run the token flow, with
     * save-image mode only when the switch is on and the card is fully loaded. Any other channel
     * plays the exit animation and then calls shareMsg.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The item is read from menuItems by position, the same list the adapter renders.
        final int shareType = menuItems.get(position).getType();

        final String channelName = TinyAppShareUtils.getChannelByType2(shareType);
        H5Log.d("TinyAppShareDialog", "on click channel: " + channelName);

        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        // Each known channel name logs its own behavior id with the appId. Names not listed here
        // log nothing.
        if ("ALPTimeLine".equals(channelName)) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37365", map);//分享到生活圈
        } else if ("ALPContact".equals(channelName)) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37366", map);//分享给联系人
        } else if ("Weixin".equals(channelName) || "WeixinTimeLine".equals(channelName)) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37367", map);//分享到微信
        } else if ("QQ".equals(channelName)) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37368", map);//分享到qq
        } else if ("DingTalkSession".equals(channelName) ) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37369", map);//分享到钉钉
        } else if ("Weibo".equals(channelName) ) {
            TinyAppLoggerUtils.markSpmBehavor("a192.b8548.c20504.d37370", map);//分享到微博
        }

        if (TinyAppShareUtils.isChannelInBackList2(shareType)) {
            H5Log.d("TinyAppShareDialog", "back list share type: " + shareType);
            // 黑名单内渠道集合，生成分享图片或口令
            boolean gridLoadingHidden = templateLoadingArea.getVisibility() != View.VISIBLE;
            // For the star and qrcode templates the code icon must also have loaded. For example,
            // a background that is shown while the icon is still missing gives false here, so the
            // tap falls back to text-only mode.
            boolean finalLoadingHidden = isStarTemplate || isQrcodeTemplate
                    ? gridLoadingHidden && iconLoaded : gridLoadingHidden;
            // When the switch is off or the card is not ready, saveImageMode is cleared and only
            // share text is requested.
            if (autoSaveImage && finalLoadingHidden) {
                saveImageMode = true;

                // 需要保存图片模式，使用快照生成图片
                PermissionRequester requester = new PermissionRequester(context);
                // The stored image needs system permission. When it is already granted the flow
                // starts now, otherwise it starts from the permission callback.
                if (requester.hasSystemPermission()) {
                    doShareToken2(shareType);
                } else {
                    Callback<Boolean> callback = new Callback<Boolean>() {
                        @Override
                        public void callback(Boolean granted) {
                            if (patchRedirect != null) {
                                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{granted}, this, patchRedirect, false, "callback(java.lang.Boolean)", new Class[]{Boolean.class}, Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            // On denial only a toast is shown. The grid was not changed yet, so it
                            // stays usable.
                            if (!granted) {
                                Toast.makeText(ShareDialog2.this.getContext(), "获取相册权限失败", Toast.LENGTH_LONG).show();
                            } else {
                                doShareToken2(shareType);
                            }
                        }
                    };
                    requester.requestSystemPermission(callback);
                }
            } else {
                saveImageMode = false;

                doShareToken2(shareType);
            }
        } else {
            // 点击分享渠道退出
            Animation outAni = AnimationUtils.loadAnimation(getContext(), R.anim.tiny_app_share_out);
            // The share happens only after the exit animation ends. Dismissing then falls to
            // shareMsg, or does not happen at all for items of type -1.
            outAni.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    PopMenuItem item = menuItems.get(position);
                    shareMsg(item, position);
                }
            });
            contentLayout.startAnimation(outAni);
        }
    }

    /**
     * super.show() runs onCreate on the first display, so contentLayout already exists when the
     * slide-in animation starts here.
     */
    @Override
    public void show() {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "show()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.show();

        if (contentLayout != null) {
            Animation inAni = AnimationUtils.loadAnimation(getContext(), R.anim.tiny_app_share_in);
            contentLayout.startAnimation(inAni);
        }
    }

    /**
     * Renders menuItems into the grid. Each cell is built in code as an icon above a label and
     * reused when the grid recycles it.
     */
    private class ShareGridAdapter extends BaseAdapter
    {
        public ShareGridAdapter() {
        }

        /**
         * Only swaps the list. The caller must reset the adapter or notify it, as refreshDialog
         * does, before the grid shows the new items.
         */
        public void refresh(ArrayList<PopMenuItem> items) {
            if (patchRedirect != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "refresh(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            menuItems = items;
        }

        @Override
        public int getCount() {
            if (patchRedirect != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCount()", new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            // onCreate uses this count for the column number and the grid width, so it is fixed by
            // the list in place at that time.
            return menuItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View view, ViewGroup group) {
            if (patchRedirect != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), view, group}, this, patchRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            if(null == view){
                view = getItemView();
            }
            // The ids 256 and 512 are the same values as 0x100 and 0x200 set in getItemView, so
            // lookups in recycled views find the same children.
            ImageView iv = (ImageView)view.findViewById(256);
            TextView tv = (TextView)view.findViewById(512);

            PopMenuItem item = menuItems.get(position);

            iv.setImageResource(item.getResId());
            // An item with resource id 0 uses its drawable instead of the resource.
            if (item.getResId() == 0) {
                iv.setImageDrawable(item.getDrawable());
            }
            tv.setText(item.getName());
            return view;
        }

        /**
         * Builds a vertical cell: a 46 dp square icon with 8 dp padding, which leaves 30 dp for
         * the image, and an 11 sp label 9 dp below it. At density 3 that is a 138 px box with 24
         * px padding.
         */
        private View getItemView() {
            if (patchRedirect != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getItemView()", new Class[0], View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            LinearLayout view=new LinearLayout(getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setClickable(false);
            ImageView iv=new ImageView(getContext());
            view.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams((int) (46 * density), (int) (46 * density)));
            iv.setBackgroundResource(R.drawable.tiny_app_share_item_selector);
            // 分享通道icon padding
            int padding = (int) (8 * density);
            iv.setPadding(padding, padding,padding, padding);
            iv.setId(0x00000100);
            TextView tv=new TextView(getContext());
            view.addView(tv);
            LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParam.topMargin = (int) (9 * density);
            tv.setLayoutParams(tvParam);
            tv.setTextColor(0xff3c4550);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setId(0x00000200);
            return view;
        }
    }

    /**
     * Item type -1 reloads the grid from shareItems and keeps the dialog open. Any other type
     * passes the grid position to channelListener, if one is set, and then dismisses.
     */
    private void shareMsg(PopMenuItem item, int whichButton) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, Integer.valueOf(whichButton)}, this, patchRedirect, false, "shareMsg(com.alipay.mobile.commonui.widget.item.PopMenuItem,int)", new Class[]{PopMenuItem.class, Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if(item.getType() == -1) {
            refreshDialog(shareItems);
        }else{
            if (channelListener != null) {
                channelListener.onChannelSelected(whichButton);
            }
            dismiss();
        }
    }

    /**
     * 刷新分享渠道列表
     */
    private void refreshDialog(ArrayList<PopMenuItem> items) {
        // Setting the adapter again makes the grid rebuild its cells from the new list, and
        // notifyDataSetChanged then refreshes them. Neither the column count nor the grid width is
        // recomputed.
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "refreshDialog(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (shareAdapter != null) {
            shareAdapter.refresh(items);
        }
        if (shareGrid != null) {
            shareGrid.setAdapter(shareAdapter);
            shareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when there is nothing to launch or when the package was started. It returns
     * false only when toast is false and the app is not installed, and in that case the grid comes
     * back through resetUI.
     */
    private boolean jumpToShareChannelApp(boolean toast) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Boolean.valueOf(toast)}, this, patchRedirect, false, "jumpToShareChannelApp(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 跳转到相应的分享渠道
        boolean result = true;
        String packageName = getChannelPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            // 需要检测APP是否已安装
            boolean appInstalled = checkAppInstalled(toast);
            // When toast is true the package is started whatever the install check returned, so
            // the check only serves to show its toast.
            if (appInstalled || toast) {
                TinyAppSystemUtils.startPackage(packageName);
            } else {
                result = false;
                // 重置UI
                resetUI();
            }
        }
        return result;
    }

    /**
     * 重置UI状态
     */
    private void resetUI() {
        // Brings back the channel grid: both result panels are hidden, the spinner stops, and the
        // grid is enabled, so the user can pick a channel again.
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resetUI()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        tokenResultArea.setVisibility(View.INVISIBLE);
        tokenLoadingIcon.cancelAnimation();
        tokenLoadingArea.setVisibility(View.INVISIBLE);
        gridArea.setVisibility(View.VISIBLE);
        gridArea.setEnabled(true);
    }

    /**
     * Returns true for any channel without a package check. For the two checked channels it
     * reports installation and, when toast is true, shows a toast if the app is missing.
     */
    private boolean checkAppInstalled(boolean toast) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Boolean.valueOf(toast)}, this, patchRedirect, false, "checkAppInstalledForShareChannel(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 检测选择的分享渠道应用是否安装
        boolean result = true;
        if ("Weixin".equals(shareChannel) || "WeixinTimeLine".equals(shareChannel)) {
            result = TinyAppSystemUtils.isInstalledApp(getChannelPackageName());
            if (!result && toast) {
                Toast.makeText(getContext(), "分享失败，请先安装微信客户端", Toast.LENGTH_LONG).show();
            }
        } else if ("QQ".equals(shareChannel)) {
            result = TinyAppSystemUtils.isInstalledApp(getChannelPackageName());
            if (!result && toast) {
                Toast.makeText(getContext(), "分享失败，请先安装QQ客户端", Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /**
     * Second step of save-image mode: params now holds "snapshot", and the image request's
     * "success" flag is routed to the same success and error handlers as the text flow.
     */
    private void onSnapshotReady2(final int shareType) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(shareType)}, this, patchRedirect, false, "onSnapshotReady(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        tokenService.requestShareImage(shareType, TinyAppShareUtils.getChannelByType2(shareType), new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject data) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // As in the text flow, a result that arrives after the dialog is closed is
                // ignored.
                if (!isShowing()) {
                    return;
                }
                // 生成分享图片
                final boolean success = H5Utils.getBoolean(data, "success", false);
                H5Log.d("TinyAppShareDialog", "back list share token image result: " + success);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (patchRedirect != null) {
                            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (success) {
                            onShareTokenSuccess(shareType);
                        } else {
                            onShareTokenError(shareType);
                        }
                    }
                });
            }
        });
    }

    /**
     * Records the channel, labels jumpButton for the channels that can be launched, shows the
     * success panel over the grid, and schedules autoDismissTask.
     */
    private void onShareTokenSuccess(int shareType) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(shareType)}, this, patchRedirect, false, "onShareTokenSuccess(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // 生成分享图片或口令成功
        shareChannel = TinyAppShareUtils.getChannelByType2(shareType);

        if ("Weixin".equals(shareChannel) || "WeixinTimeLine".equals(shareChannel)) {
            jumpButton.setText("前往微信粘贴");
        } else if ("QQ".equals(shareChannel)) {
            jumpButton.setText("前往QQ粘贴");
        } else{
            // Channels with no app to open get an empty button label.
            jumpButton.setText(""); //不支持
        }
        // This call only shows the missing-app toast early. Its result is ignored, and the jump
        // itself decides later.
        checkAppInstalled(true);

        LayoutParams param = tokenResultArea.getLayoutParams();
        // The success panel takes the grid's height and replaces both the grid and the loading
        // panel. Without layout params the panel changes are skipped, but the auto-dismiss is
        // still scheduled.
        if (param != null) {
            param.height = gridArea.getHeight();
            tokenResultArea.setLayoutParams(param);
            tokenResultArea.setVisibility(View.VISIBLE);
            tokenResultIcon.setIconfontColor(0xff0099f1);
            tokenResultText.setTextColor(0xff9f9f9f);
            tokenResultIcon.setIconByName("@com.alipay.mobile.antui:string/iconfont_selected");
            tokenResultText.setText(saveImageMode ? "图片已保存，吱口令已复制" : "吱口令已复制");
            tokenLoadingIcon.cancelAnimation();
            tokenLoadingArea.setVisibility(View.INVISIBLE);
            gridArea.setVisibility(View.INVISIBLE);
            gridArea.setEnabled(false);
        }
        // After 2000 ms autoDismissTask tries the jump unless jumpButton was tapped first, because
        // that tap removes this task.
        handler.postDelayed(autoDismissTask, 2000);
    }

    /**
     * Bound to the main looper, so token results and the auto-dismiss run on the UI thread.
     */
    Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Does nothing if the dialog is already closed. It dismisses only when the jump succeeded. If
     * the app is missing, jumpToShareChannelApp has already restored the grid, and the dialog
     * stays open.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            if (patchRedirect != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (!isShowing()) {
                return;
            }
            if (jumpToShareChannelApp(false)) {
                dismiss();
            }
        }
    };

    /**
     * Shows the error panel in the grid's place and clears the jump label. No auto-dismiss is
     * scheduled, so the dialog stays until the user closes it.
     */
    private void onShareTokenError(int shareType) {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(shareType)}, this, patchRedirect, false, "onShareTokenError(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        LayoutParams param = tokenResultArea.getLayoutParams();
        if (param != null) {
            param.height = gridArea.getHeight();
            tokenResultArea.setLayoutParams(param);
            tokenResultArea.setVisibility(View.VISIBLE);
            tokenResultIcon.setIconfontColor(0xfff24724);
            tokenResultText.setTextColor(0xfff24724);
            tokenResultIcon.setIconByName("@com.alipay.mobile.antui:string/iconfont_system_warning3");
            tokenResultText.setText(saveImageMode ? "生成失败，请稍后再试" : "吱口令生成失败，请稍后再试");
            tokenLoadingIcon.cancelAnimation();
            tokenLoadingArea.setVisibility(View.INVISIBLE);
            gridArea.setVisibility(View.INVISIBLE);
            gridArea.setEnabled(false);
        }
        H5Log.e("TinyAppShareDialog", "share error: " + TinyAppShareUtils.getChannelByType2(shareType));
        jumpButton.setText("");
    }

    private void initUIContent() {
        if (patchRedirect != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initUIContent()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // 默认需要保存图片
        appId = H5Utils.getString(params, "appId");
        // The stored value is read without the appId. A missing value, null or anything other than
        // "0" turns the switch on.
        String savedAutoSaveImage = H5SharedPreferenceStorage.getInstance()
                .getString("tiny_share_auto_save_img");

        autoSaveImage = !TextUtils.equals(savedAutoSaveImage, "0");
        saveImageCheckIcon.setIconfontColor(autoSaveImage ? 0xff0099f1 : 0xffa0a0a0);
        saveImageCheckIcon.setIconByName(autoSaveImage
                ? "@com.alipay.mobile.antui:string/iconfont_checked"
                : "@com.alipay.mobile.antui:string/iconfont_unchecked");

        String templateTitle,templateDesc,templateAppIcon;
        // With custom share content, params' title, desc and imageUrl are used first, falling back
        // to appName, the app description and appIconUrl. Otherwise the app's own name and
        // description and appIconUrl are used.
        if (null != TinyAppService.get().getMixActionService() && TinyAppService.get().getMixActionService().isUseCustomShareContent(appId)) {
            //支持单独自定义分享内容
            templateTitle = H5Utils.getString(params, "title");
            templateDesc = H5Utils.getString(params, "desc");
            templateAppIcon = H5Utils.getString(params, "imageUrl");
            if(TextUtils.isEmpty(templateAppIcon)){
                templateAppIcon = H5Utils.getString(params, "appIconUrl");
            }
            if(TextUtils.isEmpty(templateTitle)){
                templateTitle = H5Utils.getString(params, "appName");
            }
            if(TextUtils.isEmpty(templateDesc)){
                templateDesc = TinyappUtils.getAppDesc(appId, null);
            }
        } else {
            templateTitle = TinyappUtils.getAppName(appId, null);
            templateDesc = TinyappUtils.getAppDesc(appId, null);
            templateAppIcon = H5Utils.getString(params, "appIconUrl");
        }
        final String bgImgUrl = H5Utils.getString(params, "bgImgUrl");
        JSONObject extraParams = H5Utils.getJSONObject(params, "extraParams", new JSONObject());
        // A templateType of "1" in extraParams selects the star template and takes priority.
        // Otherwise shareTemplateType "qrcode" selects the qrcode template, and anything else
        // gives the default template.
        isStarTemplate = "1".equals(H5Utils.getString(extraParams, "templateType"));
        isQrcodeTemplate = !isStarTemplate && TextUtils.equals(H5Utils.getString(params, "shareTemplateType"), "qrcode");
        if (isStarTemplate) {
            starTemplateView.setVisibility(View.VISIBLE);
            qrcodeTemplate.setVisibility(View.GONE);
            defaultTemplate.setVisibility(View.GONE);
            int size = (int) (20 * density);
            // The star template's small app icon is always loaded from appIconUrl, even when
            // custom share content set templateAppIcon to another image.
            TinyAppImageUtils.loadImage(H5Utils.getString(params, "appIconUrl"), size, size, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    if (bitmap != null) {
                        starAppIcon.setImageBitmap(bitmap);
                    }
                }
            });
            // The star template's texts come from extraParams, except the title. A missing key
            // gives a null string, which shows as empty text.
            starAppTitle.setText(templateTitle);
            starTemplateDesc.setText(H5Utils.getString(extraParams,"templateDesc"));
            int size0 = (int) (40 * density);
            TinyAppImageUtils.loadImage(H5Utils.getString(extraParams, "templateUserIcon"), size0, size0, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    if (bitmap != null) {
                        starUserIcon.setImageBitmap(bitmap);
                    }
                }
            });
            starUserName.setText(H5Utils.getString(extraParams,"templateUserName"));
            starUserDesc.setText(H5Utils.getString(extraParams,"templateUserDesc"));
            starUserSubDesc.setText(H5Utils.getString(extraParams,"templateUserSubDesc"));
        } else if (isQrcodeTemplate) {
            starTemplateView.setVisibility(View.GONE);
            qrcodeTemplate.setVisibility(View.VISIBLE);
            defaultTemplate.setVisibility(View.GONE);
            qrcodeAppTitle.setText(templateTitle);
            qrcodeAppDesc.setText(templateDesc);
        } else {
            starTemplateView.setVisibility(View.GONE);
            qrcodeTemplate.setVisibility(View.GONE);
            defaultTemplate.setVisibility(View.VISIBLE);
            appTitle.setText(templateTitle);
            appDesc.setText(templateDesc);
            // Only the default template loads templateAppIcon, at 46 dp. A null bitmap leaves the
            // icon empty.
            int size = (int) (46 * density);
            TinyAppImageUtils.loadImage(templateAppIcon, size, size, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    if (bitmap != null) {
                        appIcon.setImageBitmap(bitmap);
                    }
                }
            });
        }

        // Only the star and qrcode templates wait for cardLoader. Without a loader, iconLoaded
        // never becomes true, so save-image mode is never used for these templates.
        if ((isStarTemplate || isQrcodeTemplate) && cardLoader != null) {
            Callback<String> callback = new Callback<String>() {
                @Override
                public void callback(final String iconUrl) {
                    if (patchRedirect != null) {
                        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iconUrl}, this, patchRedirect, false, "callback(java.lang.String)", new Class[]{String.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    // The loaded icon goes to the code image of whichever template is active, and
                    // iconLoaded is set only when a bitmap actually arrives.
                    if (isStarTemplate) {
                        int size = (int) (54 * density);
                        TinyAppImageUtils.loadImage(iconUrl, size, size, new H5ImageListener() {
                            @Override
                            public void onImage(Bitmap bitmap) {
                                if (patchRedirect != null) {
                                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                if (bitmap !=null) {
                                    iconLoaded = true;
                                    starQrcodeAppIcon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else if (isQrcodeTemplate) {
                        int size = (int) (54 * density);
                        TinyAppImageUtils.loadImage(iconUrl, size, size, new H5ImageListener() {
                            @Override
                            public void onImage(Bitmap bitmap) {
                                if (patchRedirect != null) {
                                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                if (bitmap != null) {
                                    iconLoaded = true;
                                    qrcodeAppIcon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            };
            // The template is requested with params' "url" and the same icon chosen for the card
            // above.
            String templateUrl = H5Utils.getString(params, "url");
            cardLoader.loadCardTemplate(templateUrl, templateAppIcon, callback);
        }

        // 背景图路径
        Callback<String> callback = new Callback<String>() {
            @Override
            public void callback(final String data) {
                if (patchRedirect != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "callback(java.lang.String)", new Class[]{String.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // A background produced by bgImageLoader is kept in params as bgImgUrl, but only
                // when params had none of its own.
                if (TextUtils.isEmpty(bgImgUrl) && params != null) {
                    params.put("bgImgUrl", data);
                }
                TinyAppImageUtils.loadImage(data, new H5ImageListener() {
                    @Override
                    public void onImage(Bitmap bitmap) {
                        if (patchRedirect != null) {
                            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "onImage(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // The template spinner is hidden only when a bitmap arrives. A failed load
                        // leaves it visible, which keeps save-image mode off in onItemClick.
                        if (bitmap != null) {
                            templateLoadingIcon.cancelAnimation();
                            templateLoadingArea.setVisibility(View.GONE);
                            Matrix matrix = new Matrix();
                            // A portrait image is scaled to the template width and aligned to the
                            // top, and any extra height is cropped. For example, 600×800 into 756
                            // px gives a scale of 1.26, so the image becomes 756×1008 and is cut
                            // at 907. The zero-size guards avoid dividing by zero.
                            if (bitmap.getWidth() < bitmap.getHeight()) {
                                // 宽度填充满
                                if (bitmap.getWidth() > 0) {
                                    float scale = (float)templateWidth / bitmap.getWidth();
                                    matrix.setScale(scale, scale);
                                }
                            } else {
                                // 高度填充满，图片居中
                                if (bitmap.getHeight() > 0) {
                                    float scale = (float)templateHeight / bitmap.getHeight();
                                    matrix.setScale(scale, scale);
                                    // A landscape or square image is scaled to the template height
                                    // and centered horizontally. For example, 1200×800 into
                                    // 756×907 gives a scale of about 1.134, a width of about
                                    // 1360.5 and a shift of -(1360.5 - 756) / 2 ≈ -302.3 px.
                                    float x = -(scale * bitmap.getWidth() - templateWidth) / 2;
                                    matrix.postTranslate(x, 0);
                                }
                            }
                            snapshotImage.setImageBitmap(bitmap);
                            snapshotImage.setImageMatrix(matrix);
                        }
                    }
                });
            }
        };

        // 加载背景图逻辑(bgImgUrl不为空时，直接使用该模式显示背景图)
        if (TextUtils.isEmpty(bgImgUrl)) {
            // With no URL in params the background comes from bgImageLoader. When that loader is
            // also missing, no background loads and the template spinner keeps playing.
            if (bgImageLoader != null) {
                bgImageLoader.loadBgImage(H5Utils.getString(params, "bgImgFile"), callback);
            }
        } else {
            // A URL given in params is used at once by calling the same callback directly, so both
            // paths share the loading and scaling code.
            callback.callback(bgImgUrl);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        // Logs one exposure of the dialog with the appId each time the content is built, which is
        // once per onCreate.
        TinyAppLoggerUtils.markSpmExpose(context, "a192.b8548", map);//曝光分享弹窗
    }
}
