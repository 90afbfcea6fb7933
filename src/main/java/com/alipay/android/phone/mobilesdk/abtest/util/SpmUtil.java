/*
 * Finds a page's spm string for an activity or fragment through SpmTracker, and extracts the
 * leading segment of an spm. getSpmForUi asks the object itself first. If that yields nothing, it
 * falls back to a fragment's host activity, or to an activity's fragments, which
 * getSpmForFragments scans in order. When nothing is found, getSpmForUi logs a warning and returns
 * an empty string rather than null.
 */
package com.alipay.android.phone.mobilesdk.abtest.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.util.List;

/**
 * darwin
 *
 */
public class SpmUtil {
    private static final String TAG = "darwin_SpmUtil";

    public SpmUtil() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 生成spm.a有关的key
     */
    public static String generateSpmKey(String spm) {
        String key = "";
        if (spm == null) {
            return key;
        }
        // A limit of 2 stops splitting after the first dot, so rs[0] is everything before it:
        // "a.b.c.d" gives "a", and a string with no dot comes back whole.
        String[] rs = spm.split("\\.", 2);
        if (rs.length == 0) {
            return key;
        }
        // spm的格式：a.b.c.d
        // key格式：a
        return rs[0];
    }

    /**
     * <p>
     * 根据activity对象获取相关spm<br>
     * 从fragment获取spm,到activity取spm都不成功,就返回空字符串<br>
     * </p>
     *
     * @param ui activity或fragment实例
     */
    public static String getSpmForUi(Object ui) {
        String result = "";
        if (ui == null) {
            return result;
        }
        // try to get spm for the ui itself
        result = SpmTracker.getPageSpm(ui);

        // spm is not found, try next
        if (TextUtils.isEmpty(result)) {
            // A fragment with no spm of its own takes its host activity's spm.
            if (ui instanceof Fragment) {
                result = SpmTracker.getPageSpm(((Fragment) ui).getActivity());
            } else if (ui instanceof FragmentActivity) {
                // For a support FragmentActivity, the support fragments are scanned in list order
                // and the first non-empty spm wins.
                android.support.v4.app.FragmentManager fm = ((FragmentActivity) ui).getSupportFragmentManager();
                List<Fragment> fragmentList = fm.getFragments();
                result = getSpmForFragments(fragmentList);
            } else if (ui instanceof Activity) {
                try {
                    FragmentManager fm = ((Activity) ui).getFragmentManager();
                    // The platform FragmentManager offers no public fragment list, so its field
                    // named mActive is read by reflection. Any failure, such as the field being
                    // absent, is caught and logged, and result stays empty.
                    Field field = fm.getClass().getDeclaredField("mActive");
                    field.setAccessible(true);
                    List<Fragment> fragments = (List<Fragment>) field.get(fm);
                    result = getSpmForFragments(fragments);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "getSpmForUi activity err:" + e);
                }
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "getSpmForUi illegal ui");
            }
        }
        // getSpmForFragments can return null, so this check also turns null into "".
        if (TextUtils.isEmpty(result)) {
            LoggerFactory.getTraceLogger().warn(TAG, "getSpmForUi spm still empty");
            result = "";
        }
        return result;
    }

    /**
     * Returns the first non-empty spm among the fragments, or null for a null or empty list. If no
     * fragment has an spm, it returns the empty value read last.
     */
    private static String getSpmForFragments(List<Fragment> list) {
        String spm = null;
        if (list != null && !list.isEmpty()) {
            int checked = 0;
            for (Fragment fragment : list) {
                spm = SpmTracker.getPageSpm(fragment);
                if (!TextUtils.isEmpty(spm)) {
                    break;
                }
                // look at no more than 15 fragments
                if (++checked >= 15) {
                    break;
                }
            }
        }
        return spm;
    }

}
