package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.contactsapp.ui.ChatRoomTypeActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;
import com.alipay.mobilechat.biz.group.rpc.SelectCreateRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.SelectCreateReq;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Building a new normal group (20000186, actionBuildNewGroup): the group type page's first row
 * opens the friend picker; two friends picked and confirmed are sent to the server's group
 * creation.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    private static final String GROUP = "0000000000000671";

    @Test
    public void twoPickedFriendsMakeAGroupWhoseChatOpens() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000006701");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(friend("2088000000006702", "Ann Grouper"));
        contacts.createOrUpdateAccountInfo(friend("2088000000006703", "Bob Grouper"));
        answer("alipay.mobilechat.group.selectCreate", "{\"success\":true,\"resultCode\":100,\"group\":{"
                + "\"groupId\":\"" + GROUP + "\",\"groupName\":\"Grouper\",\"gmtCreate\":1765843200000,\"version\":1,\"threshold\":0,\"masterUserId\":\"2088000000006701\","
                + "\"memberInfos\":[{\"userId\":\"2088000000006701\",\"nickName\":\"Me\"},"
                + "{\"userId\":\"2088000000006702\",\"nickName\":\"Ann Grouper\"},"
                + "{\"userId\":\"2088000000006703\",\"nickName\":\"Bob Grouper\"}]}}");
        BlockingQueue<Object> sent = sent(SelectCreateRpcService.class, "create");

        // the permissions the chat page asks for, granted
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle params = new Bundle();
        params.putString("actionType", "actionBuildNewGroup");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(ChatRoomTypeActivity_.class);
        assertEquals(ChatRoomTypeActivity_.class.getName(), started.getComponent().getClassName());
        ChatRoomTypeActivity_ types = Robolectric.buildActivity(ChatRoomTypeActivity_.class, started).setup().get();
        ListView typeList = types.findViewById(R.id.groupTypeList);
        Await.until("the group types", () -> typeList.getAdapter() != null);
        typeList.performItemClick(typeList.getAdapter().getView(0, null, typeList), 0, 0);

        Intent picker = Await.startedActivity(FriendSelectActivity.class);
        assertEquals(FriendSelectActivity.class.getName(), picker.getComponent().getClassName());
        FriendSelectActivity page = Robolectric.buildActivity(FriendSelectActivity.class, picker).setup().get();
        pick(page, "Ann Grouper");
        pick(page, "Bob Grouper");
        ((AUTitleBar) page.findViewById(com.alipay.mobile.socialcontactsdk.R.id.select_title_bar)).getRightButton().performClick();

        SelectCreateReq request = (SelectCreateReq) Await.value("the group creation sent", sent::poll);
        assertEquals(new HashSet<>(Arrays.asList("2088000000006702", "2088000000006703")), new HashSet<>(request.userIds));
        GroupInfoDaoOp groups = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        assertEquals("Grouper", Await.value("the new group stored", () -> groups.queryGroupById(GROUP)).groupName);
    }

    private static void pick(FriendSelectActivity page, String name) {
        View row = Await.value("the row " + name, () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), name));
        ListView list = page.findViewById(com.alipay.mobile.socialcontactsdk.R.id.select_list);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static ContactAccount friend(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }

    static void answer(String operationType, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + operationType + ".json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** The requests of a facade's method, as they go to the server. */
    static BlockingQueue<Object> sent(final Class<?> facade, final String method) {
        final BlockingQueue<Object> sent = new LinkedBlockingQueue<Object>();
        RpcCommonInterceptorManager.getInstance().addInterceptor(new RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                     Method called, Object[] args, Annotation annotation,
                                     ThreadLocal<Map<String, Object>> extParams) throws RpcException {
                if (facade == clazz && method.equals(called.getName())) {
                    sent.offer(args[0]);
                }
                return true;
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                      Method called, Object[] args, Annotation annotation) throws RpcException {
                return true;
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                           Method called, Object[] args, RpcException exception, Annotation annotation)
                    throws RpcException {
                return true;
            }
        });
        return sent;
    }
}
