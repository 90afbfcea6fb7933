package com.lorrezo.android.abintellegince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.fund.ui.FundAutoTransferBalanceSettingActivity_;
import com.lorrezo.android.abintellegince.api.PageRouterService;
import com.lorrezo.android.abintellegince.configmng.ConfigManageService;
import com.lorrezo.android.abintellegince.model.ConfigStatus;
import com.lorrezo.android.abintellegince.model.PageConfigDO;
import com.lorrezo.android.component.photo.actvitiy.PhotoPreviewActivity;
import com.lorrezo.android.component.photo.actvitiy.PhotoSelectActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The page router, found by its interface, opens a page id by its stored config: a scheme page
 * (the money fund's automatic transfer page) goes through the scheme service, which starts the
 * fund app and its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterServiceTest {

    @Test
    public void pageRouterOpensAConfiguredSchemePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilewealth.mfund.autoTransIn.querySet.json").toPath(),
                "{\"success\":true,\"fundAutoTransferInSet\":{\"status\":\"on\",\"leftAmount\":\"100.00\"}}"
                        .getBytes(StandardCharsets.UTF_8));

        // the router's config for the page id, as its config sync stores it for the user
        PageConfigDO config = new PageConfigDO();
        config.id = "cfg-1";
        config.operatorId = user.getUserId();
        config.pageId = "kb/fund/autoTransfer";
        config.url = "alipays://platformapi/startapp?appId=20000032&path=balanceAutoTransferIn";
        config.status = ConfigStatus.VALID.getValue();
        config.type = 6;
        ConfigManageService.Impl.getInstance().mergeConfig(Collections.singletonList(config));

        PageRouterService router = context.findServiceByInterface(PageRouterService.class.getName());
        assertNotNull(router);
        int result = router.startPage(null, "kb/fund/autoTransfer", new Bundle());
        assertEquals(200, result);

        Intent started = Await.startedActivity(FundAutoTransferBalanceSettingActivity_.class);
        assertNotNull(started);
        assertEquals(FundAutoTransferBalanceSettingActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nativePageForResultIsStartedForResultFromTheCallingPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        // the calling page: the local-services app's photo preview, opened as a comment opens it
        Bundle params = new Bundle();
        params.putString("target", "photoBrowser");
        params.putString("picList", "[\"file:///a.jpg\"]");
        context.startApp(null, "20000238", params);
        PhotoPreviewActivity caller = Robolectric.buildActivity(PhotoPreviewActivity.class,
                Await.startedActivity(PhotoPreviewActivity.class)).setup().get();

        // a native page of that app, as the router's config sync stores it for the user
        PageConfigDO config = new PageConfigDO();
        config.id = "cfg-2";
        config.operatorId = user.getUserId();
        config.pageId = "kb/photo/select";
        config.url = "na://20000238/" + PhotoSelectActivity.class.getName();
        config.status = ConfigStatus.VALID.getValue();
        config.type = 0;
        ConfigManageService.Impl.getInstance().mergeConfig(Collections.singletonList(config));

        PageRouterService router = context.findServiceByInterface(PageRouterService.class.getName());
        assertEquals(200, router.startPageForResult(caller, "kb/photo/select", new Bundle(), 7));

        Intent started = Await.startedActivity(PhotoSelectActivity.class);
        assertNotNull(started);
        // started by the calling page for its result, under the caller's request code
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(PhotoSelectActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(7, forResult.requestCode);
    }
}
