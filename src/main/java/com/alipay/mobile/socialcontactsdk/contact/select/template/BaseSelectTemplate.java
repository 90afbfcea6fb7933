/*
 * Builds and launches the pages of a contact-selection flow. A concrete template is created from
 * an argument bundle, bound to a session with bindSession, and its start() builds a page bundle
 * with one of the gen*Bundle helpers before handing it to a start*Activity method. genCommonBundle
 * copies the keys every page shares and removes a few one-shot keys from the caller's bundle, so
 * later page bundles built from the same args no longer carry them. Every launch goes through the
 * micro application context and reuses the top running app that was cached on the first launch.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import com.alipay.instantrun.ChangeQuickRedirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectConstants;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.CombinedSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.GroupMemberSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.GroupSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.MobileSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.RecentSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;

import java.util.ArrayList;

/**
 * 选人模板基类
 * 
 * 描述选人的逻辑流程和参数传递
 * 
 */
public abstract class BaseSelectTemplate implements SelectConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 传参bundle
     */
    protected Bundle args;

    public BaseSelectTemplate(Bundle args) {
        this.args = args;
    }

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 获取模板类型
     */
    public abstract int getSelectType();

    /**
     * Resolved lazily by the first startActivity call and reused for every later launch from this
     * template, so all pages start under the same app even if a different one becomes top later.
     */
    private MicroApplication topRunningApp;

    /**
     * 绑定到模板的session
     */
    SelectSession session;

    /**
     * 绑定session到模板
     */
    public final void bindSession(SelectSession session) {
        // The session must be non-null here; the back-reference set on the next line lets code
        // holding the session reach this template.
        this.session = session;
        this.session.template = this;

        // args may be null at this point, so it is checked first. A true callback_in_bg sets
        // callbackOnMain. When the key is missing or false, the session's existing value is left
        // as it was.
        if (args != null && args.getBoolean("callback_in_bg", false))
            this.session.callbackOnMain = true;
        // The select type comes from the subclass, so it is fixed once the session is bound.
        this.session.selectType = getSelectType();
    }

    /**
     * Empty default hooks like this one do nothing unless a subclass overrides them.
     */
    public void startContact(BaseSelectActivity activity) {

    }

    public final void startContactActivity(Bundle bundle) {

        // The friend page is the fallback. The combined page is considered only when c_data_source
        // is present and not 2. Example: c_data_source 1 with config closeKnownMobileContacts "Y"
        // is rewritten to 2, so the friend page opens.
        boolean startNormal = true;
        if (bundle.containsKey("c_data_source") && 2 != bundle.getInt("c_data_source")) {

            // 是否关闭
            boolean closeKnownMobileContacts = checkIfCloseCombinedDataSource(bundle);
            // The check also writes the adjusted c_data_source back into bundle, so the launched
            // page reads the corrected value.
            if (!closeKnownMobileContacts) {
                startNormal = false;
                startActivityWithAnim(CombinedSelectActivity.class, bundle);
            }
        }

        if (startNormal) {
            startActivityWithAnim(FriendSelectActivity.class, bundle);
        }
    }

    public void startRecent(BaseSelectActivity activity) {

    }

    public final void startRecentActivity(Bundle bundle) {
        startActivityWithAnim(RecentSelectActivity.class, bundle);
    }

    public void startMobile(BaseSelectActivity activity) {

    }

    /**
     * Unlike the contact and recent launchers, the mobile, group and group-member launchers never
     * apply the start_activity_with_anim transition.
     */
    public final void startMobileActivity(Bundle bundle) {
        startActivity(MobileSelectActivity.class, bundle);
    }

    public final void startGroupActivity(Bundle bundle) {
        startActivity(GroupSelectActivity.class, bundle);
    }

    public final void startGroupMemberActivity(Bundle bundle) {
        startActivity(GroupMemberSelectActivity.class, bundle);
    }

    public void startGroupMember(BaseSelectActivity selectActivity) {
    }

    public void startGroup(BaseSelectActivity selectActivity) {

    }

    public void jumpByHeader(BaseSelectActivity selectActivity, int header) {

    }

    /**
     * extras must be non-null, since it is read directly with no check.
     */
    public final void startActivity(Class<?> target, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(getMicroAppContext().getApplicationContext(), target);
        intent.putExtras(extras);
        // When activity_flags is present, FLAG_ACTIVITY_CLEAR_TOP is always OR'd in; for example,
        // a stored 0 still yields CLEAR_TOP. Without the key, no flags are set.
        if (extras.containsKey("activity_flags"))
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | extras.getInt("activity_flags"));

        if (topRunningApp == null)
            topRunningApp = getMicroAppContext().findTopRunningApp();
        getMicroAppContext().startActivity(topRunningApp, intent);
    }

    /**
     * 获取上下文
     */
    private static MicroApplicationContext getMicroAppContext() {
        // Looked up on each call rather than stored, so every use sees the application's current
        // context.
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    private void startActivityWithAnim(Class<?> target, Bundle extras) {
        this.startActivity(target, extras);
        // The transition override runs after the launch call, on whatever activity the context
        // reports as top at that moment. getIdentifier returns 0 for a missing resource, and a 0
        // transition means no animation.
        if (extras.getBoolean("start_activity_with_anim")) {
            Activity activity = getMicroAppContext().getTopActivity().get();
            if (activity != null) {
                int pushUpIn = activity.getResources().getIdentifier("push_up_in", "anim", "com.eg.android.AlipayGphone");
                int dismissOut = activity.getResources().getIdentifier("dismiss_out", "anim", "com.eg.android.AlipayGphone");
                activity.overridePendingTransition(pushUpIn, dismissOut);
            }
        }
    }

    /**
     * 检查外部入口是否关闭混排
     */
    private boolean checkIfCloseCombinedDataSource(Bundle args) {
        // The parameter shadows the args field, so only the bundle passed in is read and
        // rewritten. It returns true when the resulting data source is 2, which means the combined
        // page is skipped.
        boolean result = false;

        // 从外部参数获取
        int dataSource = args.getInt("c_data_source");

        // 从配置中检查是否关闭混排
        SocialConfigManager mSocialConfigManager = SocialConfigManager.getInstance();
        String closeKnownMobileContacts = mSocialConfigManager.getString("closeKnownMobileContacts", "");
        String SOCIAL_ONLYFRIEND_ALL = mSocialConfigManager.getString("SOCIAL_ONLYFRIEND_ALL", "");
        SocialLogger.info("SocialSdk_Sdk_SCM", "closeKnownMobileContacts="+closeKnownMobileContacts+", SOCIAL_ONLYFRIEND_ALL="+SOCIAL_ONLYFRIEND_ALL);
        // The first rule only applies to source 1, while SOCIAL_ONLYFRIEND_ALL "1" turns any
        // source into 2. Example: source 3 with SOCIAL_ONLYFRIEND_ALL "1" becomes 2 and returns
        // true; source 3 with neither setting stays 3 and returns false.
        if (1 == dataSource && TextUtils.equals("Y", closeKnownMobileContacts)) {
            //将混排的数据源类型,改为好友的数据类型
            dataSource = 2;
            SocialLogger.info("select", "关闭双向混排");
        } else if (TextUtils.equals(SOCIAL_ONLYFRIEND_ALL, "1")) {
            //将混排的数据源类型,改为好友的数据类型
            dataSource = 2;
            SocialLogger.info("select", "关闭混排");
        }
        /**
         * 重置混排开关
         */
        args.putInt("c_data_source", dataSource);

        if (2 == dataSource) {
            result = true;
        }

        return result;
    }

    /**
     * session_id is always copied, defaulting to 0 when absent. Keys are copied only when present,
     * so the target page keeps its own defaults for the rest.
     */
    static Bundle genCommonBundle(Bundle extras, BaseSelectActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong("session_id", extras.getLong("session_id"));
        // activity_flags, start_activity_with_anim and origin_selected_ext are moved rather than
        // copied: removing them from extras means only the first page bundle built from these args
        // gets them.
        if (extras.containsKey("activity_flags")) {
            bundle.putInt("activity_flags", extras.getInt("activity_flags"));
            extras.remove("activity_flags");
        }
        if (extras.containsKey("start_activity_with_anim")) {
            bundle.putBoolean("start_activity_with_anim", extras.getBoolean("start_activity_with_anim"));
            extras.remove("start_activity_with_anim");
        }
        if (extras.containsKey("origin_selected_ext")) {
            try {
                // The original selection is stored on the session instead of the page bundle. A
                // missing session or a wrongly typed value lands in the catch and is only logged,
                // and the key is still removed afterwards.
                SelectSession obtainSession = SelectSession.getSession(extras.getLong("session_id"));
                obtainSession.setOriginSelected((ArrayList) extras.getSerializable("origin_selected_ext"));
                SocialLogger.info("select", "Origin 数据传入 " + obtainSession.originSelected.size());
            } catch (Exception e) {
                SocialLogger.error("select", "OriginSelectedItem 解析失败", e);
            }
            extras.remove("origin_selected_ext");
        }

        copyInt("over_max_tip_type", extras, bundle);
        copyString("over_max_tip_text", extras, bundle);

        copyBoolean("callback_on_top", extras, bundle);
        copyInt("max_selection", extras, bundle);
        copyBoolean("select_with_me", extras, bundle);
        copyString("caller_source", extras, bundle);

        // The activity's stateBundle is merged last, so any key it shares with the values copied
        // above overrides them.
        if (null != activity) {
            bundle.putAll(activity.stateBundle);
        }

        return bundle;
    }

    public static Bundle genContactBundle(Bundle extras, BaseSelectActivity activity) {
        Bundle bundle = genCommonBundle(extras, activity);
        copyString("c_title", extras, bundle);
        copyInt("c_data_source", extras, bundle);
        // The header value is passed on as the same Serializable object, without a type check.
        parseSerializableFromOriginBundle("c_header", extras, bundle);
        copyBoolean("c_select_none", extras, bundle);
        copyBoolean("c_multi_select", extras, bundle);
        copyString("c_generic_btn_text", extras, bundle);

        copyString("contact_show_banner_text", extras, bundle);
        copyInt("contact_show_banner_count", extras, bundle);
        copyString("biz_type", extras, bundle);
        copyBoolean("cancel_on_back_pressed", extras, bundle);
        copyInt("c_search_type", extras, bundle);

        return bundle;
    }

    public static Bundle genGroupBundle(Bundle extras, BaseSelectActivity activity) {
        Bundle bundle = genCommonBundle(extras,activity);
        copyString("g_title", extras, bundle);
        copyBoolean("g_show_generic_btn", extras, bundle);
        copyString("g_generic_btn_text", extras, bundle);
        copyBoolean("g_multi_select", extras, bundle);

        return bundle;
    }

    public static Bundle genMobileBundle(Bundle extras, BaseSelectActivity activity) {
        Bundle bundle = genCommonBundle(extras,activity);
        copyInt("mob_data_source", extras, bundle);
        copyString("mob_title", extras, bundle);
        copyBoolean("mob_multi_select", extras, bundle);
        copyString("mob_generic_btn_text", extras, bundle);
        return bundle;
    }


    public static Bundle genGroupMemberBundle(Bundle extras, BaseSelectActivity activity) {
        Bundle bundle = genCommonBundle(extras,activity);
        copyString("m_title", extras, bundle);
        copyBoolean("m_with_index", extras, bundle);
        copyBoolean("m_with_search", extras, bundle);
        copyString("m_group_id", extras, bundle);
        copyBoolean("m_show_select_all", extras, bundle);
        copyBoolean("m_show_top_all", extras, bundle);
        copyBoolean("m_default_select_all", extras, bundle);
        copyString("m_select_all_text", extras, bundle);
        copyBoolean("m_callback_group_info", extras, bundle);
        copyString("m_group_logo", extras, bundle);
        parseSerializableFromOriginBundle("m_group_accounts", extras, bundle);
        copyString("m_select_all_tips", extras, bundle);

        copyBoolean("m_multi_select", extras, bundle);
        copyString("m_generic_btn_text", extras, bundle);
        copyBoolean("m_observer_group_change", extras, bundle);
        copyBoolean("m_load_origin_in_group", extras, bundle);
        copyBoolean("only_use_extra_member_accounts", extras, bundle);
        return bundle;
    }

    /**
     * A null activity is passed, so no page state is merged into recent-page bundles.
     */
    public static Bundle genRecentBundle(Bundle extras) {
        Bundle bundle = genCommonBundle(extras,null);

        parseSerializableFromOriginBundle("r_header", extras, bundle);
        copyString("r_title", extras, bundle);
        copyInt("r_data_source", extras, bundle);

        copyBoolean("cancel_on_back_pressed", extras, bundle);
        return bundle;
    }

    /**
     * 如果入参含有值，就全部添加
     * 不执行默认策略
     */
    static void copyString(String key, Bundle origin, Bundle target) {
        // A key that is present is always copied, even when its stored value is null.
        if (origin.containsKey(key)) {
            target.putString(key,origin.getString(key));
        }
    }

    static void copyBoolean(String key, Bundle origin, Bundle target) {
        if (origin.containsKey(key)) {
            target.putBoolean(key,origin.getBoolean(key));
        }
    }

    static void copyInt(String key, Bundle origin, Bundle target) {
        if (origin.containsKey(key)) {
            target.putInt(key, origin.getInt(key));
        }
    }

    /**
     * Used for list- or object-valued keys such as headers and account lists, which are passed
     * through under the same key.
     */
    static void parseSerializableFromOriginBundle(String key, Bundle origin, Bundle target) {
        if (origin.containsKey(key)) {
            target.putSerializable(key, origin.getSerializable(key));
        }
    }
}
