/*
 * Bottom-anchored dialog that lists recommended authors in a grid, all preselected, and follows
 * the selected ones in one batch call. The subjects list is shared by reference with
 * LcTalentGridAdapter: grid taps add or remove entries here, and the adapter reads the same list
 * to draw each check mark. The follow-all button sends whatever subjects remain and, on success,
 * posts a refresh message, while the skip button only closes the dialog. Each click is logged with
 * the spm prefix chosen in the constructor.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.BatchFollowModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;
import com.alipay.kbcontentprod.common.service.facade.model.follow.FollowSubject;
import com.alipay.kbcontentprod.common.service.rpc.request.BatchFollowRpcReq;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活号，引导关注
 */
public class LcFollowGuide extends AlertDialog implements View.OnClickListener {
    Context mContext;
    private List<ContentAuthorInfo> authors;
    /**
     * One FollowSubject per selected author, matched to an author when targetId equals its
     * contentAccountId; the adapter holds this same list object.
     */
    List<FollowSubject> subjects = new ArrayList<FollowSubject>();
    private GridView gridView;
    boolean hasTabsActivity;//不在HeadlineActivity中时为true
    LcTalentGridAdapter adapter;
    private MultimediaImageService imageService;
    /**
     * When the constructor picks no prefix, spm tags and click events start directly at c12353.
     */
    String spmPrefix = "";

    /**
     * Every non-null author starts out selected. The spm prefix depends on the host:
     * HeadlineActivity gets one prefix, otherwise only the LORREZO product id gets the other, and
     * any other host gets an empty prefix.
     */
    public LcFollowGuide(Context context, List<ContentAuthorInfo> authorInfos) {
        super(context);
        mContext = context;
        authors = authorInfos;
        initSubjects();
        hasTabsActivity = !(mContext instanceof HeadlineActivity);
        if (mContext instanceof HeadlineActivity) {
            spmPrefix = "a13.b1681.";
        } else {
            if (LoggerFactory.getLogContext() != null) {
                if (StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                    spmPrefix = "a13.b4184.";
                }
            }
        }
    }

    /**
     * authors must be non-null. Null entries are skipped, so they get no subject and start
     * unselected.
     */
    private void initSubjects() {
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        for (int i = 0; i < authors.size(); i++) {
            ContentAuthorInfo item = authors.get(i);
            if (item != null) {
                addSubject(item);
            }
        }
    }

