/*
 * Shows the user's emotion packages from the EmotionDataManager singleton in a list. The list has
 * a tip header and a footer with two entry rows. init builds the title bar, loads the list and
 * builds the list view, then registers a change listener whose callback refreshes the list;
 * onDestroy unregisters it. The title bar's right button opens the sort screen only when there are
 * at least two packages. Pressing back copies the shown custom emotion list from
 * CustomEmotionDataManager into EmotionDataManager.
 */
package com.alipay.mobile.emotion.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.emotion.adapter.EmotionManagerAdapter;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(resName = "emotion_manager_activity")
public class EmotionManagerActivity extends BaseActivity
{
    /**
     * Bound by id "titleBar", and initContent looks the view up again with findViewById.
     */
    @ViewById(resName = "titleBar")
    protected AUTitleBar mAPTitleBar;
    @ViewById(resName = "listview")
    protected APListView mListView;

    /**
     * Built in initListView. The listener is registered only after that, so refreshListView never
     * runs before the adapter exists.
     */
    private EmotionManagerAdapter mEmotionManagerAdapter;
    /**
     * Null until initData runs. It is the same list object given to the adapter, and
     * refreshListView replaces it as a whole instead of changing it.
     */
    private List<EmoiPackageModel> mEmoiPackageModelList = null;
    /**
     * Kept so showHeader can change the tip's visibility later. It is null until initListView
     * inflates the header, and showHeader checks for that.
     */
    private TextView headerView;

    private void initData()
    {
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();
    }

    private void initListView()
    {
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();
        mEmotionManagerAdapter = new EmotionManagerAdapter(this, mEmoiPackageModelList);

        //头部
        View headerLayout = getLayoutInflater().inflate(R.layout.emotion_manager_list_header, null);
        // Both the header and the footer are added before setAdapter at the end of this method.
        // Older ListView versions reject header views added after an adapter is set.
        headerView = (TextView) headerLayout.findViewById(R.id.tip);
        headerView.setText(getString(R.string.manage_tips));
        mListView.addHeaderView(headerLayout);

        // The tip shows only when there is at least one package. For example, an empty or null
        // list gives GONE and a list of three gives VISIBLE.
        showHeader();

        //底部
        View footerLayout = getLayoutInflater().inflate(R.layout.emotion_manager_list_footer, null);
        mListView.addFooterView(footerLayout);

        //我的自定义表情
        AUSingleTitleListItem my_custom_emotion_tv = (AUSingleTitleListItem) footerLayout.findViewById(R.id.tv_custom_emotion);
        my_custom_emotion_tv.setLeftText(getString(R.string.my_custom_emotion));
        my_custom_emotion_tv.setItemPositionStyle(17);
        my_custom_emotion_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.startH5OrActivty("alipays://platformapi/startapp?appId=20000999&path=favorite");
            }
        });

        //下载列表
        AUSingleTitleListItem download_list_tv = (AUSingleTitleListItem) footerLayout.findViewById(R.id.tv_download_list);
        download_list_tv.setLeftText(getString(R.string.download_list));
        download_list_tv.setItemPositionStyle(18);
        download_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.startActivity(null, EmotionDownListActivity_.class);
            }
        });

        // The adapter is set last, after both extra views are attached.
        mListView.setAdapter(mEmotionManagerAdapter);

        // The image service is found by its interface name in the framework's micro-application
        // context and is given the list view.
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        multimediaImageService.optimizeView(mListView, null);
    }

    private void showHeader() {
        if (headerView != null) {
            if ((mEmoiPackageModelList != null) && (!mEmoiPackageModelList.isEmpty())) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order is title bar, data, list view, then listener, so any change callback finds the
     * adapter and header already in place.
     */
    @AfterViews
    protected void init()
    {
        initContent();
        initData();
        initListView();

        EmotionDataManager.getInstence().registerListener(listener);
    }

    protected void initContent(){
        mAPTitleBar = (AUTitleBar)findViewById(R.id.titleBar);
        mAPTitleBar.setTitleText(this.getString(R.string.my_emotion));
        mAPTitleBar.setRightButtonText(this.getString(R.string.sort));
        mAPTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One package shows the "no sort" dialog, and two or more open
                // EmotionSortActivity.
                if(mEmoiPackageModelList.size()>1){
                    // 排序
                    Intent intent = new Intent(EmotionManagerActivity.this,
                            EmotionSortActivity.class);
                    // The activity is started through the micro-application context with mApp
                    // rather than with startActivity on this activity.
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                }else{
                    // 不需要排序
                    alert(getString(R.string.tips), getString(R.string.no_sort),
                            getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int which) {
                                    // The dialog has only a confirm button, which just closes it;
                                    // the other button arguments are null.
                                    dlg.dismiss();
                                }
                            }, null, null
                    );
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed. The false flag and the true flag are passed to the
        // managers as they are.
        EmotionDataManager.getInstence().setCustomEmotionModelVOList(CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerListener call in init, so the singleton keeps no reference to this
        // activity after it is destroyed.
        EmotionDataManager.getInstence().unRegisterListener(listener);
    }

    /**
     * The subclass's override posts this body to the UI thread and skips it once the activity is
     * finishing.
     */
    @UiThread
    protected void refreshListView()
    {
        // The list is read again and given to the adapter before notifyDataSetChanged. The header
        // is updated in between so its visibility follows the new list.
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();

        mEmotionManagerAdapter.setList(mEmoiPackageModelList);
        showHeader();
        mEmotionManagerAdapter.notifyDataSetChanged();
    }

    /**
     * changeType and index are ignored, so any change leads to a full refresh of the list.
     */
    private final EmotionDataManager.OnChangeEmoiPackageListListener listener = new EmotionDataManager.OnChangeEmoiPackageListListener() {
        @Override
        public void OnChange(EmotionConstants.ChangeType changeType, int index) {
            refreshListView();
        }
    };
}
