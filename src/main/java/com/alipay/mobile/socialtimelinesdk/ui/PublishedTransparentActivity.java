/*
 * Shows a single-choice menu of publish types over a transparent screen and forwards the chosen
 * index to the publish service. Text, picture and video thumbnails come from the intent extras.
 * Any that are blank are filled from `ConfigHelper` when it holds configuration. The menu is
 * opened in `onResume`. Cancelling or dismissing it finishes the activity.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.utils.SingleChoiceManager;

import java.util.List;

public class PublishedTransparentActivity extends BaseActivity{
    private SocialSdkTimelinePublishService publishService;
    private SingleChoiceContextMenu menu;
    /**
     * The intent's extras, or a new Bundle when the intent has none. May gain a `placeholder`
     * entry, and is passed whole to `jump2Published`.
     */
    private Bundle extras;
    private ConfigHelper configHelper;
    private List<SingleChoiceContextMenu.MenuItem> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent;
        Bundle bundle;
        String textStr = null;
        String thumb = null;
        String videoThumb = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_published_layout);

        intent = getIntent();
        if(intent !=null){
            bundle = intent.getExtras();
            if(bundle != null){
                extras = bundle;
                // The video thumbnail is read from the `cap` key.
                textStr = extras.getString("text");
                thumb = extras.getString("thumb");
                videoThumb = extras.getString("cap");
            }else{
                extras = new Bundle();
            }
        }
        configHelper = new ConfigHelper();
        configHelper.loadConfig();
        // Config is consulted only when the action-sheet or card config is non-empty. Intent
        // values win and config fills only blank ones; for example, an empty `thumb` extra takes
        // the config `pic` value.
        if(!configHelper.actionSheetConfig.isEmpty() || !configHelper.isCardConfigEmpty()){
            if(TextUtils.isEmpty(textStr)){
                textStr = configHelper.getConfig("text");
            }

            if(TextUtils.isEmpty(thumb)){
                thumb = configHelper.getConfig("pic");
            }

            if(TextUtils.isEmpty(videoThumb)){
                videoThumb = configHelper.getConfig("video");
            }

            // The placeholder goes into the forwarded extras rather than into the menu.
            String viewPlaceHolder = configHelper.getConfig("publish_view_placeholder");
            if(!TextUtils.isEmpty(viewPlaceHolder)){
                extras.putString("placeholder", viewPlaceHolder);
            }
        }
        publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        menu = new SingleChoiceContextMenu(this);

        // Menu entries are derived from the three merged strings.
        menuItems = SingleChoiceManager.buildMenuItems(this, textStr, thumb, videoThumb);
        // Cancel and dismiss both finish, so however the menu closes, the transparent activity
        // closes with it.
        menu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                finish();
            }
        });
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `onResume` can run more than once. The `isShowing` check keeps a second dialog from
        // opening over the first.
        if(!this.isFinishing()){
            if(!menu.isShowing()){
                try {
                    menu.showDialog(null, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener(){
                        @Override
                        public void onItemClick(int itemIndex) {
                            // The menu's item index is passed through unchanged together with the
                            // extras.
                            publishService.jump2Published(itemIndex, extras);
                        }
                    });
                }
                catch (Exception e){
                    // A failure to show the menu is only logged.
                    SocialLogger.error("tm", e);
                }

            }
        }
    }
}
