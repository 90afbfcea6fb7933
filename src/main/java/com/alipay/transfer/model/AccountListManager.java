package com.alipay.transfer.model;

import com.alipay.mobileprod.biz.transfer.vo.CardVO;

import java.util.List;

/**
 * The user's cards loaded for the transfer-to-card pages. loadState: 0 loading, 1 failed,
 * 2 loaded, 3 cached cards shown until the network answers.
 */
public class AccountListManager {
    public List<CardVO> cardList;
    public int loadState;
}
