/*
 * A banner for a private-message guide tip. loadTipsData chooses between a tip passed in and the
 * one stored locally for the user, may swap the logo for the contact's latest head image, and then
 * posts refreshTipsView to the UI thread. refreshTipsView fills the icon, title, description and
 * button from the template, hides empty parts, and routes clicks through SchemeService. A long
 * press offers an ignore menu: choosing it hides the banner, marks the tip ignored in local
 * storage, and sends a close request to the server in the background. PrivateTipsUpdate reloads
 * from local storage using the public userId field.
 */
package com.alipay.mobile.chatapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.syncup.SyncUpManager;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateTipsObjDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PrivateTipsView extends APRelativeLayout {
    /**
     * Child views bound in init from the inflated stub layout, then filled by refreshTipsView on
     * each refresh.
     */
    protected APImageView icon;
    protected APTextView title;
    protected APTextView desc;
    protected APTextView button;

    /**
     * context对象
     */
    Context context;

    /**
     * 私信引导的dao
     */
    PrivateTipsObjDaoOp tipsDao;

    /**
     * 图片服务
     */
    private MultimediaImageService imageService;

    /**
     * PrivateTipsUpdate passes this value to loadTipsData, so it must hold the user id before a
     * change notification arrives.
     */
    public String userId;
    public DataSetNotificationService notificationService;
    public PrivateTipsUpdate tipsUpdate;

    /**
     * Each constructor keeps the context, which is used for inflating and is later cast to
     * Activity, then calls init.
     */
    public PrivateTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PrivateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PrivateTipsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.stub_activity_private_tips, this);
        icon = (APImageView) this.findViewById(R.id.private_exhibition_icon);
        title = (APTextView) this.findViewById(R.id.private_exhibition_title);
        desc = (APTextView) this.findViewById(R.id.private_exhibition_desc);
        button = (APTextView) this.findViewById(R.id.private_exhibition_btn);
        // The image and notification services are looked up once from the micro application
        // context and reused for every refresh.
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        tipsUpdate = new PrivateTipsUpdate();
    }

    /**
     * 刷新私信引导
     */
    public final void refreshTipsView(final PrivateTipsObj object, final PrivateTipsObj.TemplateInfo template) {
        // The banner is hidden when there is no tip, when the tip was ignored, or when it has no
        // template; otherwise every child view is updated below.
        if (object == null || object.hadIgnore || template == null) {// 不显示私信引导条
            setVisibility(View.GONE);
            return;
        }

        LoggerFactory.getTraceLogger().info("SocialSdk_private", "显示私信引导条");
        // This makes the banner visible and installs the long-press ignore menu for this specific
        // tip object.
        initRootLayout(object);

        Drawable defaultDrawable = getResources().getDrawable(R.drawable.private_exhibition_img);
        // A bundled drawable is passed as the default image for the remote logo.
        imageService.loadImage(template.logo, icon, defaultDrawable, MultiCleanTag.ID_ICON);
        if (!TextUtils.isEmpty(template.infoAction)) {
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeService ss = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    ss.process(Uri.parse(template.infoAction));
                }
            });
        }

        String titleStr = template.title;
        if (!TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.VISIBLE);
            // The title is rendered as HTML markup, while the description and button text below
            // are set as plain text.
            title.setText(Html.fromHtml(titleStr));
        } else {
            title.setVisibility(View.GONE);
        }

        String descStr = template.desc;
        if (!TextUtils.isEmpty(descStr)) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(descStr);
        } else {
            desc.setVisibility(View.GONE);
        }

        String buttonStr = template.actionName;
        if (!TextUtils.isEmpty(buttonStr)) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonStr);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeService ss = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    String url = template.action;
                    // The flag is appended only when the url doesn't already mention appClearTop;
                    // for example "x?a=1" becomes "x?a=1&appClearTop=false". An empty action is
                    // processed unchanged.
                    if (!TextUtils.isEmpty(url) && !url.contains("appClearTop")) {
                        url = url + "&appClearTop=false";
                    }
                    ss.process(Uri.parse(url));
                    LogAgentUtil.logSourceButtonClick();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化参数
     */
    private void initRootLayout(final PrivateTipsObj object) {
        // The long-press listener captures this object, so a later ignore updates the same
        // instance that refreshTipsView was given.
        setVisibility(View.VISIBLE);

        PrivateTipsView.this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //长按弹出忽略菜单
                SingleChoiceContextMenu myDialog = new SingleChoiceContextMenu((Activity) context);
                // The menu has a single entry with id 0, so onItemClick treats any selection as
                // "ignore" without checking position.
                List<SingleChoiceContextMenu.MenuItem> itemList = new ArrayList<SingleChoiceContextMenu.MenuItem>(1);
                SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
                menuItem.mItemId = 0;
                menuItem.mItemText = context.getString(R.string.ignore);
                itemList.add(menuItem);
                myDialog.showDialog(null, itemList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {

                    @Override
                    public void onItemClick(int position) {
                        // The banner is hidden immediately on the UI thread, while the store write
                        // and the server call run off it.
                        PrivateTipsView.this.setVisibility(View.GONE);

                        //异步写忽略标示
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The flag and time are set on the shared object before it is
                                // saved; tipsDao is the instance set by loadTipsData.
                                object.hadIgnore = true;
                                object.modifyTime = System.currentTimeMillis();
                                tipsDao.updateSinglePrivateTip(object);
                                //异步到服务器
                                JSONObject json = new JSONObject();
                                try {
                                    // The server identifies the tip to close by target uid, target
                                    // type and business type.
                                    json.put("toUid", object.toUid);
                                    json.put("toType", object.toType);
                                    json.put("bizType", object.bizType);
                                    SyncUpManager.getInstance().closePrivateTipsBySync(json.toString());
                                } catch (JSONException e) {
                                    LoggerFactory.getTraceLogger().error("SocialSdk_private", e);
                                }
                            }
                        });

                        LogAgentUtil.logSourceIgnoreClick();
                    }
                });
                return true;
            }
        });
    }

    /**
     * 加载私信引导
     */
    public final void loadTipsData(final PrivateTipsObj object, String userId) {
        // The DAO is fetched lazily on the first load and kept for later loads and for the ignore
        // handler.
        if (tipsDao == null) {
            tipsDao = UserIndependentCache.getCacheObj(PrivateTipsObjDaoOp.class);
        }

        PrivateTipsObj tempObject = tipsDao.queryUserPrivateTips(userId);
        PrivateTipsObj resultObject = object;
        // There are three cases. If no object is passed, the stored tip is used, and when that is
        // null too the banner hides. If both exist with equal userIdBizType, the passed object is
        // kept but takes the stored hadIgnore value, so an earlier ignore survives a server push.
        // Otherwise the passed object wins unchanged.
        if (object == null || (tempObject != null && TextUtils.equals(tempObject.userIdBizType, object.userIdBizType))) {
            if (object != null) {//同一个引导时，保留本地的忽略值
                object.hadIgnore = tempObject.hadIgnore;
            } else {//本次无值，使用本地数据
                resultObject = tempObject;
            }
        }

        //最新的
        setTag(resultObject);
        // The tag holds the tip that was chosen, and the template is read from it once so the logo
        // override below applies to the same instance that gets rendered.
        final PrivateTipsObj.TemplateInfo templateInfo = resultObject != null ? resultObject.getTemplateInfo() : null;
        // For "alipay" templates, infoId is looked up as a contact account, and a non-empty head
        // image url replaces the logo.
        if (templateInfo != null && TextUtils.equals(templateInfo.infoType, "alipay")) {//使用最新的通讯录头像
            AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
            ContactAccount contactAccount = aliAccountDaoOp.getAccountById(templateInfo.infoId);
            if (contactAccount != null && !TextUtils.isEmpty(contactAccount.headImageUrl)) {
                templateInfo.logo = contactAccount.headImageUrl;
            }
        }

        // loadTipsData queries storage and can be called off the main thread, as PrivateTipsUpdate
        // does, so the view update is posted to the UI thread. This requires an Activity context.
        final PrivateTipsObj finalTips = resultObject;//中间变量，供下面的匿名类使用
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTipsView(finalTips, templateInfo);
            }
        });
    }

    /**
     * 刷新数据通知监听
     */
    public class PrivateTipsUpdate implements DataContentObserver {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            // The uri and data are ignored. Every change triggers a background reload from local
            // storage only, passing null so the stored tip is chosen.
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    loadTipsData(null, userId);
                }
            });
        }
    }
}
