package com.alipay.mobile.security.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.NicknameCallBack;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nickname service, found by its interface, asks the server for the user's nickname and tells the caller on the main thread. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NicknameServiceTest {

    @Test
    public void nicknameServiceGivesTheUsersNickname() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // the server's answer, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilesecurity.nickname.queryNickname.json").toPath(),
                "{\"success\":true,\"nickname\":\"Sunny\"}".getBytes(StandardCharsets.UTF_8));

        NicknameService service = context.findServiceByInterface(NicknameService.class.getName());
        assertNotNull(service);
        final NicknameResultBean[] got = new NicknameResultBean[1];
        service.getNickname(new NicknameCallBack() {
            @Override
            public void onResult(NicknameResultBean result) {
                got[0] = result;
            }
        });
        Await.until("the nickname answer", () -> got[0] != null);
        assertNotNull(got[0]);
        assertTrue(got[0].getIsOpen());
        assertEquals("Sunny", got[0].getNickname());
    }

    @Test
    public void nicknameServiceTellsTheCallerWhenTheServerCannotBeReached() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // no local answer: the RPC stand-in fails as a call without network does
        NicknameService service = context.findServiceByInterface(NicknameService.class.getName());
        assertNotNull(service);
        final NicknameResultBean[] got = new NicknameResultBean[1];
        service.getNickname(new NicknameCallBack() {
            @Override
            public void onResult(NicknameResultBean result) {
                got[0] = result;
            }
        });
        Await.until("the nickname answer", () -> got[0] != null);
        assertFalse(got[0].getIsOpen());
        assertNull(got[0].getNickname());
    }
}
