package com.youku.playerservice.data;

import java.util.List;

/** What the video service says about paying for a video: whether it plays, price, paid types, show and trial. */
public class PayInfo {
    public boolean canPlay;
    public String price;
    public String duration;
    public List<String> paidTypes;
    public String showEncodeId;
    public String showTitle;
    public String videoPay;
    public String userVip;
    public Trial trial;

    /** The trial a paid video allows. */
    public static class Trial {
        public String type;
        public int time;
        public int episodes;
        public String trialStr;
    }
}
