/*
 * Opens a favorite according to its type. Most types start a detail activity with the item as
 * "favorite_obj". Link-like and mini-app types go through AlipayUtils.openUrl, and videos open in
 * the PhotoService media browser. That browser's long-press menu can share the item through
 * SendMessageInfo or delete it: first locally, through an executor from WorkExecutorFactory, then
 * on the server by RPC, followed by a local refresh broadcast. The other methods start
 * FavoriteSearchActivity, scoped to a chat when a MsgAttachModel is given, or the text editing
 * screen.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteImageItemActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteLocDetailActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteSearchActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteSightItemActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteTextItemActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteTextItemModifiedActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteVocItemActivity;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.model.MsgAttachModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class IntentWork {

    /**
     * Dispatches on vo.type with exact, case-sensitive matches; a type not listed, or a null one,
     * does nothing. vo must not be null, and for the VIDEO branch neither may vo.gmtCreateDate.
     */
    public static void openFavoriteItem(final Activity activity, final MyCollectionVO vo) {
        if (TextUtils.equals(vo.type, "TEXT")) {
            // TEXT
            Intent intent = new Intent(activity, FavoriteTextItemActivity.class);
            intent.putExtra("favorite_obj", vo);
            // Detail screens receive the whole item as the "favorite_obj" extra and are started
            // through AlipayUtils.startIntentForTopApp rather than activity.startActivity.
            AlipayUtils.startIntentForTopApp(intent);
        } else if (TextUtils.equals(vo.type, "IMAGE")) {
            // IMG
            Intent intent = new Intent(activity, FavoriteImageItemActivity.class);
            intent.putExtra("favorite_obj", vo);
            AlipayUtils.startIntentForTopApp(intent);
        } else if (TextUtils.equals(vo.type, "SIGHT")) {
            // SIGHT
            Intent intent = new Intent(activity, FavoriteSightItemActivity.class);
            intent.putExtra("favorite_obj", vo);
            AlipayUtils.startIntentForTopApp(intent);
        } else if (TextUtils.equals(vo.type, "VIDEO")) {
            // 视频直接使用媒体组件
            PhotoInfo info = new PhotoInfo(vo.link);
            info.setMediaType(2);
            info.setModifiedTime(vo.gmtCreateDate.getTime());
            long duration = 0;
            try {
                // objSource is rounded to a whole number and then scaled by 1000. For example,
                // "12.6" gives 12.6 + 0.5 = 13.1, which truncates to 13 and becomes 13000.
                duration = (long) (Double.parseDouble(vo.objSource) + 0.5);
            } catch (NumberFormatException | NullPointerException e) {
                // Missing or not a number: duration stays 0
            }
            info.setVideoDuration(duration * 1000);
            // store objId for later use
            info.setTag(vo.objId);
            // Width and height are required. A null or non-numeric value ends the whole open
            // silently, with no browser and no message, while a fractional value such as "720.9"
            // truncates to 720.
            try {
                info.setPhotoWidth((int) Double.parseDouble(vo.width));
                info.setPhotoHeight((int) Double.parseDouble(vo.height));
                info.setPhotoSize(-1);
            } catch (Exception e) {
                return;
            }
            // The media browser service is looked up in the micro application context by its
            // interface name.
            PhotoService photoService = (PhotoService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
            ArrayList<PhotoMenu> longMenus = new ArrayList<PhotoMenu>();
            // 创建长点击菜单
            PhotoMenu shareMenu = new PhotoMenu(activity.getString(R.string.send_to_friend), "share");
            PhotoMenu saveMenu = new PhotoMenu(activity.getString(R.string.save), "save");
            PhotoMenu deleteMenu = new PhotoMenu(activity.getString(R.string.delete_item), "delete");
            // 设置菜单可见支持
            shareMenu.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
            saveMenu.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
            deleteMenu.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
            // 添加菜单到集合
            longMenus.add(shareMenu);
            longMenus.add(saveMenu);
            longMenus.add(deleteMenu);
            // 图片浏览相关配置，传入bundle
            Bundle extParams = new Bundle();
            // 是否显示原图
            extParams.putBoolean("showOrigin", true);
            // 是否显示网格选项
            extParams.putBoolean("enableGridOption", false);
            // 是否通过directoryPath对图片进行分组显示
            extParams.putBoolean("enableGridGroup", false);
            // 图片浏览模式下是否显示顶部索引指示器
            extParams.putBoolean("showDotIndicator", false);
            // 图片浏览模式下是否显示数字索引指示器
            extParams.putBoolean("showTextIndicator", false);
            // 多图选择模式下，点击图片是否进入大图浏览
            extParams.putBoolean("browseGallery", true);
            // 图片浏览模式下，点击图片或者返回键是否直接退出
            extParams.putBoolean("previewClickExit", true);
            extParams.putInt("maxSelect", 10000);
            // 长点击菜单
            extParams.putParcelableArrayList("longClickMenu", longMenus);

            // The browser receives a one-item list, so the long-press handlers below always act on
            // the captured vo, not on currentMediaInfo.
            List<PhotoInfo> medias = new ArrayList<PhotoInfo>();
            medias.add(info);
            // activity must be a BaseActivity or a BaseFragmentActivity; anything else fails this
            // cast. The browser is given that activity's ActivityApplication.
            photoService.browsePhoto(activity instanceof BaseActivity ? ((BaseActivity) activity).getActivityApplication() :
                            ((BaseFragmentActivity) activity).getActivityApplication(), medias, extParams, new PhotoBrowseListener() {
                        @Override
                        public boolean onBottomMenuClick(Activity currentActivity, List<PhotoInfo> medias, PhotoMenu currentMenu) {
                            return false;
                        }

                        @Override
                        public boolean onPhotoDelete(List<PhotoInfo> mediaInfos, Bundle extData) {
                            return false;
                        }

                        @Override
                        public boolean onLongPressMenuClick(final Activity currentActivity, final PhotoInfo currentMediaInfo, PhotoMenu currentMenu) {
                            // Menus are told apart by the tags set when they were created. "share"
                            // and "delete" have branches here; "save" has none.
                            if (currentMenu.tag.equals("share")) {
                                // 分享功能
                                List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
                                list.add(vo);
                                // Shares a one-item list. Only success gives feedback, as a short
                                // toast; cancel and target selection do nothing here.
                                SendMessageInfo.shareCollections(list,
                                        new SocialSdkShareService.ShareResultHandler() {
                                            @Override
                                            public void onShareCanceled(Bundle bundle) {

                                            }

                                            @Override
                                            public void onShareSucceed(Bundle bundle) {
                                                // 分享成功
                                                Toast.makeText(activity, activity.getString(R.string.send_ok), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public boolean onTargetSelected(Activity activity, Bundle bundle) {
                                                return false;
                                            }
                                        });
                            } else if (currentMenu.tag.equals("delete")) {
                                // 删除功能
                                BaseExecutor executor = WorkExecutorFactory.createExecutor(new FavoriteDeleteDbModel(vo));
                                executor.listener = new BaseExecutor.BackgroundListener() {
                                    @Override
                                    public void onBgWorkSuccess(BaseExecutor exec, BaseExecutor.Info info) {
                                        // The toast uses the application context, while its text
                                        // is read from the captured activity.
                                        Context context = AlipayApplication.getInstance().getApplicationContext();
                                        Toast.makeText(context, activity.getString(R.string.delete_ok), Toast.LENGTH_SHORT).show();
                                        // 删除到服务器端
                                        BackgroundExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                RpcService service = AlipayUtils.getCommonService(RpcService.class);
                                                if (service == null) {
                                                    // With no RpcService available, the failure callback
                                                    // is reused so the delete-failed toast appears.
                                                    onBgWorkFailed(null, null);
                                                } else {
                                                    List<MyCollectionVO> deleteVOList = new ArrayList<MyCollectionVO>();
                                                    deleteVOList.add(vo);
                                                    new FavoriteDeleteRpcModel(service, deleteVOList, false).submitDelete();
                                                }
                                            }
                                        });

                                        // 刷新列表
                                        Intent intent = new Intent("com.alipay.android.phone.personalapp.favorite.refresh.video");
                                        intent.putExtra("favorite_is_deleted", true);
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                    }

                                    @Override
                                    public void onBgWorkFailed(BaseExecutor exec, BaseExecutor.Info info) {
                                        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(),
                                                activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                                    }
                                };
                                // The listener is assigned before execute, so it is already in
                                // place when the result is posted.
                                executor.execute();
                            }
                            // Every long-press click, handled or not, returns false.
                            return false;
                        }
                    }
            );
        } else if (TextUtils.equals(vo.type, "GEO")) {
            // GEO
            Intent intent = new Intent(activity, FavoriteLocDetailActivity.class);
            intent.putExtra("favorite_obj", vo);
            AlipayUtils.startIntentForTopApp(intent);
        } else if (TextUtils.equals(vo.type, "AUDIO")) {
            // AUDIO
            Intent intent = new Intent(activity, FavoriteVocItemActivity.class);
            intent.putExtra("favorite_obj", vo);
            AlipayUtils.startIntentForTopApp(intent);
        } else if (TextUtils.equals(vo.type, "LINK") ||
                TextUtils.equals(vo.type, "CI") ||
                TextUtils.equals(vo.type, "MUSIC")) {
            // 打开链接
            AlipayUtils.openUrl(vo.link);
        } else if (TextUtils.equals(vo.type, "AA") ||
                TextUtils.equals(vo.type, "AR") ||
                TextUtils.equals(vo.type, "SOS") ||
                TextUtils.equals(vo.type, "BORROW") ||
                TextUtils.equals(vo.type, "PT")) {
            // 微应用点击打开微应用
            AlipayUtils.openUrl(vo.link);
        }
    }

    /**
     * The search page: over one chat's favorites when the page was opened from a chat (model),
     * over all of them otherwise.
     */
    public static void startSearch(Activity activity, MsgAttachModel model) {
        // A non-null model hands off entirely to openChatSearch; with null, the search screen
        // starts with no extras.
        if (model != null) {
            openChatSearch(activity, model);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteSearchActivity.class);
        AlipayUtils.startIntentForTopApp(intent);
    }

    /**
     * The chat ids are always put as extras, even when null. The display extras depend on
     * userType: "1" adds displayName and chatHeaderUrl; any other non-empty value adds groupName,
     * groupLogo and memberCount; an empty or null userType adds none.
     */
    public static void openChatSearch(Activity activity, MsgAttachModel model) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteSearchActivity.class);
        intent.putExtra("chatUserId", model.userId);
        intent.putExtra("chatUserType", model.userType);
        intent.putExtra("groupId", model.groupId);

        if (!TextUtils.isEmpty(model.userType) && TextUtils.equals(model.userType, "1")) {
            intent.putExtra("displayName", model.name);
            intent.putExtra("chatHeaderUrl", model.logo);
        } else {
            if (!TextUtils.isEmpty(model.userType)) {
                intent.putExtra("groupName", model.name);
                intent.putExtra("groupLogo", model.logo);
                intent.putExtra("memberCount", model.num);
            }
        }
        AlipayUtils.startIntentForTopApp(intent);
    }

    /**
     * Always sets from_favorite_home to false. When vo is null, the screen starts without a
     * "favorite_obj" extra.
     */
    public static void openModifiedTextItem(Activity activity, MyCollectionVO vo) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteTextItemModifiedActivity.class);
        intent.putExtra("from_favorite_home", false);
        if (vo != null) {
            intent.putExtra("favorite_obj", vo);
        }
        AlipayUtils.startIntentForTopApp(intent);
    }
}
