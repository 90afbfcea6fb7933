/*
 * Turns integer action ids into behaviour-log records and sends them through the logging library's
 * behaviour logger. Each write looks the id up in a fixed table and fills a Behavor with that
 * entry's ids, the shared unique id as param1 and the caller's param2. It then attaches any extras
 * and numbers the record with a per-instance sequence counter. The unique id is static, so every
 * instance stamps the same value until setUniqueID or the map constructor replaces it. An id
 * missing from the table produces only debug log lines.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

import com.alipay.android.phone.falcon.idcard.detector.DetectLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class RecordServiceImpl
        implements RecordService
{
    /**
     * Shared by all instances. The text "null" marks an id not yet generated: the map constructor
     * fills it only while it still holds that marker, and setUniqueID replaces it every time.
     */
    private static String mUniqueID = "null";
    private Map<String, String> mExtParam1 = null;
    /**
     * Per-instance counter. It starts at 0 and goes up by one for each record actually sent, not
     * for writes whose id is missing from the table.
     */
    private int nSequenceID = 0;
    /**
     * The instance initializer of this anonymous subclass fills the table when each
     * RecordServiceImpl is built, so every instance carries its own copy. write reads back each
     * entry's case, action, app and seed ids through getters. The entries hold either "event" or
     * "clicked", and write compares the action id with "clicked" and "openPage" to choose the
     * logger call.
     */
    Hashtable<Integer, MetaRecord> actionMaps = new Hashtable()
    {
        // Hashtable is Serializable, so this anonymous subclass declares its own version id.
        private static final long serialVersionUID = 1L;

        {
            put(Integer.valueOf(3000), new MetaRecord("QI-ZJB-150910-01", "event", "20001111", "face-entry", ""));
            put(Integer.valueOf(2001), new MetaRecord("QI-ZJB-150910-02", "event", "20001111", "face-camera", ""));
            put(Integer.valueOf(3001), new MetaRecord("QI-ZJB-150910-03", "event", "20001111", "face-auto-detection", ""));
            put(Integer.valueOf(2002), new MetaRecord("QI-ZJB-150910-04", "event", "20001111", "face-auto-algorithm", ""));
            put(Integer.valueOf(3002), new MetaRecord("QI-ZJB-150910-05", "clicked", "20001111", "face-auto-cancel", ""));
            put(Integer.valueOf(3003), new MetaRecord("QI-ZJB-150910-06", "event", "20001111", "face-auto-manualtime", ""));
            put(Integer.valueOf(1001), new MetaRecord("QI-ZJB-150910-07", "event", "20001111", "face-auto-result", ""));
            put(Integer.valueOf(3030), new MetaRecord("QI-ZJB-150910-08", "clicked", "20001111", "face-auto-success-cancel", ""));
            put(Integer.valueOf(3004), new MetaRecord("QI-ZJB-150910-09", "clicked", "20001111", "face-auto-success-remark", ""));
            put(Integer.valueOf(3005), new MetaRecord("QI-ZJB-150910-10", "clicked", "20001111", "face-auto-success-continue", ""));
            put(Integer.valueOf(3006), new MetaRecord("QI-ZJB-150910-11", "event", "20001111", "face-auto-cardtime", ""));
            put(Integer.valueOf(3007), new MetaRecord("QI-ZJB-150910-12", "clicked", "20001111", "face-auto-nocard-iknow", ""));
            put(Integer.valueOf(3031), new MetaRecord("QI-ZJB-150910-13", "clicked", "20001111", "face-auto-nocard-cancel", ""));
            put(Integer.valueOf(3008), new MetaRecord("QI-ZJB-150910-14", "clicked", "20001111", "face-manual-needphoto-to", ""));
            put(Integer.valueOf(3009), new MetaRecord("QI-ZJB-150910-15", "clicked", "20001111", "face-manual-needphoto-cancel", ""));
            put(Integer.valueOf(3010), new MetaRecord("QI-ZJB-150910-16", "clicked", "20001111", "face-manual-photo", ""));
            put(Integer.valueOf(3032), new MetaRecord("QI-ZJB-150910-17", "clicked", "20001111", "face-manual-cancel", ""));
            put(Integer.valueOf(1002), new MetaRecord("QI-ZJB-150910-18", "event", "20001111", "face-manual-result", ""));
            put(Integer.valueOf(3011), new MetaRecord("QI-ZJB-150910-19", "clicked", "20001111", "face-manual-success-remark", ""));
            put(Integer.valueOf(3033), new MetaRecord("QI-ZJB-150910-20", "clicked", "20001111", "face-manual-success-cancel", ""));
            put(Integer.valueOf(3034), new MetaRecord("QI-ZJB-150910-21", "clicked", "20001111", "face-manual-success-continus", ""));
            put(Integer.valueOf(3012), new MetaRecord("QI-ZJB-150910-22", "event", "20001111", "emblem-auto-detection", ""));
            put(Integer.valueOf(2003), new MetaRecord("QI-ZJB-150910-23", "event", "20001111", "emblem-auto-algorithm", ""));
            put(Integer.valueOf(3013), new MetaRecord("QI-ZJB-150910-24", "clicked", "20001111", "emblem-auto-cancel", ""));
            put(Integer.valueOf(3014), new MetaRecord("QI-ZJB-150910-25", "event", "20001111", "emblem-auto-manualtime", ""));
            put(Integer.valueOf(1003), new MetaRecord("QI-ZJB-150910-26", "event", "20001111", "emblem-auto-result", ""));
            put(Integer.valueOf(3035), new MetaRecord("QI-ZJB-150910-27", "clicked", "20001111", "emblem-auto-success-cancel", ""));
            put(Integer.valueOf(3015), new MetaRecord("QI-ZJB-150910-28", "clicked", "20001111", "emblem-auto-success-remark", ""));
            put(Integer.valueOf(1004), new MetaRecord("QI-ZJB-150910-29", "clicked", "20001111", "emblem-auto-success-finish", ""));
            put(Integer.valueOf(3016), new MetaRecord("QI-ZJB-150910-30", "clicked", "20001111", "emblem-auto-cardtime", ""));
            put(Integer.valueOf(3017), new MetaRecord("QI-ZJB-150910-31", "clicked", "20001111", "emblem-auto-nocard-iknow", ""));
            put(Integer.valueOf(3036), new MetaRecord("QI-ZJB-150910-32", "clicked", "20001111", "emblem-auto-nocard-cancel", ""));
            put(Integer.valueOf(3018), new MetaRecord("QI-ZJB-150910-33", "clicked", "20001111", "emblem-manual-needphoto-to", ""));
            put(Integer.valueOf(3019), new MetaRecord("QI-ZJB-150910-34", "clicked", "20001111", "emblem-manual-needphoto-cancel", ""));
            put(Integer.valueOf(3020), new MetaRecord("QI-ZJB-150910-35", "clicked", "20001111", "emblem-manual-photo", ""));
            put(Integer.valueOf(3037), new MetaRecord("QI-ZJB-150910-36", "clicked", "20001111", "emblem-manual-cancel", ""));
            put(Integer.valueOf(1005), new MetaRecord("QI-ZJB-150910-37", "clicked", "20001111", "emblem-manual-result", ""));
            put(Integer.valueOf(3021), new MetaRecord("QI-ZJB-150910-38", "clicked", "20001111", "emblem-manual-success-remark", ""));
            put(Integer.valueOf(3038), new MetaRecord("QI-ZJB-150910-39", "clicked", "20001111", "emblem-manual-success-cancel", ""));
            put(Integer.valueOf(1009), new MetaRecord("QI-ZJB-150910-40", "event", "20001111", "emblem-manual-success-finish", ""));
            put(Integer.valueOf(3022), new MetaRecord("QI-ZJB-150910-41", "clicked", "20001111", "tem-entry", ""));
            put(Integer.valueOf(2004), new MetaRecord("QI-ZJB-150910-42", "event", "20001111", "tem-camera", ""));
            put(Integer.valueOf(2005), new MetaRecord("QI-ZJB-150910-43", "event", "20001111", "tem-auto-algorithm", ""));
            put(Integer.valueOf(3024), new MetaRecord("QI-ZJB-150910-44", "clicked", "20001111", "tem-auto-cancel", ""));
            put(Integer.valueOf(3054), new MetaRecord("QI-ZJB-150910-45", "event", "20001111", "tem-auto-manualtime", ""));
            put(Integer.valueOf(3055), new MetaRecord("QI-ZJB-150910-46", "event", "20001111", "tem-auto-result", ""));
            put(Integer.valueOf(3056), new MetaRecord("QI-ZJB-150910-47", "clicked", "20001111", "tem-auto-success-cancel", ""));
            put(Integer.valueOf(3057), new MetaRecord("QI-ZJB-150910-48", "clicked", "20001111", "tem-auto-success-remark", ""));
            put(Integer.valueOf(1010), new MetaRecord("QI-ZJB-150910-49", "clicked", "20001111", "tem-auto-success-finish", ""));
            put(Integer.valueOf(3058), new MetaRecord("QI-ZJB-150910-50", "event", "20001111", "tem-auto-cardtime", ""));
            put(Integer.valueOf(3059), new MetaRecord("QI-ZJB-150910-51", "clicked", "20001111", "tem-manual-photo", ""));
            put(Integer.valueOf(3060), new MetaRecord("QI-ZJB-150910-52", "clicked", "20001111", "tem-manual-cancle", ""));
            put(Integer.valueOf(1012), new MetaRecord("QI-ZJB-150910-53", "event", "20001111", "tem-manual-result", ""));
            put(Integer.valueOf(3062), new MetaRecord("QI-ZJB-150910-54", "clicked", "20001111", "tem-manual-success-remark", ""));
            put(Integer.valueOf(3063), new MetaRecord("QI-ZJB-150910-55", "clicked", "20001111", "tem-manual-success-cancel", ""));
            put(Integer.valueOf(1011), new MetaRecord("QI-ZJB-150910-56", "clicked", "20001111", "tem-manual-success-finish", ""));
            put(Integer.valueOf(3043), new MetaRecord("QI-ZJB-150910-57", "event", "20001111", "sdk-exit", ""));
            put(Integer.valueOf(3044), new MetaRecord("QI-ZJB-150910-58", "event", "20001111", "sdk-entry", ""));
            put(Integer.valueOf(3045), new MetaRecord("QI-ZJB-150910-59", "event", "20001111", "image-oversize", ""));
            put(Integer.valueOf(3046), new MetaRecord("QI-ZJB-150910-60", "clicked", "20001111", "face-auto-manualtime-again", ""));
            put(Integer.valueOf(3047), new MetaRecord("QI-ZJB-150910-61", "event", "20001111", "face-auto-manualtime-twice", ""));
            put(Integer.valueOf(3048), new MetaRecord("QI-ZJB-150910-62", "clicked", "20001111", "face-auto-manualtime-twice-again", ""));
            put(Integer.valueOf(3049), new MetaRecord("QI-ZJB-150910-63", "clicked", "20001111", "face-auto-manualtime-twice-ka", ""));
            put(Integer.valueOf(3050), new MetaRecord("QI-ZJB-150910-64", "event", "20001111", "emblem-auto-manualtime-twice", ""));
            put(Integer.valueOf(3051), new MetaRecord("QI-ZJB-150910-65", "clicked", "20001111", "emblem-auto-manualtime-again", ""));
            put(Integer.valueOf(3052), new MetaRecord("QI-ZJB-150910-66", "clicked", "20001111", "emblem-auto-manualtime-twice-again", ""));
            put(Integer.valueOf(3053), new MetaRecord("QI-ZJB-150910-67", "clicked", "20001111", "emblem-auto-manualtime-twice-ka", ""));
            put(Integer.valueOf(3064), new MetaRecord("QI-ZJB-150910-68", "event", "20001111", "tem-auto-manualtime-twice", ""));
            put(Integer.valueOf(3065), new MetaRecord("QI-ZJB-150910-69", "clicked", "20001111", "tem-auto-manualtime-again", ""));
            put(Integer.valueOf(3066), new MetaRecord("QI-ZJB-150910-70", "clicked", "20001111", "tem-auto-manualtime-twice-again", ""));
            put(Integer.valueOf(3067), new MetaRecord("QI-ZJB-150910-71", "clicked", "20001111", "tem-auto-manualtime-twice-ka", ""));
            put(Integer.valueOf(3068), new MetaRecord("QI-ZJB-150910-72", "event", "20001111", "tem-auto-detection", ""));
            put(Integer.valueOf(4063), new MetaRecord("QI-ZJB-151228-63", "event", "20001111", "algorithm-switch", ""));
            put(Integer.valueOf(4064), new MetaRecord("QI-ZJB-150910-73", "event", "20001111", "bis-config", ""));
            put(Integer.valueOf(4065), new MetaRecord("QI-ZJB-150910-74", "event", "20001111", "system-cut-beh", ""));
        }
    };

    /**
     * Leaves the shared unique id as it is, which may still be the "null" marker. The extra
     * properties stay null and the sequence stays at 0.
     */
    public RecordServiceImpl() {}

    public RecordServiceImpl(Map<String, String> extParam1)
    {
        mExtParam1 = extParam1;
        if ("null".equals(mUniqueID)) {
            // Math.round(10000.0F) is always 10000, so the hashed text is the millisecond time
            // followed by 10000. For example, time 1234 gives "123410000".
            mUniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(10000.0F));
        }
        // Each new instance numbers its records from 0, even when it shares a unique id generated
        // earlier.
        nSequenceID = 0;
    }

    /**
     * Copies each entry as strings and skips any entry whose key or value is null. A null map adds
     * nothing.
     */
    private void addExtParam(Behavor behavor, Map<String, String> extParams)
    {
        if (extParams != null) {
            for (Map.Entry<String,String> entry : extParams.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if ((key != null) && (value != null)) {
                    behavor.addExtParam(key.toString(), value.toString());
                }
            }
        }
    }

    /**
     * Stores the current sequence number as param3 and then advances it, so records sent by one
     * instance carry 0, 1, 2 and so on (a record given its own param3 carries that instead).
     */
    private void addSeqenceExtParm(Behavor behavor)
    {
        behavor.setParam3(String.valueOf(nSequenceID));
        nSequenceID += 1;
    }

    public String getUniqueID()
    {
        return mUniqueID;
    }

    public void setExtProperty(Map<String, String> extParam1)
    {
        mExtParam1 = extParam1;
    }

    /**
     * Replaces the id for every instance, because the field is static. The hashed text is the
     * millisecond time followed by a random number from 0 to 9999. For example, time 1234 and draw
     * 42 give "123442".
     */
    public void setUniqueID()
    {
        Random r = new Random();
        mUniqueID = SignHelper.SHA1(System.currentTimeMillis() + "" + r.nextInt(10000));
        DetectLog.d("mUniqueID:" + mUniqueID);
    }

    /**
     * Dispatches on the number of varargs: a null array or none calls write(actionId), one fills
     * param2, and two fill param2 and param3. Three or more match no case, so nothing is written.
     */
    public void specialWrite(int actionId, String... params)
    {
        int count = params == null ? 0 : params.length;
        switch (count)
        {
            case 0:
                write(actionId);
                break;
            case 1:
                write(actionId, params[0]);
                break;
            case 2:
                write(actionId, params[0], params[1]);
        }
    }

    public void write(int actionId)
    {
        // An empty param2 goes through the same path, so the record still gets the unique id and
        // the next sequence number.
        write(actionId, "");
    }

    public void write(int actionId, String param2)
    {
        // An id not in the table gives null. The method then logs only the sequence line, sends
        // nothing and leaves the counter unchanged.
        MetaRecord rec = actionMaps.get(Integer.valueOf(actionId));

        if (rec != null) {
            DetectLog.i(rec.getCaseID() + " " + rec.getActionID() + " " + rec.getAppID() + " " + rec.getSeedID() + " " + mUniqueID + " param2:" + param2);
        }
        DetectLog.i("Sequence: " + nSequenceID);
        if (rec != null)
        {
            Behavor beh = new Behavor();
            beh.setUserCaseID(rec.getCaseID());
            beh.setTrackId(rec.getActionID());
            beh.setAppID(rec.getAppID());
            beh.setSeedID(rec.getSeedID());
            beh.setParam1(mUniqueID);
            beh.setParam2(param2);
            addSeqenceExtParm(beh);
            // The track id chooses the logger call: "clicked" goes to click, "openPage" to
            // openPage, and anything else to event with a null first argument.
            if ("clicked".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().click(beh);
            }
            else if ("openPage".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().openPage(beh);
            }
            else
            {
                LoggerFactory.getBehavorLogger().event(null, beh);
            }
        }
    }

    public void write(int actionId, String param2, String param3)
    {
        write(actionId, param2, param3, null);
    }

    public void write(int actionId, String param2, String param3, Map<String, String> extParams)
    {
        MetaRecord rec = actionMaps.get(Integer.valueOf(actionId));

        if (rec != null) {
            DetectLog.i(rec.getCaseID() + " " + rec.getActionID() + " " + rec.getAppID() + " " + rec.getSeedID() + " " + mUniqueID + " param2:" + param2 + " param3:" + param3);
        }
        DetectLog.i("Sequence: " + nSequenceID);
        if (rec != null)
        {
            Behavor beh = new Behavor();
            beh.setUserCaseID(rec.getCaseID());
            beh.setTrackId(rec.getActionID());
            beh.setAppID(rec.getAppID());
            beh.setSeedID(rec.getSeedID());
            beh.setParam1(mUniqueID);
            beh.setParam2(param2);
            // The order matters. Extras are added first, then addSeqenceExtParm writes the
            // sequence into param3 and advances it, and then the caller's param3 overwrites it.
            // The counter still moves: at sequence 4, write(id, "a", "b") sends param3 "b", and
            // the next record gets 5.
            addExtParam(beh, extParams);
            addSeqenceExtParm(beh);
            beh.setParam3(param3);
            if ("clicked".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().click(beh);
            }
            else if ("openPage".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().openPage(beh);
            }
            else
            {
                LoggerFactory.getBehavorLogger().event(null, beh);
            }
        }
    }

    public void write(int actionId, String param2, Map<String, String> extParams)
    {
        MetaRecord rec = actionMaps.get(Integer.valueOf(actionId));

        if (rec != null) {
            DetectLog.i(rec.getCaseID() + " " + rec.getActionID() + " " + rec.getAppID() + " " + rec.getSeedID() + " " + mUniqueID + " param2:" + param2);
        }
        DetectLog.i("Sequence: " + nSequenceID);
        // Each extra entry is logged before the id is checked, so entries show up in the debug log
        // even when the id is unknown and nothing is sent. A null value prints as "null".
        if (extParams != null) {
            for (Map.Entry entry : extParams.entrySet())
            {
                DetectLog.i(" param3:  Key = " + (String)entry.getKey() + ", Value = " + (String)entry.getValue());
            }
        }
        if (rec != null)
        {
            Behavor beh = new Behavor();
            beh.setUserCaseID(rec.getCaseID());
            beh.setTrackId(rec.getActionID());
            beh.setAppID(rec.getAppID());
            beh.setSeedID(rec.getSeedID());
            beh.setParam1(mUniqueID);
            beh.setParam2(param2);
            // Unlike the four-argument write, nothing overwrites param3 afterwards, so these
            // records carry the sequence number in param3 as well as the extras.
            addExtParam(beh, extParams);
            addSeqenceExtParm(beh);
            if ("clicked".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().click(beh);
            }
            else if ("openPage".equals(beh.getTrackId()))
            {
                LoggerFactory.getBehavorLogger().openPage(beh);
            }
            else
            {
                LoggerFactory.getBehavorLogger().event(null, beh);
            }
        }
    }
}
