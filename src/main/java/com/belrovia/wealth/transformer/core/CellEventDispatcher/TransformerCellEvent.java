/*
 * Describes one message passed between cells. It carries a target cell id, an optional second cell
 * id, a delay, the action to perform, a free-text reason and an optional Intent payload. The
 * dispatcher reads it through the who/what/why/when/data getters. The nested Action enum gives
 * each action a string key, so an action can be looked up from text.
 */
package com.belrovia.wealth.transformer.core.CellEventDispatcher;

import android.content.Intent;

/** cell之间传递的事件对象
 */
public class TransformerCellEvent {
    /**
     * Target cell id. When it is empty or null, the dispatcher broadcasts the event to every
     * registered cell instead of to one id.
     */
    public String destCellID;
    public String doCellID;
    public int delay;
    public Action action;
    public String desc;
    public Intent transferData;
    public enum Action{
        ACTION_SHOW("show"),
        ACTION_HIDE("hide"),
        ACTION_HIDE_ME("hide_me"),
        ACTION_SHOW_ME("show_me"),
        ACTION_REFRESH_SELF("refresh"),
        ACTION_CUSTOM("custom"),
        ACTION_SHOW_REDPOINT("show_redpoint"),
        ACTION_HIDE_REDPOINT("hide_redpoint"),
        ACTION_TRANSFER_DATA("transfer_data"),
        // 行情返回的Market info
        ACTION_TRANSFER_DATA_MARKET_INFO("transfer_data_market_info"),
        //返回的Quotation info
        ACTION_TRANSFER_DATA_QUOTATION_INFO("transfer_data_quotation_info");

        private String text;
        Action(String text) {
            this.text = text;
        }

        /**
         * Matches text against each constant's key exactly and case-sensitively. For example,
         * "hide_me" yields ACTION_HIDE_ME, while "HIDE_ME" or null falls through to the exception
         * below.
         */
        public static Action fromString(String text){
            if (text != null) {
                for (Action t : Action.values()) {
                    if (text.equals(t.text)) {
                        return t;
                    }
                }
            }
            // Reached for null or for any unknown key, so callers that parse text must be ready
            // for IllegalArgumentException.
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }
    }

    /**
     * Leaves every field at its default: null ids and action, and zero delay. Callers then fill
     * the public fields directly, as the dispatcher does when it flags top cells.
     */
    public TransformerCellEvent() {
    }

    public TransformerCellEvent(String destCellID, int delay, Action action, String desc) {
        this.destCellID = destCellID;
        this.delay = delay;
        this.action = action;
        this.desc = desc;
    }

    public TransformerCellEvent(String destCellID, int delay, Action action, String desc, Intent transferData) {
        this.destCellID = destCellID;
        this.delay = delay;
        this.action = action;
        this.desc = desc;
        this.transferData = transferData;
    }
    /**
     * The argument order here puts delay before doCellID, unlike the field order.
     */
    public TransformerCellEvent(String destCellID, int delay, String doCellID, Action action, String desc) {
        this.destCellID = destCellID;
        this.doCellID = doCellID;
        this.delay = delay;
        this.action = action;
        this.desc = desc;
    }
    public TransformerCellEvent(String destCellID, int delay, String doCellID, Action action, String desc, Intent transferData) {
        this.destCellID = destCellID;
        this.doCellID = doCellID;
        this.delay = delay;
        this.action = action;
        this.desc = desc;
        this.transferData = transferData;
    }

    public String getEventWho(){
        return destCellID;
    }

    public  Action getEventWhat(){
        return action;
    }

    public String getEventWhy(){
        return desc;
    }

    public int getEventWhen(){
        return delay;
    }

    public Intent getEventData() {
        return transferData;
    }
}
