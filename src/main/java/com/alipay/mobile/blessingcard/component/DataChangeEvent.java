package com.alipay.mobile.blessingcard.component;

import java.util.Map;

/**
 * A change of the user's card data ("op_add_cards", "op_set_fusion_card" ...) with its data,
 * sent under the event "event_user_card_data_changed".
 */
public class DataChangeEvent {
    public String type;
    public Object data;
    public Map<String, Object> extras;

    public DataChangeEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public DataChangeEvent(String type, Object data, Map<String, Object> extras) {
        this(type, data);
        this.extras = extras;
    }
}
