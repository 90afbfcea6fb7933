/*
 * Shows a drawer that slides down from the top, listing cells that TransformerEngine renders under
 * the tag in mTransformerTag. newInstance stores the show type, and onCreate reads it and fills
 * the tag. onCreateView inflates the layout, starts the engine with a template, binds its adapter
 * to the list, expands every group and plays the slide-in. Each lifecycle callback forwards to the
 * engine with the same tag, so the tag must be filled before onCreateView. Tapping the outside
 * area slides the drawer back up and posts bus events; the fragment does not remove itself here.
 */
package com.belrovia.wealth.stock.portfolio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.tftemplate.DrawerDefaultTemplate;
import com.belrovia.wealth.stock.portfolio.util.NoMultiClickListener;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.config.api.Slider;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerListView.TransformerExpandableListView;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.HashSet;
import java.util.Set;

public class DrawerFragment extends Fragment {

    private static final String TAG = "DrawerFragment";
    /**
     * One identity object per fragment; parseArgs sets its fields and every engine call passes it.
     */
    private final  TransformerTagIdentity        mTransformerTag         = new TransformerTagIdentity();
    /**
     * When true, the bundled default template is used even if a newer stored one exists.
     */
    private        boolean                       isUseDefault            = false;
    private        View                          targetView;
    private        TransformerExpandableListView mListView;
    private        TransformerExpandableListAdapter mTransformerAdapter;
    private String mShowType;

    /**
     * Opens each group the engine reports for this tag, so child cells show without a tap. It must
     * run after the adapter is set; on the first exception it logs and stops expanding the rest.
     */
    private void expandGroups() {
        int groupCount = TransformerEngine.INSTANCE.getDisplayGroupCount(mTransformerTag);
        for (int i = 0; i < groupCount; i++) {
            try {
                if (mListView != null) {
                    mListView.expandGroup(i);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e.toString());
                break;
            }

        }
    }

    /**
     * Picks the template: the stored one for this tag, unless there is none or its lastModified is
     * older than the bundled default's, in which case the default is used. For example, a stored
     * 100 against a default 200 picks the default, and a stored 300 keeps the stored one. It then
     * builds the cell factory and an engine config whose slider covers the drawer's one cell type,
     * whose cutter is given mShowType and whose exposure tracking reads the list view, and hands
     * all of them to the engine.
     */
    private void initTransformer() {
        TransformerTemplateToRenderModel currentTemplate = TransformerTemplateStorage.INSTANCE.getCurrentTemplate(mTransformerTag);
        TransformerTemplateToRenderModel defaultTemplate = DrawerDefaultTemplate.getTemplateModel();
        if (null == currentTemplate) {
            currentTemplate = defaultTemplate;
        } else if (currentTemplate.lastModified < defaultTemplate.lastModified) {
            currentTemplate = defaultTemplate;
        }

        TransformerTemplateToRenderModel toUse = null;

        if(isUseDefault){
            toUse = defaultTemplate;
        }else{
            toUse = currentTemplate;
        }

        DrawerCellFactory factory = new DrawerCellFactory(mTransformerTag, mListView);

        Set<String> origin = new HashSet<String>();
        // Must match the type name DrawerCellFactory supports.
        origin.add("PORTFOLIO_MINUTE_TREND");
        Slider slider = new Slider(origin);

        TransformerConfigInfo configInfo = new TransformerConfigInfo.Builder()
                .isAutoExposure(true)
                .setSlider(slider)
                .setRenderModelCutter(new DrawerTemplateCutter(mShowType))
                .setExposureHelper(new ITransformerConfigExposureHelper() {
                    @Override
                    public View getAdapterView() {
                        return mListView;
                    }
                })
                .isForceDefaultTemplate(true)
                .build();

        TransformerEngine.INSTANCE.initTemplateEngine(getActivity(), mTransformerTag, toUse, factory, configInfo);
    }

    /**
     * The show type goes through the arguments bundle so that it survives the system recreating
     * the fragment.
     */
    public static DrawerFragment newInstance(String showType) {
        DrawerFragment fragment = new DrawerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("showType", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty or missing show type falls back to "SH". The three tag values are only set when
     * arguments exist, which newInstance always supplies.
     */
    private void parseArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowType = bundle.getString("showType");

            if (TextUtils.isEmpty(mShowType)) {
                mShowType = "SH";
            }
            mTransformerTag.setTemplateTag("TREND");
            mTransformerTag.setPageTag("STOCK_PORTFOLIO");
            mTransformerTag.setTypeTag("TREND");
        }
    }

    /**
     * Moves target vertically by fractions of its own height, from startY to endY, where -1.0 is
     * one full height above its place and 0.0 is its place. Fill-after keeps the view at the end
     * position when the 300 ms animation ends, so after a slide-out it stays off-screen. A click
     * and an exposure are tracked on every call, for slide-in and slide-out alike.
     */
    private void slideAnimation(View target, float startY, float endY, Animation.AnimationListener listener) {
        SpmTracker.click(this, "SJS64.b1896.c19521.d35388", Constants.MONITOR_BIZ_CODE);
        SpmTracker.expose(this, "SJS64.b1896.c19521.d35388", Constants.MONITOR_BIZ_CODE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, startY, TranslateAnimation.RELATIVE_TO_SELF,
                endY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        target.startAnimation(animation);
        animation.setAnimationListener(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params only; the view is not attached here, because the
        // fragment manager adds it.
        targetView = inflater.inflate(R.layout.portfolio_drawer_view_fragment, container, false);

        mListView = (TransformerExpandableListView) targetView.findViewById(R.id.drawer_list_view);
        // Removes the default expand and collapse arrow from group rows.
        mListView.setGroupIndicator(null);

        // The engine must be initialized for this tag before its adapter can be fetched.
        initTransformer();
        mTransformerAdapter = (TransformerExpandableListAdapter) TransformerEngine.INSTANCE
                .getTransformerAdapter(mTransformerTag);
        mListView.setAdapter(mTransformerAdapter);
        expandGroups();
        slideIn();

        View outsideView =  targetView.findViewById(R.id.view_outside);
        outsideView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                slideOut();
            }
        });
        return targetView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine's state for this tag once the fragment is destroyed.
        TransformerEngine.INSTANCE.onTransformerOnDestroy(mTransformerTag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        TransformerEngine.INSTANCE.onTransformerOnPause(mTransformerTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        TransformerEngine.INSTANCE.onTransformerOnResume(mTransformerTag, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        TransformerEngine.INSTANCE.onTransformerOnStart(mTransformerTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        TransformerEngine.INSTANCE.onTransformerOnStop(mTransformerTag);
    }

    public void slideIn() {
        if (targetView != null) {
            slideAnimation(targetView, -1.0f, 0.0f, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void slideOut() {
        if (targetView != null) {
            slideAnimation(targetView, 0.0f, -1.0f, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Posted as soon as the slide-out begins, with no payload.
                    EventBusManager.getInstance().post(null, "PORTFOLIO_MINUTE_TRENDEVENT_REQUEST_CURRENT_ITEM");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //滑动动画结束,开始移除抽屉
                    EventBusManager.getInstance().post(null, "PORTFOLIO_REMOVE_DRAWERFRAGMENT");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

}