    /**
     * Appends without checking for an existing entry; the grid tap handler calls it only after
     * finding no matching subject.
     */
    final void addSubject(ContentAuthorInfo item) {
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        //添加默认关注项
        FollowSubject subject = new FollowSubject();
        subject.targetId = item.contentAccountId;
        // Every subject is sent as a public-account target.
        subject.targetType = "PUBLIC_ACCOUNT";
        subjects.add(subject);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the host Activity is finishing are ignored, so no dismiss,
        // logging or RPC starts on a closing screen.
        if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (v.getId() == R.id.lc_follow_ignore) {
            //跳过
            dismiss();
            SpmMonitorWrap.behaviorClick(v.getContext(), spmPrefix + "c12353.d22575");
            return;
        }
        if (v.getId() == R.id.lc_follow_all) {
            //一键关注
            dismiss();
            SpmMonitorWrap.behaviorClick(v.getContext(), spmPrefix + "c12353.d22576");
            // An empty list means every author was deselected, so nothing is sent. For example,
            // with three authors and two unchecked, one subject is sent.
            if (subjects != null && subjects.size() > 0) {
                BatchFollowRpcReq request = new BatchFollowRpcReq();
                request.action = 1;
                request.targets = subjects;
                BatchFollowModel model = new BatchFollowModel(request);
                // RpcExecutor receives the host cast to Activity, so this path expects mContext to
                // be one.
                RpcExecutor executor = new RpcExecutor(model, (Activity) mContext);
                executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                    @Override
                    public void onSuccess(RpcExecutor executor, Object result, boolean isTrain) {
                        O2OLog.getInstance().debug("LcFollowGuide", "onSuccess");
                        // 刷新
                        LcRefreshMessage msg = new LcRefreshMessage();
                        // On success, a refresh message with label "chosen" is posted through
                        // RouteManager for its subscribers; the failure callbacks below only log.
                        msg.labelId = "chosen";
                        RouteManager.getInstance().post(msg);
                    }

                    @Override
                    public void onFailed(RpcExecutor executor, String bizCode, String errorMsg, boolean isTrain) {
                        O2OLog.getInstance().warn("LcFollowGuide", "onFailed, bizCode=" + bizCode + ",bizMsg=" + errorMsg);
                    }

                    @Override
                    public void onGwException(RpcExecutor executor, int gwErrorCode, String gwMemo) {
                        O2OLog.getInstance().error("LcFollowGuide", "onGwException, gwCode=" + gwErrorCode + ",gwMsg=" + gwMemo);
                    }
                });
                executor.run();
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.lc_follow_guide, null);
        //set dimen
        int paddY = CommonUtils.dp2Px(100);
        // The window spans the full width and the screen height minus 100 dp, anchored at the
        // bottom with a 0.6 dim behind it. For example, a 2000 px screen at 3x density gives 2000
        // − 300 = 1700 px.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight() - paddY);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().dimAmount = 0.6f;
        //set content view
        setContentView(root);
        // Touching outside does not close the dialog; the skip and follow-all buttons are the
        // paths that call dismiss.
        setCanceledOnTouchOutside(false);
        //关闭
        View ignoreView = root.findViewById(R.id.lc_follow_ignore);
        ignoreView.setOnClickListener(this);
        //全关注
        View followAll = root.findViewById(R.id.lc_follow_all);
        followAll.setOnClickListener(this);
        imageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);

        gridView = (GridView) findViewById(R.id.talent_grid);
        // The adapter receives the same authors and subjects lists, so the toggles made in the
        // handler below are what it draws on the next bind.
        adapter = new LcTalentGridAdapter(mContext, R.layout.lc_check_talent_item, authors, subjects);
        adapter.setOnGridItemClickListener(new LcTalentGridAdapter.OnGridItemClickListener() {

            public void onClick(View view, int position) {
                // isFastClick filters rapid repeated taps, so a double tap does not toggle twice.
                if (!CommonUtils.isFastClick()) {
                    SpmMonitorWrap.behaviorClick(view.getContext(), spmPrefix + "c12353.d22577_" + (position + 1));
                    ContentAuthorInfo author = adapter.getItem(position);
                    ImageView checkView = (ImageView) view.findViewById(R.id.talent_check);
                    boolean hasRemove = false;
                    // The first subject matching this author is removed and the icon shows
                    // unchecked. With no match, the author is appended and the icon shows checked.
                    // Example: subjects [A, B]; tapping A gives [B], and tapping A again gives [B,
                    // A].
                    if (subjects != null && subjects.size() > 0) {
                        for (int i = 0; i < subjects.size(); i++) {
                            FollowSubject followSubject = subjects.get(i);
                            if (followSubject != null && StringUtils.equals(followSubject.targetId, author.contentAccountId)) {
                                subjects.remove(i);
                                hasRemove = true;
                                checkView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lc_follow_cancel));
                                break;
                            }
                        }
                    }
                    if (!hasRemove) {
                        addSubject(author);
                        checkView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lc_follow_check));
                    }
                }
            }
        });
        if (imageService != null) {
            // optimizeView is applied only when the image service was found.
            imageService.optimizeView(gridView, null);
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        SpmMonitorWrap.setViewSpmTag(spmPrefix + "c12353.d22575", ignoreView);
        SpmMonitorWrap.setViewSpmTag(spmPrefix + "c12353.d22576", followAll);
    }
}
