package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a card function query: functions, card templates, service information.
 */
public class CardFunctionResponse implements Serializable {
    public String code;
    public String needTodo;
    public String upgradeUrl;
    public long lastModified;
    public FunctionService functionService;
    public List<CardFunction> cardFunctions;
    public List<CardTemplate> cardModels;
}
