/*
 * Full-screen preview of a favorited image passed in the intent. onCreate first checks that the
 * item has positive numeric dimensions and that the image service exists, and otherwise toasts an
 * error and finishes. It then builds a translucent title bar whose right button toggles a share or
 * save menu, and loads the image link into a zoomable PhotoView. The title bar and status bar
 * share one semi-transparent colour, and onPostResume makes the navigation bar translucent.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageBigQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.photo.view.PhotoView;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;

import java.util.ArrayList;
import java.util.List;

public class FavoriteImagePreviewActivity extends BaseActivity implements ActivityStatusBarSupport {
    AUTitleBar                      titleBar;
    APPopMenu                       popMenu;

    MyCollectionVO                  collection;

    private Drawable                defaultImage;

    private PhotoView               photoView;

    private int                     imageWidth;
    private int                     imageHeight;

    MultimediaImageService          imageService;

    /**
     * Used both as the title bar background and as the status bar colour, so the two match.
     */
    @ColorInt
    final static int                maskColor = Color.parseColor("#33000000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_image_preview_activity);

        //解析intent，获取collection
        if (!hasValidImage()) {
            showErrorAndFinish(getString(R.string.image_preview_error));
            return;
        }

        defaultImage = getResources().getDrawable(R.drawable.def_img);
        imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        if (imageService == null) {
            showErrorAndFinish(getString(R.string.image_preview_error));
            return;
        }

        //设置标题栏
        ArrayList<PopMenuItem> lists = new ArrayList<PopMenuItem>();
        PopMenuItem item1 = new PopMenuItem(getString(R.string.send_to_friends), R.drawable.share_friends);
        PopMenuItem item2 = new PopMenuItem(getString(R.string.store_pic), R.drawable.paste_img);
        lists.add(item1);
        lists.add(item2);
        popMenu = new APPopMenu(this, lists);
        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {

            @Override
            public void onItemClick(int id) {
                // The ids follow the order of the items added above: 0 shares and 1 saves to the
                // album.
                switch (id) {
                    case 0: {
                        final List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
                        list.add(collection);
                        SendMessageInfo.shareCollections(list, shareHandler);
                        break;
                    }
                    case 1: {
                        // Looks up the cached big image by link alone, with no size. On success it
                        // shows the toast and then copies the cached file path into the camera
                        // album.
                        APImageBigQuery query = new APImageBigQuery(collection.link);
                        APImageQueryResult queryResult = imageService.queryImageFor(query);
                        boolean isQuerySuccess = queryResult != null && queryResult.success;
                        if (isQuerySuccess) {
                            toast(getString(R.string.store_ok), 0);
                            AlipayUtils.copyToCameraAlbum(queryResult.path);
                        } else {
                            toast(getString(R.string.store_error), 0);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popMenu.getPopWindow().isShowing()) {
                    popMenu.dismiss();
                } else {
                    popMenu.showAsDropDownRight(titleBar.getRightButton());
                }
            }
        });
        titleBar.setColorWhiteStyle();
        titleBar.setBackgroundDrawable(new ColorDrawable(maskColor));

        photoView = (PhotoView) findViewById(R.id.iv_content);
        imageService.loadImage(collection.link, photoView, defaultImage, 0, 0, "Favorite_20000245");
    }

    /**
     * Only a successful share gives feedback, as a toast; cancelling does nothing, and
     * onTargetSelected returns false.
     */
    SocialSdkShareService.ShareResultHandler shareHandler = new SocialSdkShareService.ShareResultHandler() {

        @Override
        public boolean onTargetSelected(Activity arg0, Bundle arg1) {
            return false;
        }

        @Override
        public void onShareSucceed(Bundle bundle) {
            toast(getString(R.string.send_ok), 0);

        }

        @Override
        public void onShareCanceled(Bundle arg0) {

        }
    };

    /**
     * Returns true only when the intent carries a collection whose width and height both parse and
     * truncate to values above zero. For example, "0.5" becomes 0 and the image is rejected. A
     * null intent or a missing extra also gives false.
     */
    private boolean hasValidImage() {
        boolean isValid = false;
        Intent intent = getIntent();
        if (intent != null) {
            collection = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
            if (collection == null) {
                return false;
            }
            //检查宽度和高度
            try {
                imageWidth = (int) Double.parseDouble(collection.width);
                imageHeight = (int) Double.parseDouble(collection.height);
                isValid = imageWidth > 0 && imageHeight > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return isValid;
    }

    private void showErrorAndFinish(String message) {
        // Uses the application context rather than the activity that is about to finish.
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        //设置导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    public int getStatusBarColor() {
        return maskColor;
    }

}
