/*
 * Lets the user reorder installed emoticon packages by dragging rows, and saves the new order from
 * the title bar's right button. onCreate sets up the title bar, then the list and its tip header,
 * and then registers for package-list changes from EmotionDataManager; onDestroy unregisters. Each
 * drop goes through the adapter's dragItem and sets isDragChanged. A change notice from the data
 * manager reloads the list into the adapter and rechecks the header. The right button writes
 * mEmoiPackageModelList back to the data manager only if a drop happened, then finishes.
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.emotion.adapter.EmotionSortAdapter;
import com.alipay.mobile.emotion.drag.DragSortListView;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

public class EmotionSortActivity extends BaseActivity implements
                                                     EmotionDataManager.OnChangeEmoiPackageListListener {

    private DragSortListView                          mDragSortListView;
    private EmotionSortAdapter                        mDragSortAdapter;
    private TextView                                  headerView;
    private List<EmoiPackageModel>                    mEmoiPackageModelList;
    /**
     * Set by each drop and cleared when the order is saved, so pressing the right button without
     * any drag writes nothing back.
     */
    private boolean                                   isDragChanged = false;

    private final DragSortListView.DropListener       DropListener  = new DragSortListView.DropListener() {
                                                                        @Override
                                                                        public void drop(int from,
                                                                                         int to) {
                                                                            mDragSortAdapter
                                                                                .dragItem(from, to);
                                                                            isDragChanged = true;
                                                                        }
                                                                    };

    /**
     * Hides the tip header when the package list is null or empty and shows it otherwise; does
     * nothing before the header has been inflated.
     */
    private void showHeader() {
        if (null != headerView) {
            if (null == mEmoiPackageModelList || mEmoiPackageModelList.isEmpty())
                headerView.setVisibility(View.GONE);
            else
                headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnChange(EmotionConstants.ChangeType type, final int pkgId) {
        // The change type and package id are ignored: every notice reloads the whole list from the
        // data manager, and the adapter and header updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();
                mDragSortAdapter.setmEmoiPackageModelList(mEmoiPackageModelList);
                mDragSortAdapter.notifyDataSetChanged();
                showHeader();
            }
        });
    }

    void initContent() {
        AUTitleBar mTitleBar = (AUTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitleText(getString(R.string.emotion_sort_title));
        mTitleBar.setRightButtonText(getString(R.string.complete));
        mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order is saved first, then the screen closes; leaving by any other route
                // skips updateEmoiPkgOrder, so drags made before that are not written back.
                updateEmoiPkgOrder();
                finish();
            }
        });
    }

    void initListView() {
        mDragSortListView = (DragSortListView) findViewById(R.id.dslv_emoi_sort_list);
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();

        //add emoji manager header view
        View headerView = getLayoutInflater().inflate(R.layout.emotion_manager_list_header , null);
        // The local headerView is the inflated row; the field keeps only its tip TextView, which
        // showHeader toggles.
        this.headerView = (TextView) headerView.findViewById(R.id.tip);
        this.headerView.setText(getString(R.string.sort_tips));
        mDragSortListView.addHeaderView(headerView);
        // showHeader reads mEmoiPackageModelList, so it runs after the list is fetched.
        showHeader();

        mDragSortAdapter = new EmotionSortAdapter(this, mEmoiPackageModelList);
        mDragSortListView = (DragSortListView) findViewById(R.id.dslv_emoi_sort_list);
        mDragSortListView.setAdapter(mDragSortAdapter);
        mDragSortListView.setDropListener(DropListener);
        
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        multimediaImageService.optimizeView(mDragSortListView, null);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion_sort_activity);
        initContent();
        // Both init methods look up views in the inflated layout, so they run after
        // setContentView; the listener is registered last, once the adapter used by OnChange
        // exists.
        initListView();

        EmotionDataManager.getInstence().registerListener(this);
    }

    @Override
    protected void onDestroy() {
        EmotionDataManager.getInstence().unRegisterListener(this);
        super.onDestroy();
    }

    private void updateEmoiPkgOrder() {
        if (isDragChanged) {
            isDragChanged = false;
            // Saves the list this activity holds; the reordering itself was applied through the
            // adapter's dragItem.
            EmotionDataManager.getInstence().setEmoiPackageModelList(mEmoiPackageModelList);
        }
    }
}
