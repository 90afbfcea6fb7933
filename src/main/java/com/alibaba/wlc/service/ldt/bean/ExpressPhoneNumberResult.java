/*
 * Plain data holder for an express-delivery result: the courier's name, phone and logo, an order
 * summary with a sensitive flag, and logistics steps, each with node text and a time string.
 */
package com.alibaba.wlc.service.ldt.bean;

import java.util.List;

public class ExpressPhoneNumberResult {
    
    public ExpressMan expressMan;
    
    public OrderInfo orderInfo;
    
    public List<LogisticsOrder> logisticsList;
    
    public static class ExpressMan {
        public String logoUrl;
        public String name;
        public String telephone;
    }
    public static class OrderInfo {
        public String logo;
        public boolean sensitive;
        public String title;
    }
        
    public static class LogisticsOrder {
        public String nodeInfo;
        public String timeStr;
        
    }

}
