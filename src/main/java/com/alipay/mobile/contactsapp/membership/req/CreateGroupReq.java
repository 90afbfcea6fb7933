package com.alipay.mobile.contactsapp.membership.req;

import com.alipay.mobile.contactsapp.membership.model.Member;
import java.util.List;

public class CreateGroupReq {
    public String amount;
    public List<Member> members;
}
