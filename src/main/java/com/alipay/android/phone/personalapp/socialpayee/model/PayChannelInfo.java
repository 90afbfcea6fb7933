/*
 * Serializable holder for one payment channel: type and display name, product, institution and
 * sign ids, card tail, bank, holder name, limit as a string, and a string map of extras.
 */
package com.alipay.android.phone.personalapp.socialpayee.model;

import java.io.Serializable;
import java.util.Map;

public class PayChannelInfo implements Serializable{

    public String channelType;
    
    public String channelTypeName;
    
    public String bizProduct;
    
    public String instId;
    
    public String signId;
    
    public String cardLast4No;
    
    public String bankName;
    
    public String userName;
    
    public String availableLimit;
    
    public String assignedChannel;
    
    public boolean needBindNewCard;
    
    public Map<String,String> extInfos;
}
