/*
 * Stateless static helpers shared by the search list code. Some work on items: they measure
 * widths, set margins, and read or write the "_self_", "_next_" and "_prev_" keys in
 * TemplateData.bizData. Others turn RPC result codes into error types, read loosely typed Map
 * values with defaults, and fetch a recent location. One checks RpcUiProcessor's flow tip by
 * reflection. Most lookups that find nothing return 0, "" or false instead of throwing.
 */
package com.alipay.android.phone.discovery.o2o.search.utils;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.model.SearchBaseModel;
import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    /**
     * Tag value that marks the member-price view, which calculateViewWidth sizes at a fixed 54dp
     * instead of its measured width.
     */
    private static final String MEMBER_TAG = "member2";

    /**
     * 计算每个view的宽度
     */
    public static int calculateViewWidth(View view) {
        // A TextView's width is its text's painted width plus 10dp, so it does not depend on
        // layout. For example, text measuring 80px where 10dp is 30px gives 110. Other views
        // report getMeasuredWidth, which stays 0 until the view has been measured. A null view
        // gives 0.
        if (view instanceof TextView) {
            return (int) ((TextView) view).getPaint().measureText(((TextView) view).getText().toString()) + CommonUtils.dp2Px(10);
        } else if (view != null) {
            if (MEMBER_TAG.equals(view.getTag())) {// 会员价
                return CommonUtils.dp2Px(54);
            } else {
                return view.getMeasuredWidth();
            }
        }
        return 0;
    }

    /**
     * Maps an RPC result code to an error type: network failures give 16, overflow gives 19, and
     * any other code gives 18.
     */
    public static int getAUNetErrorType(int code) {
        if (RpcExecutor.isNetworkException(code)) {
            return 16;
        }

        return RpcExecutor.isOverflowException(code) ? 19 : 18;
    }

    /**
     * A string that is not an integer, including null, keeps the default of 18.
     */
    public static int getAUNetErrorType(String code) {
        int id = 18;
        try {
            id = getAUNetErrorType(Integer.parseInt(code));
        } catch (NumberFormatException e) {
        }
        return id;
    }

    /**
     * 获得item所代表类型
     * 
     * @param item
     *            item
     * @return item type
     */
    public static String getItemType(IDelegateData item) {
        // TemplateData items report the type stored under "_self_" in bizData, and SearchBaseModel
        // items report their own type. Any other item, or template data without bizData, gives "".
        if (item instanceof TemplateData) {
            TemplateData data = (TemplateData) item;
            if (data.bizData != null) {
                return data.bizData.getString("_self_");
            }
        } else if (item instanceof SearchBaseModel) {
            return ((SearchBaseModel) item).getType();
        }
        return "";
    }

    /**
     * 获得指定位置item所代表类型
     */
    public static String getItemType(@NonNull List<IDelegateData> list, int position) {
        // Unlike the single-item overload, this one recognises only SearchBaseModel entries, so a
        // TemplateData at the position yields "". An out-of-range position also gives "" rather
        // than throwing.
        if (position >= 0 && position < list.size()) {
            IDelegateData i = list.get(position);
            if (i instanceof SearchBaseModel) {
                return ((SearchBaseModel) i).getType();
            }
        }
        return "";
    }

    /**
     * 获取最近位置信息
     */
    public static LBSLocation getLastLocation( String logSource){
        LBSLocationWrap.LocationTask task = new LBSLocationWrap.LocationTask();
        task.useAlipayReverse = false;
        task.logSource = logSource;
        // cacheTime is 60*60 = 3600. The fallback static lookup receives it multiplied by 1000,
        // which is 3,600,000.
        task.cacheTime = 60L * 60L;
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(task);
        // When the instance lookup finds nothing, the static lookup is tried next. The result can
        // still be null.
        if (location == null) {
            location = LBSLocationWrap.getLastLocation(task.cacheTime * 1000);
        }
        return location;
    }
    /**
     * Numbers are converted directly, so a Double 3.9 becomes 3. Other objects are parsed from
     * their toString. A null map, a missing key or unparsable text all give 0.
     */
    public static long getLongVal(Map map ,String key){
        Object obj = null;
        if(null != map){
            obj = map.get(key);
        }
        long sellout = 0;
        if (obj instanceof Number) {
            sellout = ((Number) obj).longValue();
        } else if (null != obj) {
            try {
                sellout = Long.parseLong(obj.toString());
            }catch (NumberFormatException e){
            }
        }
        return sellout;
    }

    /**
     * Returns height divided by width, for example 1920/1080 ≈ 1.78. Returns 0 when either
     * dimension is not positive, which guards against dividing by a zero width.
     */
    public static float getScreenRate() {
        int h = CommonUtils.getScreenHeight();
        int w = CommonUtils.getScreenWidth();
        if (h > 0 && w > 0)
            return (float) h / w;
        return 0;
    }

    /**
     * Any non-null value is returned through toString. A null map or a missing key gives "" rather
     * than null.
     */
    public static String getString(Map o, String key) {
        Object obj = null;
        if(null != o){
            obj = o.get(key);
        }
        if (null != obj) {
            return obj.toString();
        }
        return "";
    }
    /**
     * 判断一个字符串是否为null或空值.
     *
     * @param str 指定的字符串
     *
     * @return true or false
     */
    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty, this treats a whitespace-only string as empty.
        return (str == null || str.trim().length() == 0) ? true : false;
    }

    /** 判断是否是主线程 */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A code that is not numeric counts as not an overflow.
     */
    public static boolean isOverflowException(String code) {
        try {
            return RpcExecutor.isOverflowException(Integer.parseInt(code));
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * 跳转公益提问页
     */
    public static void gotoPublicQuestion(Activity context) {
        // The service is looked up on every call. If it is unavailable, the navigation is skipped
        // without error.
        O2oLifeCircleService ols = (O2oLifeCircleService) AlipayUtils
                .getExtServiceByInterface(O2oLifeCircleService.class);
        if (ols != null) {
            ols.gotoPublicQuestion(context, true);
        }
    }

    /**
     * 设置product的下一项的type
     */
    public static void setItemNextType(IDelegateData item, String next) {
        // Records the type of the following item under "_next_" in bizData. Items that are not
        // TemplateData, and template data without bizData, are left unchanged.
        if (item instanceof TemplateData) {
            TemplateData data = (TemplateData) item;
            if (data.bizData != null) {
                data.bizData.put("_next_", next);
            }
        }
    }

    /**
     * 设置product的上一项的type
     */
    public static void setItemPreType(IDelegateData item, String next) {
        if (item instanceof TemplateData) {
            TemplateData data = (TemplateData) item;
            if (data.bizData != null) {
                // The given value is stored under "_prev_", with the same skip rules as
                // setItemNextType.
                data.bizData.put("_prev_", next);
            }
        }
    }

    /**
     * 设置产品列表的上下margin
     */
    public static void setMargin(final View view, int topMargin, int bottomMargin) {
        // The cast requires the view's layout params to be MarginLayoutParams; null params are
        // skipped. setLayoutParams runs only when a margin actually changes, which avoids an extra
        // layout request.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams != null) {
            if (marginLayoutParams.topMargin != topMargin || marginLayoutParams.bottomMargin != bottomMargin) {
                marginLayoutParams.topMargin = topMargin;
                marginLayoutParams.bottomMargin = bottomMargin;
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * 设置产品列表的上margin
     */
    public static void setTopMargin(final View view, int topMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Same rules as setMargin, but for the top margin only.
        if (marginLayoutParams != null && marginLayoutParams.topMargin != topMargin) {
            marginLayoutParams.topMargin = topMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }


    public static void stringAppend(StringBuilder construct, String split, Object o) {
        // The separator is written only together with a non-null value, so a null adds nothing.
        // For example, (",", 5) appends ",5".
        if (o != null) {
            construct.append(split).append(o);
        }
    }

    /**
     * 判断rpc的flowTipView是否显示
     */
    public static boolean isFlowTipVisible(RpcUiProcessor processor) {
        try {
            // flowTipView is a private field of RpcUiProcessor read by reflection. Visibility is
            // judged from the view's parent, not the view itself.
            Field flowTipViewField = RpcUiProcessor.class.getDeclaredField("flowTipView");
            flowTipViewField.setAccessible(true);
            boolean flowTip = false;
            Object o = flowTipViewField.get(processor);
            if (o != null && o instanceof View) {
                ViewParent parent = ((View) o).getParent();
                if (parent instanceof View) {
                    flowTip = ((View) parent).getVisibility() == View.VISIBLE;
                }
            }
            return flowTip;
        } catch (Exception e) {
            O2OLog.getInstance().error("o2o_reserve", e);
        }
        return false;
    }

    /**
     * 当前按钮 是否有跨平台
     */
    public static boolean isItemCrossPlatform(@NonNull List<IDelegateData> list, int position){
        // An out-of-range position, or an entry that is not SearchTemplateData, gives false.
        if(position>=0 && position<list.size()){
            IDelegateData item = list.get(position);
            if(item instanceof SearchTemplateData){
                return ((SearchTemplateData) item).isCrossPlatform();
            }
        }
        return false;
    }
}
