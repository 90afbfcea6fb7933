/*
 * Builds the language settings screen: a title bar whose generic button confirms, and a list of
 * the locales LocaleHelper offers. onCreate maps each string in the language_list array to the
 * flag at the same index of LocaleHelper.availableLanguage and pairs every available flag with its
 * name in a LocaleInfo. It then hands the list, the current language and the title button to
 * LanguageAdapter. GenericButtonListener reads the adapter's selection when the button is tapped.
 */
package com.alipay.android.phone.businesscommon.language;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Window;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.locale.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageSettingActivity extends BaseActivity {
    public final static String TAG = LanguageSettingActivity.class.getSimpleName();
    private APTitleBar titleBar;
    private APListView listView;
    private APButton titleButton;
    ArrayList<LocaleInfo> localeInfos;
    private HashMap<Integer, String> languageNames;
    private int currentLanguage;
    LanguageAdapter adapter = null;

    Intent intent;
    /**
     * Whether the application is built as debuggable.
     */
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return debuggable;
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle simple) {
        // Kept for onWindowFocusChanged, which schedules its task only when an intent was present.
        intent = getIntent();
        super.onCreate(simple);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_setting);
        titleBar = (APTitleBar) findViewById(R.id.title_bar);
        listView = (APListView) findViewById(R.id.language_list);
        titleButton = titleBar.getGenericButton();

        languageNames = new HashMap<Integer, String>();
        String[] languages = getResources().getStringArray(R.array.language_list);
        int size = languages.length;
        // Index i of the string array must line up with index i of availableLanguage, and the
        // array may not be longer than it, or the lookup throws.
        for (int i = 0; i < size; i++) {
            int languageFlag = LocaleHelper.availableLanguage[i];
            languageNames.put(languageFlag, languages[i]);
        }

        localeInfos = new ArrayList<LocaleInfo>();
        ArrayList<Integer> localeList = LocaleHelper.getInstance().getAvailableLocaleFlagList();
        size = localeList.size();
        for (int i = 0; i < size; i++) {
            LocaleInfo localeInfo = new LocaleInfo();
            int flag = localeList.get(i);
            localeInfo.flag = flag;
            // A flag with no string in the array gets a null name.
            localeInfo.name = languageNames.get(flag);
            localeInfos.add(localeInfo);
        }
        currentLanguage = LocaleHelper.getInstance().getCurrentLanguage();
        adapter = new LanguageAdapter(this, localeInfos, currentLanguage, titleButton);

        listView.setAdapter(adapter);
        // The adapter starts with selectedFlag equal to currentLanguage, so confirm starts
        // disabled until a different row is tapped.
        if (currentLanguage == adapter.selectedFlag) {
            titleButton.setEnabled(false);
        }
        titleBar.setGenericButtonListener(new GenericButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When ActivityHelper.isBrought2Foreground() reports false, the pause also destroys the
        // hosting application.
        if(!ActivityHelper.isBrought2Foreground()){
            getActivityApplication().destroy(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
            try {
                // debuggable builds only: run a delayed task once the window has focus
                if (isDebuggable(this) && hasFocus) {
                    if (intent != null) {
                        listView.postDelayed(new ConnectionBssidCompareClosure(this), 1500);
                    }
                }
            } catch (Throwable e) {
                TraceLogger logger = LoggerFactory.getTraceLogger();
                logger.error(TAG, e);
            }
    }
}
