package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.card.request.MemberCardRequest;

/**
 * The member card request of the card preview screen.
 */
public class AlipassMemberCardRequest extends MemberCardRequest {
}
