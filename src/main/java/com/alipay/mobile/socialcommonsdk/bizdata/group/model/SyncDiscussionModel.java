package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

import com.alipay.mobilechat.biz.group.rpc.response.GroupVO;
import com.alipay.mobilechat.biz.group.rpc.response.PersonalGroupConfig;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO;
import java.util.ArrayList;
import java.util.List;

public class SyncDiscussionModel {
    public PersonalGroupConfig config;
    public GroupVO groupBreif;
    public ArrayList<GroupMemberVO> members;
    /** What the sync message does: "all", "PUB_NOTICE", "tip" ... */
    public String operation;
    public List<String> permissions;
}
