package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import java.util.List;

/**
 * The action of a sync message: its kind ("command" or "data"), command, action
 * (add/delete/update), the cards it names and where new cards go.
 */
public class SyncActionModel {
    private String type;
    private String commandType;
    private String action;
    private List<String> cardTypeIds;
    private int index;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getCardTypeIds() {
        return cardTypeIds;
    }

    public void setCardTypeIds(List<String> cardTypeIds) {
        this.cardTypeIds = cardTypeIds;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
