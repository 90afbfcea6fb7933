package com.alipay.mobile.socialgroupsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.GroupInfoProxy;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.socialgroupsdk.group.data.SocialSdkGroupServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group service of the framework's table loads the group module for the signed-in user: with
 * no group stored yet it pulls the user's joined groups from the group server (here the RPC
 * stand-in's local answer) and keeps them, so callers find a group's name and members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupModuleTest {
    private static final String ME = "2088000000000011";

    @Test
    public void loadingTheModulePullsAndKeepsTheJoinedGroups() throws Exception {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilechat.group.queryAllJoinedGroup.json").toPath(),
                ("{\"resultCode\":100,\"hasMore\":false,\"lastSyncKey\":1,\"group\":[{\"groupId\":\"g-1\","
                        + "\"groupName\":\"Hiking\",\"gmtCreate\":1700000000000,\"masterUserId\":\"" + ME + "\",\"version\":1,\"threshold\":500,"
                        + "\"memberInfos\":[{\"userId\":\"" + ME + "\",\"nickName\":\"Me\",\"role\":\"1\"},"
                        + "{\"userId\":\"2088000000000012\",\"nickName\":\"Friend\",\"role\":\"3\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SocialSdkGroupService service = context.findServiceByInterface(SocialSdkGroupService.class.getName());
        assertTrue(service instanceof SocialSdkGroupServiceImpl);
        service.loadGroupModule(ME);
        assertTrue(service.isModuleLoaded());

        GroupInfoProxy group = Await.value("the group g-1", () -> service.queryGroupOrDiscussionInfo("g-1", false));
        assertNotNull(group);
        assertEquals("Hiking", group.getDisplayName());
        assertTrue(String.valueOf(group.getGroupMemberIds()), group.getGroupMemberIds().contains("2088000000000012"));
    }
}
