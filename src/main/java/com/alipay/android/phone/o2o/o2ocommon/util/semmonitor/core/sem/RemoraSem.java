/*
 * Records semantic click and exposure logs, either for views tagged with a SemInfo or for direct
 * calls with a page id and entity map. Tag state lives in the view's RemoraInfo through
 * getRemoraTag and setRemoraTag. Clicks are committed through mTrackerExecutor as a
 * SemClickTracker, while exposures are wrapped in a MergeTracker and handed to MergeCenter. A view
 * click also stores a semId/rid string on the top page's PageInfo, which getLastClickSemInfo reads
 * back.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.AbstractRemora;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.RemoraInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.behavor.Behavor.Builder;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.merge.MergeCenter;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.MergeTracker;

import java.util.Map;

public class RemoraSem extends AbstractRemora {
    private final String logTag = RemoraSem.class.getSimpleName();

    /**
     * The holder class is initialised on the first get(), so the instance is created lazily and
     * only once, with JVM class initialisation guarding concurrent first calls.
     */
    private static class LazyHolder {
        private static final RemoraSem instance = new RemoraSem();
    }

    /**
     * Reuses the view's existing RemoraInfo when present, so only the sem part is replaced and
     * other data in the tag survives. A null view is ignored.
     */
    private void setSemInfoToView(View view, SemInfo semInfo) {
        if (view != null) {
            RemoraInfo info = getRemoraTag(view);
            if (info == null) {
                info = new RemoraInfo();
            }
            info.setSemInfo(semInfo);
            setRemoraTag(view, info);
        }
    }

    public static final RemoraSem get() {
        return LazyHolder.instance;
    }

    @Override
    public void clearRemoraTag(View view) {
        // Keeps the RemoraInfo on the view and sets only its SemInfo to null, which makes click
        // and exposure return early afterwards.
        setSemInfoToView(view, null);
    }

    @Override
    public void click(View view) {
        RemoraInfo info = getRemoraTag(view);
        if (info == null) {
            return;
        }
        SemInfo semInfo = info.getSemInfo();
        if (semInfo == null || TextUtils.isEmpty(semInfo.getSemId())) {
            return;
        }
        // With no top page, the click is still logged with an empty page id, and no lastClickSem
        // is stored.
        Object topPage = SpmTracker.getTopPage();
        SpmLogCator.debug(logTag, "topPage:" + topPage);
        String pageId = "";
        if (topPage != null) {
            //存lastClickSem
            TrackIntegrator.PageInfo pageInfo = TrackIntegrator.getInstance().getPageInfoByView(topPage);
            if (null != pageInfo) {
                pageInfo.lastClickSem = createSemInfo(semInfo.getSemId(), semInfo.getRpcId());
            }
            pageId = SpmTracker.getPageId(topPage);
        }

        Builder builder = getBehaviorBuilder(pageId, semInfo.getSemId(), semInfo.getBizCode(), 1,
                semInfo.getParam4());
        mTrackerExecutor.commitTracker(new SemClickTracker(builder));
    }

    /**
     * Example: semId s1 and rId r2 give "semId_s1__rid_r2"; only s1 gives "semId_s1__"; only r2
     * gives "rid_r2"; neither gives "".
     */
    public String createSemInfo(String semId, String rId) {
        StringBuilder sb = new StringBuilder("");
        if (!TextUtils.isEmpty(semId)) {
            sb.append("semId_").append(semId);
            sb.append("__");
        }
        if (!TextUtils.isEmpty(rId)) {
            sb.append("rid_").append(rId);
        }
        return sb.toString();
    }

    @Override
    public void exposure(View view) {
        RemoraInfo info = getRemoraTag(view);
        if (info == null) {
            return;
        }
        SemInfo semInfo = info.getSemInfo();
        if (semInfo == null || TextUtils.isEmpty(semInfo.getSemId())) {
            return;
        }

        String pageId = SpmTracker.getPageId(SpmTracker.getTopPage());

        Builder builder = getBehaviorBuilder(pageId, semInfo.getSemId(), semInfo.getBizCode(), 1,
                semInfo.getParam4());
        MergeTracker mergeTracker = new MergeTracker("semexpo", builder);
        MergeCenter.INSTANCE.merge(mergeTracker);
    }

    /**
     * Returns "" when the context has no PageInfo or no click has been stored for it yet.
     */
    public String getLastClickSemInfo(Object context) {
        TrackIntegrator.PageInfo pageInfo = TrackIntegrator.getInstance().getPageInfoByView(context);
        if(pageInfo == null){
            return "";
        }else{
            if(pageInfo.lastClickSem == null){
                return "";
            }else{
                return pageInfo.lastClickSem;
            }
        }
    }

    /**
     * Returns "-" for a view that is null, untagged or has a cleared SemInfo; otherwise returns
     * the semId/rid string from createSemInfo.
     */
    public String getRemoraInfo(View view) {
        RemoraInfo info;
        SemInfo semInfo;
        if (null != view && null != (info = getRemoraTag(view))) {
            semInfo = info.getSemInfo();
        } else {
            semInfo = null;
        }
        if (semInfo != null) {
            return createSemInfo(semInfo.getSemId(), semInfo.getRpcId());
        } else {
            return "-";
        }
    }

    public void semExpo(String pageId, SemInfo semInfo) {
        if (semInfo == null || TextUtils.isEmpty(semInfo.getSemId())) {
            return;
        }

        Builder builder = getBehaviorBuilder(pageId, semInfo.getSemId(), semInfo.getBizCode(), 1,
                semInfo.getParam4());
        MergeTracker mergeTracker = new MergeTracker("semexpo", builder);
        MergeCenter.INSTANCE.merge(mergeTracker);
    }

    /**
     * Package-private and reached from H5SemTracker. It uses the caller's entity map as the log
     * parameters instead of SemInfo.getParam4, and does not touch lastClickSem.
     */
    void semClick(String pageId, String semId, Map<String, String> entity, String bizType) {
        if (TextUtils.isEmpty(semId)) {
            return;
        }

        Builder builder = getBehaviorBuilder(pageId, semId, bizType, 1, entity);
        mTrackerExecutor.commitTracker(new SemClickTracker(builder));
    }

    void semExpo(String pageId, String semId, Map<String, String> entity, String bizType) {
        if (TextUtils.isEmpty(semId)) {
            return;
        }

        Builder builder = getBehaviorBuilder(pageId, semId, bizType, 1, entity);

        MergeTracker mergeTracker = new MergeTracker("semexpo", builder);
        MergeCenter.INSTANCE.merge(mergeTracker);
    }

    /**
     * Builds a new SemInfo from the arguments, with pos converted to text and area and stayTime
     * left at -1. It attaches the SemInfo and logs an exposure at once, so tagging a view counts
     * as showing it.
     */
    public void setSemTagInner(View view, String bizCode, String semId, String rpcId, String semType, int pos, Map<String, String> entity) {
        SemInfo semInfo = new SemInfo();
        semInfo.setSemId(semId);
        semInfo.setRpcId(rpcId);
        semInfo.setBizCode(bizCode);
        semInfo.setPos(String.valueOf(pos));
        semInfo.setSemType(semType);
        semInfo.setEntityInfo(entity);
        setSemInfoToView(view, semInfo);
        // 带入默认的曝光实现
        exposure(view);
    }


}
