package com.alipay.mobilerelation.rpc.response;

import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;
import java.util.List;

public class SearchContactV2ResultPB {
    public Integer resultCode;
    public String resultDesc;
    public String resultType;
    public List<SearchResultVOPB> searchResultVOList;
}
