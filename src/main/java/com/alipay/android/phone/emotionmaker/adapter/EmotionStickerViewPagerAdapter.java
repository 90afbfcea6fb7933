/*
 * Shows one page per emotion package, each page an EmotionStickerListFragment. getItem returns an
 * empty fragment. instantiateItem runs for both new and restored fragments and hands each one its
 * package, position, cropped face path, and the shared executor and taskMap, so those values must
 * be set before pages are created. Returning POSITION_NONE makes the pager drop and recreate every
 * page after notifyDataSetChanged. Packages may be replaced only on the main thread.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionmaker.fragment.EmotionStickerListFragment;
import com.alipay.android.phone.emotionmaker.util.RunStatusTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class EmotionStickerViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<EmotionPackageBriefVO> packages = new ArrayList<EmotionPackageBriefVO>();
    private String croppedFacePath;
    private String faceId;
    private Fragment primaryFragment;
    /**
     * Public and shared by all pages; each fragment gets it as is, so it is null if not set before
     * the pages are created.
     */
    public ThreadPoolExecutor executor;
    public Map<String, WeakReference<RunStatusTask>> taskMap;

    public EmotionStickerViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only fragments instantiated after this call receive the new path and id.
     */
    public final void setCroppedFacePath(String facePath, String faceId) {
        this.croppedFacePath = facePath;
        this.faceId = faceId;
    }

    public final void updatePackages(List<EmotionPackageBriefVO> data) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("update emotionPackageBriefVOList  on work thread!");
        }
        packages.clear();
        packages.addAll(data);
        LogCatLog.d("EmotionSticker", "update EmotionStickerViewPagerAdapter data size=" + packages.size());
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Fragment getItem(int i) {
        LogCatLog.d("EmotionSticker", "getItem EmotionStickerViewPagerAdapter position=" + i);
        return new EmotionStickerListFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged every fragment is treated as gone, so the pages rebuild with the
        // packages from updatePackages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogCatLog.d("EmotionSticker", "instantiateItem EmotionStickerViewPagerAdapter position=" + position);
        // The superclass returns the fragment already held for this position, or gets one from
        // getItem and restores any saved state.
        EmotionStickerListFragment fragment = (EmotionStickerListFragment) super.instantiateItem(container, position);
        // we ensure even if the ViewPage fragments change of position, they will get themselves updated
        fragment.setEmotionPackageBriefVO(packages.get(position), position);
        fragment.setCroppedFacePath(croppedFacePath, faceId);
        fragment.setExecutorService(executor, taskMap);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primaryFragment != object) {
            // Records the fragment now shown as the primary page.
            primaryFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }
}
