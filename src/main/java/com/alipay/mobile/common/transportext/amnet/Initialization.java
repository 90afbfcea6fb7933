/*
 * Converts between the link's binary protobuf messages, read and written through Wire, and the
 * plain Java holders and string maps the rest of the transport uses. Decoders parse one message
 * each and range-check every field, so out-of-range or absent values become -1, a fixed default,
 * or stay at the Configuration default. Encoders build one outgoing message each; encodeReqInit
 * flattens per-channel property maps, where channel 0 fills named InitMessage fields and other
 * channels become generic key/value lists. The two reduceReqInit overloads compare the previous
 * request with the new one so that only changed, added or cleared entries are sent. They mark the
 * string result as incremental, and the byte overload returns null when nothing changed.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobilegw.amnet.core.linkserver.netmodel.Actions;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ChannelExtBytes;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ChannelExtParam;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdListMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdListMessageAck;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CompensateMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CompressMethodEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.HeartBeatSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.IdOffsetPaire;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.InitMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.InitReturnMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.IntelligentHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.KeyValuePairs;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.LoggerLevelEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MissileAddress;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MissileMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpAlert;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpError;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MobileNetworkEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MobileSystemEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetTimeOutSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetWorkDetecItem;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetworkChannelHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetworkChannelIntelligentHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ReconnActions;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ReconnectMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.RetrieveCompressDictionary;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.STMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SettingMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ShakeResult;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ShortFrequencyConnectChannelIntervalSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.StExtBytes;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SupportedCA;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SupportedCAEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SystemVmType;
import com.squareup.wire.Wire;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okio.ByteString;

/**
 * Holds only static methods and constants, so no state is shared between calls, and each decoder
 * parses with a fresh Wire instance.
 */
public class Initialization {
	/**
	 * Channel-0 property key that fill(InitMessage, ...) writes to apdid; reduceReqInit diffs it
	 * against the previous request and sends an empty string when it disappears.
	 */
	public static final String KEY_APD_ID = "apdid";
	
	/**
	 * Its value is parsed as a long into setting_version; a value that does not parse is skipped
	 * silently.
	 */
	public static final String KEY_SETTING_VERSION = "{SETTING-VERSION}";
	/**
	 * Each plain key below names one entry of the channel-0 property map. copy(..., byte) lists
	 * which of them pass through a full request, and fill(InitMessage, ...) maps each onto an
	 * InitMessage field.
	 */
	private static final String KEY_API_LEVEL = "apiLevel";
	private static final String KEY_APP_NAME = "AppName";
	private static final String KEY_APP_STATUS = "appStatus";
	private static final String KEY_APP_TYPE = "appType";
	private static final String KEY_CACHE_SESSION_ID = "cacheSessionId";
	private static final String KEY_CHANNELS = "channels";
	private static final String KEY_CLIENT_POSITION = "clientPostion";
	private static final String KEY_CLIENT_TYPE = "clientType";
	private static final String KEY_DEVICE_TOKEN = "deviceToken";
	private static final String KEY_IMEI = "imei";
	private static final String KEY_IMSI = "imsi";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LOCTIME = "locTime";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_ONLY_PUSH = "only_push";
	private static final String KEY_ONLY_TO_LINK = "only_to_link";
	private static final String KEY_MOBILE_BRAND = "mobileBrand";
	private static final String KEY_MOBILE_MODEL = "mobileModel";
	public static final String KEY_NETWORK = "{NETWORK}";
	private static final String KEY_PRISON_BROKEN = "isPrisonBreak";
	static final String KEY_PRODUCT_ID = "productID";
	static final String KEY_PRODUCT_VERSION = "productVersion";
	private static final String KEY_PUSH_ENABLED = "isPushEnable";
	private static final String KEY_RELEASE_VERSION = "releaseVersion";
	private static final String KEY_ROM_VERSION = "romVersion";
	private static final String KEY_SYSTEM_TYPE = "systemType";
	private static final String KEY_SYSTEM_VERSION = "systemVersion";
	private static final String KEY_UM_ID_TOKEN = "umidToken";
	public static final String KEY_USER_ID = "userId";
	static final String KEY_UTD_ID = "utdid";
	private static final String KEY_VM_TYPE = "vmType";
	
	/**
	 * In an incremental request, the MMTP-DID, LINK-ACTION, LINK-ID, RESET-SEQUENCE,
	 * CLIENT-SEQUENCE and GROUND keys are copied whenever present instead of being compared with
	 * the previous value.
	 */
	public static final String KEY_MMTP_DID = "{MMTP-DID}";
	public static final String KEY_LINK_ACTION = "{LINK-ACTION}";
	public static final String KEY_LINK_ID = "{LINK-ID}";
	/**
	 * Only the presence of this key matters: fill(InitMessage, ...) sets reset_upseq to true
	 * whatever its value is.
	 */
	public static final String KEY_RESET_SEQUENCE = "{RESET-SEQUENCE}";
	public static final String KEY_CLIENT_SEQUENCE = "{CLIENT-SEQUENCE}";
	/**
	 * reduceReqInit adds this key with the value "yes" only on its incremental path, and any
	 * presence of it sets increment_mode on the InitMessage.
	 */
	private static final String KEY_INCREMENT = "{INCREMENT}";
	public static final String KEY_ZSTD_DICT_ID = "{ZSTD-DICT-ID}";
	public static final String KEY_HPACK_VERSION = "{HPACK-VERSION}";
	public static final String KEY_GROUND = "{GROUND}";
	
	/**
	 * For channel 0, only the listed keys are copied, so any other key in source is dropped from a
	 * full request. Any other channel copies every entry whose key and value are both non-null.
	 */
	private static void copy(Map<String, String> source, Map<String, String> target, byte channel){
		if(channel == 0){
			copy(source, target, KEY_SETTING_VERSION);
			copy(source, target, KEY_API_LEVEL);
			copy(source, target, KEY_APP_NAME);
			copy(source, target, KEY_APP_STATUS);
			copy(source, target, KEY_APP_TYPE);
			copy(source, target, KEY_CACHE_SESSION_ID);
			copy(source, target, KEY_CHANNELS);
			copy(source, target, KEY_CLIENT_POSITION);
			copy(source, target, KEY_CLIENT_TYPE);
			copy(source, target, KEY_DEVICE_TOKEN);
			copy(source, target, KEY_IMEI);
			copy(source, target, KEY_IMSI);
			copy(source, target, KEY_LANGUAGE);
			copy(source, target, KEY_LATITUDE);
			copy(source, target, KEY_LOCTIME);
			copy(source, target, KEY_LONGITUDE);
			copy(source, target, KEY_ONLY_PUSH);
			copy(source, target, KEY_ONLY_TO_LINK);
			copy(source, target, KEY_MOBILE_BRAND);
			copy(source, target, KEY_MOBILE_MODEL);
			copy(source, target, KEY_NETWORK);
			copy(source, target, KEY_PRISON_BROKEN);
			copy(source, target, KEY_PRODUCT_ID);
			copy(source, target, KEY_PRODUCT_VERSION);
			copy(source, target, KEY_PUSH_ENABLED);
			copy(source, target, KEY_RELEASE_VERSION);
			copy(source, target, KEY_ROM_VERSION);
			copy(source, target, KEY_SYSTEM_TYPE);
			copy(source, target, KEY_SYSTEM_VERSION);
			copy(source, target, KEY_UM_ID_TOKEN);
			copy(source, target, KEY_USER_ID);
			copy(source, target, KEY_UTD_ID);
			copy(source, target, KEY_VM_TYPE);
			copy(source, target, KEY_APD_ID);
			copy(source, target, KEY_MMTP_DID);
			copy(source, target, KEY_LINK_ACTION);
			copy(source, target, KEY_LINK_ID);
			copy(source, target, KEY_RESET_SEQUENCE);
			copy(source, target, KEY_CLIENT_SEQUENCE);
			copy(source, target, KEY_GROUND);
			copy(source, target, KEY_ZSTD_DICT_ID);
		}
		else{
			// Non-zero channels carry free-form extension properties, so nothing is filtered by
			// name here.
			Set<Map.Entry<String, String>> initials = source.entrySet();
			Iterator<Map.Entry<String, String>> initialer = initials.iterator();
				
			while(initialer.hasNext()){
				Map.Entry<String, String> initial = initialer.next();
				String key = initial.getKey();
				String val = initial.getValue();
				
				if(key != null && val != null){
					target.put(key, val);
				}
			}
		}
	}
	
	/**
	 * Leaves target untouched when the key is absent or maps to null, so an existing entry in
	 * target is never cleared by this call.
	 */
	private static void copy(Map<String, String> source, Map<String, String> target, String key){
		String value = source.get(key);
		
		if(value != null){
			target.put(key, value);
		}
	}
	
	/**
	 * Result of decodeRspInit. Each default below survives when the server omits the field or
	 * sends it out of range.
	 */
	public static class RspInit implements Serializable{
		/**
		 * -1 means the result code was missing, unparsable or not one of the five recognised
		 * actions; 0 to 3 are set by decodeRspInit.
		 */
		public int status = -1;
		/**
		 * Kept at 60 unless over_limit_interval lies in 1..180.
		 */
		public int reconn = 60;
		
		/**
		 * Stays -1 unless upseq_start is present and non-negative.
		 */
		public long origin = -1;
		
		public boolean ncrmnt = false;
		public boolean makeup = false;
		public String expand = null;
		public String device = null;
		public String mtag = "";
		
		public boolean notifyLoginOut = true;
		public String clientIp = "";
		public String dictId = null;
	}
	
	/**
	 * Decoded compression dictionary. The dictionary bytes are already un-gzipped, and the field
	 * is null when the server sent none.
	 */
	public static class DictMsg implements Serializable{
		public String dictId;
		public String sha256;
		public int zipType;
		public int direct;
		public byte[] dictionary;
		public String serverTime;
		public String expireTime;
		
		/**
		 * Not set by any method here; it starts at zero for each decoded dictionary.
		 */
		public int useCnt = 0;
		/**
		 * Local wall-clock time in milliseconds, taken when decodeRspDict finishes.
		 */
		public long clientTime;
	}
	
	/**
	 * A seq of -1 means the message carried no sequence number. decodeReqCmd always replaces lst
	 * with a list, possibly an empty one.
	 */
	public static class ReqCmd{
		public int seq = -1;
		public List<Linkage.Cmd> lst = null;
	}
	
	/**
	 * cfg stays null unless the message has on set to true and carries a configuration.
	 */
	public static class ReqMissile{
		public long id = -1;
		public boolean on = false;
		public Configuration.Missile cfg = null;
	}
	
	public static class ReqReconnect{
		public boolean rst_seq = false;
	}
	
	public static class ReqSetting{
		public Configuration cfg = null;
	}
	
	/**
	 * The status codes are 0 for CLOSE, 1 for WAIT_CLOSE and 2 for either alive action, with fg
	 * telling the two alive actions apart. Any other action leaves -1 and fg true.
	 */
	public static class RspStatus{
		public int status = -1;
		public boolean fg = true;
	}
	
	/**
	 * The status codes are 4 for SESSION_NEED_REACTIVE, 5 for SEQ_SHAKE and 6 for
	 * SESSIONID_COMPENSATE. okSeq, numSeq and rstSeq change only on a SEQ_SHAKE that asks for an
	 * update.
	 */
	public static class ReqStatus{
		public int status = -1;
		public boolean okSeq = true;
		
		public boolean rstSeq = false;
		public long numSeq = -1;
	}
	
	/**
	 * decodeReqMmtpAlert always overwrites zipType, either from the message or with the ZSTD
	 * value, so the initial 4 is never returned from that path.
	 */
	public static class ReqMmtpAlert{
		public int errno = 0;
		public long errSeq = 0L;
		public int zipType = 4;
	}
	
	/**
	 * A keep-alive time must lie in 10..660 and a heartbeat timeout in 1..100. Anything else,
	 * including null, is stored as -1; for example, 700 gives interval = -1, and 30 gives interval
	 * = 30.
	 */
	private static void fill(Configuration.Heartbeat heartbeat,
			HeartBeatSetting setting){
		if(setting.keep_alive_time == null){
			heartbeat.interval = -1;
		}
		else if(setting.keep_alive_time >= 10 &&
		   setting.keep_alive_time <= 660){
			heartbeat.interval = setting.keep_alive_time;
		}
		else{
			heartbeat.interval = -1;
		}
		
		if(setting.heart_beat_time_out == null){
			heartbeat.silence = -1;
		}
		else if(setting.heart_beat_time_out >= 1 &&
		   setting.heart_beat_time_out <= 100){
			heartbeat.silence = setting.heart_beat_time_out;
		}
		else{
			heartbeat.silence = -1;
		}
	}
	
	/**
	 * Unlike the heartbeat fill, an absent or out-of-range value here leaves the TimeOut field at
	 * whatever it held, never -1. Each of the four fields is accepted only in 1..100.
	 */
	private static void fill(Configuration.TimeOut t,
			NetTimeOutSetting nts){
		
		if(nts.connnect_time_out != null &&
		   nts.connnect_time_out >= 1 &&
		   nts.connnect_time_out <= 100){
			t.connect = nts.connnect_time_out;
		}
		
		if(nts.handshake_time_out != null &&
		   nts.handshake_time_out >= 1 &&
		   nts.handshake_time_out <= 100){
			t.handshake = nts.handshake_time_out;
		}
		
		if(nts.init_time_out != null &&
		   nts.init_time_out >= 1 &&
		   nts.init_time_out <= 100){
			t.init = nts.init_time_out;
		}
		
		if(nts.status_time_out != null &&
		   nts.status_time_out >= 1 &&
		   nts.status_time_out <= 100){
			t.status = nts.status_time_out;
		}
	}
	
	/**
	 * Each field is replaced through AmnetUtil.getInt, using the object's current value as the
	 * fallback. For timeInvalid that fallback is first converted from milliseconds to whole days
	 * by dividing by 24*3600*1000.
	 */
	private static void fill(Configuration.IntelligentHb hb,
			IntelligentHBSetting setting){
		hb.maxHb = AmnetUtil.getInt(setting.maxHB, hb.maxHb, true);
		hb.minHb = AmnetUtil.getInt(setting.minHB, hb.minHb, true);
		hb.timeout = AmnetUtil.getInt(setting.timeout, hb.timeout, true);
		hb.step = AmnetUtil.getInt(setting.step, hb.step, true);

		hb.nKeep = AmnetUtil.getInt(setting.nKeep, hb.nKeep, true);
		hb.nFail = AmnetUtil.getInt(setting.nFail, hb.nFail, true);

		//days
		hb.timeInvalid = AmnetUtil.getInt(setting.timeInvalid,
				(int) (hb.timeInvalid/24L/3600L/1000L), true);
		
		// upAptotic changes only when the server sent uploadAptotic; otherwise the IntelligentHb
		// default remains.
		if(setting != null && setting.uploadAptotic != null) {
			hb.upAptotic = setting.uploadAptotic;
		}

	}
	
	/**
	 * The network-type keys used by every per-network map in this class are 0 other, 1 wifi, 2
	 * g2wap, 3 g2net, 4 g3 and 5 g4. A network whose sub-setting is absent gets no entry at all.
	 */
	private static void fill(Map<Integer, Configuration.Heartbeat> hb,
			NetworkChannelHBSetting setting){
		if(setting.g2wap != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.g2wap);
			hb.put(2, h);
		}
		
		if(setting.g2net != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.g2net);
			hb.put(3, h);
		}
		
		if(setting.g3 != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.g3);
			hb.put(4, h);
		}
		
		if(setting.g4 != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.g4);
			hb.put(5, h);
		}
		
		if(setting.wifi != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.wifi);
			hb.put(1, h);
		}
		
		if(setting.other != null){
			Configuration.Heartbeat h = new Configuration.Heartbeat();
			
			fill(h, setting.other);
			hb.put(0, h);
		}
	}
	
	/**
	 * This uses the same network keys as the heartbeat map. Each present sub-setting gets a fresh
	 * IntelligentHb, so values absent from the message fall back to that object's defaults.
	 */
	private static void fill(Map<Integer, Configuration.IntelligentHb> itHb,
			NetworkChannelIntelligentHBSetting setting){
		if(setting.g2wap != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.g2wap);
			itHb.put(2, hb);
		}
		
		if(setting.g2net != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.g2net);
			itHb.put(3, hb);
		}
		
		if(setting.g3 != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.g3);
			itHb.put(4, hb);
		}
		
		if(setting.g4 != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.g4);
			itHb.put(5, hb);
		}
		
		if(setting.wifi != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.wifi);
			itHb.put(1, hb);
		}
		
		if(setting.other != null){
			Configuration.IntelligentHb hb = new Configuration.IntelligentHb();
			
			fill(hb, setting.other);
			itHb.put(0, hb);
		}
	}
	
	/**
	 * Stores the value only if it lies in 1..45; for example, 30 is stored under key i, while 0 or
	 * 60 leave the map without that key.
	 */
	private static void fill(Map<Integer, Integer> resend,
			int i, Integer resend_time){
		// Unboxing throws on null, which is why every caller checks the field for null first.
		int time = resend_time;
		
		if(time >= 1 && time <= 45){
			resend.put(i, resend_time);
		}
	}
	
	/**
	 * Each interval must lie in 1..1000; a network whose value is absent or out of range gets no
	 * FreqConn entry.
	 */
	private static void fill(Map<Integer, Configuration.FreqConn> freqConn,
			ShortFrequencyConnectChannelIntervalSetting setting){
		if(setting.g2wap != null &&
		   setting.g2wap >= 1 &&
		   setting.g2wap <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.g2wap;
			freqConn.put(2, c);
		}
		
		if(setting.g2net != null &&
		   setting.g2net >= 1 &&
		   setting.g2net <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.g2net;
			freqConn.put(3, c);
		}
		
		if(setting.g3 != null &&
		   setting.g3 >= 1 &&
		   setting.g3 <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.g3;
			freqConn.put(4, c);
		}
		
		if(setting.g4 != null &&
		   setting.g4 >= 1 &&
		   setting.g4 <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.g4;
			freqConn.put(5, c);
		}
		
		if(setting.wifi != null &&
		   setting.wifi >= 1 &&
		   setting.wifi <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.wifi;
			freqConn.put(1, c);
		}
		
		if(setting.other != null &&
		   setting.other >= 1 &&
		   setting.other <= 1000){
			Configuration.FreqConn c = new Configuration.FreqConn();
			c.interval = setting.other;
			freqConn.put(0, c);
		}
	}
	
	/**
	 * Builds a Configuration section by section. A section absent from the message leaves its
	 * Configuration field untouched, while a present section allocates its container even if every
	 * inner value is then rejected. Parse failures propagate as Throwable.
	 */
	public static ReqSetting decodeReqSetting(byte[] setting_message)
	throws Throwable{
		//map unknown to default -1
		SettingMessage sm = new Wire().parseFrom(setting_message, SettingMessage.class);
		ReqSetting ret = new ReqSetting();
		
		// The Configuration is always created, so callers get non-null cfg even for an empty
		// message.
		ret.cfg = new Configuration();
		
		// Per-network connect, handshake, init and status timeouts go into duration, keyed 0 to 5
		// by network type as in the heartbeat map.
		if(sm.connect_timeout_setting != null){
			ret.cfg.duration = new TreeMap<Integer, Configuration.TimeOut>();
				
			if(sm.connect_timeout_setting.g2wap != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.g2wap);
				ret.cfg.duration.put(2, cf);
			}
				
			if(sm.connect_timeout_setting.g2net != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.g2net);
				ret.cfg.duration.put(3, cf);
			}
			
			if(sm.connect_timeout_setting.g3 != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.g3);
				ret.cfg.duration.put(4, cf);
			}
			
			if(sm.connect_timeout_setting.g4 != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.g4);
				ret.cfg.duration.put(5, cf);
			}
			
			if(sm.connect_timeout_setting.wifi != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.wifi);
				ret.cfg.duration.put(1, cf);
			}
			
			if(sm.connect_timeout_setting.other != null){
				Configuration.TimeOut cf = new Configuration.TimeOut();
					
				fill(cf, sm.connect_timeout_setting.other);
				ret.cfg.duration.put(0, cf);
			}
		}
		
		// Keeps only the non-null intervals in 0..1000, in order. For example, [5, -1, null, 2000,
		// 30] becomes {5, 30}.
		if(sm.reconn_setting != null &&
		   sm.reconn_setting.interval != null){
			int val;
			LinkedList<Integer> list = new LinkedList<Integer>();
			int len = 0;
				
			for(Integer re_time : sm.reconn_setting.interval){
				if(re_time != null){
					val = re_time;
						
					if(val >= 0 && val <= 1000){
						list.add(re_time);
						++len;
					}
				}
			}
				
			// The array is sized from the number of accepted values, so it is empty, never null,
			// when the list had nothing valid.
			ret.cfg.reconnect = new int[len];
				
			if(len != 0){
				int i = 0;
					
				for(Integer r : list){
					ret.cfg.reconnect[i++] = r;
				}
			}
		}
		
		// Foreground and background heartbeat settings fill separate maps; each is created only
		// when its side is present.
		if(sm.hb_setting != null){
			if(sm.hb_setting.fore_ground != null){
				ret.cfg.hbFore = new TreeMap<Integer, Configuration.Heartbeat>();
				fill(ret.cfg.hbFore, sm.hb_setting.fore_ground);
			}
			
			if(sm.hb_setting.back_ground != null){
				ret.cfg.hbBack = new TreeMap<Integer, Configuration.Heartbeat>();
				fill(ret.cfg.hbBack, sm.hb_setting.back_ground);
			}
		}
		
		// The intelligent heartbeat map is keyed by network type in the same way as the other
		// per-network maps.
		if(sm.intelligent_hb_setting != null) {
			ret.cfg.itHb = new TreeMap<Integer, Configuration.IntelligentHb>();
			fill(ret.cfg.itHb, sm.intelligent_hb_setting);
		}
		
		// Each flash value has its own accepted range: duration 1..1000, loop 1..100 and
		// conn_alive_time 1..10000. Null or out-of-range values become -1.
		if(sm.network_flash != null){
			ret.cfg.flash = new Configuration.Flash();
			
			if(sm.network_flash.duration == null){
				ret.cfg.flash.period = -1;
			}
			else if(sm.network_flash.duration >= 1 &&
			   sm.network_flash.duration <= 1000){
				ret.cfg.flash.period = sm.network_flash.duration;
			}
			else{
				ret.cfg.flash.period = -1;
			}
			
			if(sm.network_flash.loop == null){
				ret.cfg.flash.count = -1;
			}
			else if(sm.network_flash.loop >= 1 &&
			   sm.network_flash.loop <= 100){
				ret.cfg.flash.count = sm.network_flash.loop;
			}
			else{
				ret.cfg.flash.count = -1;
			}
			
			if(sm.network_flash.conn_alive_time == null){
				ret.cfg.flash.holding = -1;
			}
			else if(sm.network_flash.conn_alive_time >= 1 &&
			   sm.network_flash.conn_alive_time <= 10000){
				ret.cfg.flash.holding = sm.network_flash.conn_alive_time;
			}
			else{
				ret.cfg.flash.holding = -1;
			}
		}
		
		// Each misc value is validated on its own; a rejected or absent value leaves the Misc
		// default in place instead of -1.
		if(sm.misc != null){
			ret.cfg.misc = new Configuration.Misc();
		
			// The log levels map DEBUG..FATAL onto 0..4; any other enum value leaves log
			// unchanged.
			if(sm.misc.logger_level != null) {
				if (sm.misc.logger_level == LoggerLevelEnum.DEBUG) {
					ret.cfg.misc.log = 0;
				} else if (sm.misc.logger_level == LoggerLevelEnum.INFO) {
					ret.cfg.misc.log = 1;
				} else if (sm.misc.logger_level == LoggerLevelEnum.WARN) {
					ret.cfg.misc.log = 2;
				} else if (sm.misc.logger_level == LoggerLevelEnum.ERROR) {
					ret.cfg.misc.log = 3;
				} else if (sm.misc.logger_level == LoggerLevelEnum.FATAL) {
					ret.cfg.misc.log = 4;
				}
			}
			
			// The compression methods map PLAIN, GZIP and LZ4 onto 0, 1 and 2; other methods keep
			// the Misc default.
			if(sm.misc.compress_method != null) {
				if (sm.misc.compress_method == CompressMethodEnum.PLAIN) {
					ret.cfg.misc.compress = 0;
				} else if (sm.misc.compress_method == CompressMethodEnum.GZIP) {
					ret.cfg.misc.compress = 1;
				} 
				else if (sm.misc.compress_method == CompressMethodEnum.LZ4) {
					ret.cfg.misc.compress = 2;
				}
			}
			
			// The cache time is accepted only in 1..300.
			if(sm.misc.amnet_message_cache_time != null) {
				if(sm.misc.amnet_message_cache_time >= 1 &&
  				   sm.misc.amnet_message_cache_time <= 300)
					ret.cfg.misc.pending = sm.misc.amnet_message_cache_time;
			}
			
			// Only 0 or 1 are accepted as the quick-reconnect switch.
			if(sm.misc.quick_reconnect_switch != null) {
				int sw = sm.misc.quick_reconnect_switch;
				if(sw == 0 || sw == 1)
					ret.cfg.misc.reset = sw;
			}
			
			// The minimum compress length must be positive to be used.
			if(sm.misc.client_zip_min_length != null) {
				int zl = sm.misc.client_zip_min_length;
				if(zl > 0)
					ret.cfg.misc.zip = zl;
			}
			
			// Zero is a valid short-connect duration here; only negatives are rejected.
			if(sm.misc.short_connect_duration != null) {
				int sc = sm.misc.short_connect_duration;
				if(sc >= 0)
					ret.cfg.misc.shortcut = sc;
			}
			
			if(sm.misc.enable_zstd != null) {
				ret.cfg.misc.enableZstd = sm.misc.enable_zstd;
			}
		}
		
		// The detect switch is copied only when present, but sleep is always assigned.
		if(sm.network_detection_setting != null){
			ret.cfg.detect = new Configuration.Detect();
			
			if(sm.network_detection_setting.detec_switch != null){
				ret.cfg.detect.on = sm.network_detection_setting.detec_switch;
			}
			
			// The detection interval has a floor of 60: null or 30 both give 60, while 90 is kept
			// as 90.
			if(sm.network_detection_setting.detection_intervalue == null){
				ret.cfg.detect.sleep = 60;
			}
			else if(sm.network_detection_setting.detection_intervalue < 60){
				ret.cfg.detect.sleep = 60;
			}
			else{
				ret.cfg.detect.sleep = sm.network_detection_setting.detection_intervalue;
			}
			
			// Items failing any check are dropped, and the checks run in order, each one skipped
			// once ok is false. An item needs a non-blank domain or IP, a port in 0..65535 if
			// given, protocol 0 or 1, both request and response, rtt_timeout in 1..100 and
			// detec_times in 0..100.
			if(sm.network_detection_setting.network_detec_item != null){
				LinkedList<NetWorkDetecItem> list = new LinkedList<NetWorkDetecItem>();
				int len = 0, val;
				
				for(NetWorkDetecItem ndi :
					sm.network_detection_setting.network_detec_item){
					// Blank here means empty after trimming, so a domain of "  " counts as
					// missing.
					boolean ok = true;
					
					if(ndi == null){
						ok = false;
					}
					else{
						String name = null;
						
						if(ndi.domain_name != null){
							name = ndi.domain_name.trim();
						
							if(name.isEmpty()){
								name = null;
							}
						}
						
						String ip = null;
						
						if(ndi.ip != null){
							ip = ndi.ip.trim();
							
							if(ip.isEmpty()){
								ip = null;
							}
						}
						
						if(name == null && ip == null){
							ok = false;
						}
					}
					
					// Port is optional; only a present port is range-checked.
					if(ok && ndi.port != null){
						val = ndi.port;
						
						if(val < 0 || val > 65535){
							ok = false;
						}
					}
					
					if(ok){
						// Protocol is required and must be exactly 0 or 1.
						if(ndi.protocol == null){
							ok = false;
						}
						else{
							val = ndi.protocol;
							
							if(val != 0 && val != 1){
								ok = false;
							}
						}
					}
					
					if(ok){
						if(ndi.send_request == null || ndi.valid_response == null){
							ok = false;
						}
					}
					
					if(ok){
						// A required round-trip timeout outside 1..100 rejects the item.
						if(ndi.rtt_timeout == null){
							ok = false;
						}
						else{
							val = ndi.rtt_timeout;
							
							if(val < 1 || val > 100){
								ok = false;
							}
						}
					}
					
					if(ok){
						// Zero detection attempts is accepted; only null, negative or over-100
						// values reject the item.
						if(ndi.detec_times == null){
							ok = false;
						}
						else{
							val = ndi.detec_times;
							
							if(val < 0 || val > 100){
								ok = false;
							}
						}
					}
					
					if(ok){
						list.add(ndi);
						++len;
					}
				}
				
				// inf stays unset when no item passed. Domain and IP are trimmed again and blanks
				// nulled so the stored values match what validation saw.
				if(len != 0){
					ret.cfg.detect.inf = 
						new Configuration.DetectInf[len];
					
					int i = 0;
					
					for(NetWorkDetecItem ndi : list){
						Configuration.DetectInf inf = new Configuration.DetectInf();
						
						if(ndi.domain_name != null){
							inf.domain = ndi.domain_name.trim();
							
							if(inf.domain.isEmpty()){
								inf.domain = null;
							}
						}
						
						if(ndi.ip != null){
							inf.ip = ndi.ip.trim();
							
							if(inf.ip.isEmpty()){
								inf.ip = null;
							}
						}
						
						// An item without a port keeps the DetectInf default port.
						if(ndi.port != null){
							inf.port = ndi.port;
						}
						
						inf.protocol = ndi.protocol;
						inf.request = ndi.send_request;
						inf.response = ndi.valid_response;
						inf.waiting = ndi.rtt_timeout;
						inf.trying = ndi.detec_times;
						ret.cfg.detect.inf[i++] = inf;
					}
				}
			}
		}
		
		// All three maps are created as soon as the section exists, so they may end up empty. Each
		// value must lie in 1..45 to be kept, using the same network keys as elsewhere.
		if(sm.quick_reconnect_conf != null){
			ret.cfg.resend = new TreeMap<Integer, Integer>();
			ret.cfg.resend_min = new TreeMap<Integer, Integer>();
			ret.cfg.resend_max = new TreeMap<Integer, Integer>();
			
			if(sm.quick_reconnect_conf.tg2wap != null){
				fill(ret.cfg.resend,
					2,
					sm.quick_reconnect_conf.tg2wap);
			}
			
			if(sm.quick_reconnect_conf.tg2net != null){
				fill(ret.cfg.resend,
						3,
						sm.quick_reconnect_conf.tg2net);
			}
			
			if(sm.quick_reconnect_conf.tg3 != null){
				fill(ret.cfg.resend,
						4,
						sm.quick_reconnect_conf.tg3);
			}
			
			if(sm.quick_reconnect_conf.tg4 != null){
				fill(ret.cfg.resend,
						5,
						sm.quick_reconnect_conf.tg4);
			}
			
			if(sm.quick_reconnect_conf.twifi != null){
				fill(ret.cfg.resend,
						1,
						sm.quick_reconnect_conf.twifi);
			}
			
			if(sm.quick_reconnect_conf.tother != null){
				fill(ret.cfg.resend,
						0,
						sm.quick_reconnect_conf.tother);
			}
			
			if(sm.quick_reconnect_conf.tg2wap_min != null){
				fill(ret.cfg.resend_min,
						2,
						sm.quick_reconnect_conf.tg2wap_min);
			}
			
			if(sm.quick_reconnect_conf.tg2net_min != null){
				fill(ret.cfg.resend_min,
						3,
						sm.quick_reconnect_conf.tg2net_min);
			}
			
			if(sm.quick_reconnect_conf.tg3_min != null){
				fill(ret.cfg.resend_min,
						4,
						sm.quick_reconnect_conf.tg3_min);
			}
			
			if(sm.quick_reconnect_conf.tg4_min != null){
				fill(ret.cfg.resend_min,
						5,
						sm.quick_reconnect_conf.tg4_min);
			}
			
			if(sm.quick_reconnect_conf.twifi_min != null){
				fill(ret.cfg.resend_min,
						1,
						sm.quick_reconnect_conf.twifi_min);
			}
			
			if(sm.quick_reconnect_conf.tother_min != null){
				fill(ret.cfg.resend_min,
						0,
						sm.quick_reconnect_conf.tother_min);
			}
			
			if(sm.quick_reconnect_conf.tg2wap_max != null){
				fill(ret.cfg.resend_max,
						2,
						sm.quick_reconnect_conf.tg2wap_max);
			}
			
			if(sm.quick_reconnect_conf.tg2net_max != null){
				fill(ret.cfg.resend_max,
						3,
						sm.quick_reconnect_conf.tg2net_max);
			}
			
			if(sm.quick_reconnect_conf.tg3_max != null){
				fill(ret.cfg.resend_max,
						4,
						sm.quick_reconnect_conf.tg3_max);
			}
			
			if(sm.quick_reconnect_conf.tg4_max != null){
				fill(ret.cfg.resend_max,
						5,
						sm.quick_reconnect_conf.tg4_max);
			}
			
			if(sm.quick_reconnect_conf.twifi_max != null){
				fill(ret.cfg.resend_max,
						1,
						sm.quick_reconnect_conf.twifi_max);
			}
			
			if(sm.quick_reconnect_conf.tother_max != null){
				fill(ret.cfg.resend_max,
						0,
						sm.quick_reconnect_conf.tother_max);
			}
		}
		
		// The outer keys are 0 normal, 1 fast and 2 slow; each inner map is keyed by network type
		// and holds only intervals in 1..1000.
		if(sm.short_frequency_connect_setting != null){
			ret.cfg.freqConn = new TreeMap<Integer,
				TreeMap<Integer, Configuration.FreqConn>>();	
			if(sm.short_frequency_connect_setting.normal != null){
				TreeMap<Integer, Configuration.FreqConn> freqConn =
					new TreeMap<Integer, Configuration.FreqConn>();
				
				fill(freqConn, sm.short_frequency_connect_setting.normal);
				ret.cfg.freqConn.put(0, freqConn);
			}
			
			if(sm.short_frequency_connect_setting.fast != null){
				TreeMap<Integer, Configuration.FreqConn> freqConn =
					new TreeMap<Integer, Configuration.FreqConn>();
				
				fill(freqConn, sm.short_frequency_connect_setting.fast);
				ret.cfg.freqConn.put(1, freqConn);
			}
			
			if(sm.short_frequency_connect_setting.slow != null){
				TreeMap<Integer, Configuration.FreqConn> freqConn =
					new TreeMap<Integer, Configuration.FreqConn>();
				
				fill(freqConn, sm.short_frequency_connect_setting.slow);
				ret.cfg.freqConn.put(2, freqConn);
			}
		}
		
		// Both link limits use -1 for absent, zero or negative values; only positive counts are
		// kept.
		if(sm.link_manager_setting != null){
			ret.cfg.linkCtrl = new Configuration.LinkCtrl();
			
			if(sm.link_manager_setting.shortLinkMaxNum != null){
				int val = sm.link_manager_setting.shortLinkMaxNum;
				if(val > 0) {
					ret.cfg.linkCtrl.shortLinkMaxNum = val;
				} else {
					ret.cfg.linkCtrl.shortLinkMaxNum = -1;
				}
			} else {
				ret.cfg.linkCtrl.shortLinkMaxNum = -1;
			}
			
			if(sm.link_manager_setting.shortLinkRpcMaxSendNum != null){
				int val = sm.link_manager_setting.shortLinkRpcMaxSendNum;
				if(val > 0) {
					ret.cfg.linkCtrl.shortLinkRpcMaxSendNum = val;
				} else {
					ret.cfg.linkCtrl.shortLinkRpcMaxSendNum = -1;
				}
			} else {
				ret.cfg.linkCtrl.shortLinkRpcMaxSendNum
					= -1;
			}
		}
		
		// A negative setting version is ignored, leaving the Configuration default.
		if(sm.setting_version != null){
			int val = sm.setting_version;
			
			if(val >= 0){
				ret.cfg.version = (int) val;
			}
		}
		
		return ret;
	}
	
	/**
	 * Encodes only the action, with no user or session fields.
	 */
	public static byte[] encodeReqGroundStatus(boolean foreground){
		STMessage sm = new STMessage();
		
		sm.action = foreground ? Actions.FOREGROUND : Actions.BACKGROUND;
		
		return sm.toByteArray();
	}
	
	/**
	 * Carries the user id and cached session id under the SESSIONID_COMPENSATE action.
	 */
	public static byte[] encodeReqSessionidStatus(String uid, String sid){
		STMessage sm = new STMessage();
		
		sm.action = Actions.SESSIONID_COMPENSATE;
		sm.user_id = uid;
		sm.cache_session_id = sid;
		
		return sm.toByteArray();
	}
	
	/**
	 * Chooses USERLOGIN or USERLOGOUT from the flag; uid and sid are passed through even when
	 * null.
	 */
	public static byte[] encodeReqUserStatus(boolean login, String uid, String sid,
			Map<Byte, byte[]> eb){
		STMessage sm = new STMessage();
		
		sm.action = login ? Actions.USERLOGIN : Actions.USERLOGOUT;
		sm.user_id = uid;
		sm.cache_session_id = sid;
		
		// The extension list is created only for a non-empty map, so an empty or null map sends
		// the message without it.
		if(eb != null && eb.size() > 0){
			sm.channel_ext_bytes = new LinkedList<StExtBytes>();
			fill(sm, eb);
		}
		
		return sm.toByteArray();
	}
	
	/**
	 * Only the dictionary id is sent; the other DictMsg fields are ignored.
	 */
	public static byte[] encodeReqDict(DictMsg dict){
		RetrieveCompressDictionary rcd = new RetrieveCompressDictionary();
		
		rcd.dictionary_id = dict.dictId;
		return rcd.toByteArray();
	}
	
	/**
	 * Sends the smallest receipt and sequence as bases, plus each entry's offsets from them. For
	 * example, sequences {12, 10} with receipts {7, 9} give startUpseq 10, startBizid 7 and pairs
	 * (2, 0) and (0, 2).
	 */
	public static byte[] encodeReqCompensate(List<LongLink.Compensating> cpsts){
		CompensateMessage cm = new CompensateMessage();
		
		// Starting at Long.MAX_VALUE lets the first entry always win. With an empty list both
		// bases stay at that value and no pairs are added.
		long startBizid = Long.MAX_VALUE;
		long startUpseq = Long.MAX_VALUE;
		
		for(LongLink.Compensating cpst : cpsts){
			if(cpst.receipt < startBizid){
				startBizid = cpst.receipt;
			}
			
			if(cpst.sequence < startUpseq){
				startUpseq = cpst.sequence;
			}
		}
		
		cm.offsetPaire = new LinkedList<IdOffsetPaire>();
		cm.startUpseq = startUpseq;
		cm.startBizid = startBizid;
		
		for(LongLink.Compensating cpst : cpsts){
			IdOffsetPaire io = new IdOffsetPaire();
			
			io.offsetUpseq = cpst.sequence - startUpseq;
			io.offsetBizId = cpst.receipt - startBizid;
			cm.offsetPaire.add(io);
		}
		
		return cm.toByteArray();
	}
	
	/**
	 * -1 means no sequence, so the ack is sent with seq unset.
	 */
	public static byte[] encodeReqCmd(int seq){
		CmdListMessageAck clma = new CmdListMessageAck();
		
		if(seq != -1){
			clma.seq = seq;
		}
		
		return clma.toByteArray();
	}
	
	/**
	 * Maps the status action onto RspStatus codes; an unrecognised action returns status -1.
	 */
	public static RspStatus decodeRspStatus(byte[] status_message)
	throws Throwable
	{
		STMessage sm = new Wire().parseFrom(status_message, STMessage.class);
		RspStatus ret = new RspStatus();
		
		if(sm.action == Actions.CLOSE){
			ret.status = 0;
		}
		else if(sm.action == Actions.WAIT_CLOSE){
			ret.status = 1;
		}
		else if(sm.action == Actions.BACK_ALIVE){
			ret.status = 2;
			ret.fg = false;
		}
		else if(sm.action == Actions.FORE_ALIVE){
			ret.status = 2;
			ret.fg = true;
		}
		
		return ret;
	}
	
	/**
	 * Missing zip type defaults to ZSTD and a missing direct flag defaults to 0. Id, digest and
	 * time strings are copied as received and may be null.
	 */
	public static DictMsg decodeRspDict(byte[] dict_message)
	throws Throwable{
		RetrieveCompressDictionary rcd = new Wire()
			.parseFrom(dict_message, RetrieveCompressDictionary.class);
		DictMsg ret = new DictMsg();
		
		if(rcd.zip_type != null){
			ret.zipType = rcd.zip_type.getValue();
		}
		else{
			ret.zipType = SupportedCA.ZSTD.getValue();
		}
		
		if(rcd.direct != null){
			ret.direct = rcd.direct;
		}
		else{
			ret.direct = 0;
		}
		
		ret.dictId = rcd.dictionary_id;
		ret.sha256 = rcd.sha256_digest;
		ret.serverTime = rcd.server_response_time;
		ret.expireTime = rcd.expire_time;

		// The dictionary travels gzipped and is inflated here. An absent or empty payload leaves
		// dictionary null, and an inflate failure propagates out of this method.
		if(rcd.gziped_dictionary != null && rcd.gziped_dictionary.size() > 0) {
            byte[] unGziped = AmnetUtil.unGZipBytes(rcd.gziped_dictionary.toByteArray());
			ret.dictionary = unGziped;
		}
		
		ret.clientTime = System.currentTimeMillis();
		
		return ret;
	}
	
	/**
	 * A missing error defaults to UNCOMPRESS_FAILED, a missing compression algorithm to ZSTD, and
	 * a missing err_seq to 0.
	 */
	public static ReqMmtpAlert decodeReqMmtpAlert(byte[] alert_message)
	throws Throwable{
		MmtpAlert ma = new Wire().parseFrom(alert_message, MmtpAlert.class);
		ReqMmtpAlert ret = new ReqMmtpAlert();
		
		if(ma.mmtp_error != null){
			ret.errno = ma.mmtp_error.getValue();
		}
		else{
			ret.errno = MmtpError.UNCOMPRESS_FAILED.getValue();
		}
		
		if(ma.err_seq != null){
			ret.errSeq = ma.err_seq;
		}
		
		if(ma.ca != null){
			ret.zipType = ma.ca.getValue();
		}
		else{
			ret.zipType = SupportedCAEnum.ZSTD.getValue();
		}
		
		return ret;
	}
	
	/**
	 * An action not among the three recognised ones returns status -1 with the sequence defaults.
	 */
	public static ReqStatus decodeReqStatus(byte[] status_message)
	throws Throwable
	{
		STMessage sm = new Wire().parseFrom(status_message, STMessage.class);
		ReqStatus ret = new ReqStatus();
		
		if(sm.action == Actions.SESSION_NEED_REACTIVE){
			ret.status = 4;
		}
		else if(sm.action == Actions.SEQ_SHAKE){
			ret.status = 5;
			
			// The server sequence is applied only when the result is NEED_UPDATE and server_seq is
			// present. rstSeq is additionally gated on seqRemake being true.
			if(sm.result == ShakeResult.NEED_UPDATE){
				
				if(sm.server_seq != null){
					ret.okSeq = false;
					ret.numSeq = sm.server_seq;
					
					if(sm.seqRemake != null && sm.seqRemake){
						ret.rstSeq = true;
					}
				}
			}
		}
		else if(sm.action == Actions.SESSIONID_COMPENSATE){
			ret.status = 6;
		}
		
		return ret;
	}
	
	/**
	 * rst_seq becomes true only for RESETUPSETQ; every other action leaves it false.
	 */
	public static ReqReconnect decodeReqReconnect(byte[] reconn_msg)
	throws Throwable{
		ReconnectMessage rm = new Wire().parseFrom(reconn_msg, ReconnectMessage.class);
		ReqReconnect ret = new ReqReconnect();
		
		if(rm.action == ReconnActions.RESETUPSETQ){
			ret.rst_seq = true;
		}
		
		return ret;
	}
	
	/**
	 * Copies id and on directly. The configuration is built only when on is true and cfg is
	 * present, so a disabled message returns cfg null.
	 */
	public static ReqMissile decodeReqMissile(byte[] missile)
	throws Throwable{
		MissileMessage msm = new Wire().parseFrom(missile, MissileMessage.class);
		ReqMissile ret = new ReqMissile();
		
		ret.id = msm.id;
		ret.on = msm.on;
		
		if(ret.on){
			if(msm.cfg != null){
				ret.cfg = new Configuration.Missile();
				ret.cfg.moment = new Configuration.Moment();
				ret.cfg.address = new LinkedList<Configuration.Remote>();
				ret.cfg.static_data = new LinkedList<byte[]>();
				ret.cfg.moment.absolute = msm.cfg.moment.absolute;
				ret.cfg.moment.year = msm.cfg.moment.year;
				ret.cfg.moment.month = msm.cfg.moment.month;
				ret.cfg.moment.day = msm.cfg.moment.day;
				ret.cfg.moment.hour = msm.cfg.moment.hour;
				ret.cfg.moment.minute = msm.cfg.moment.minute;
				ret.cfg.moment.second = msm.cfg.moment.second;
				
				if(msm.cfg.address != null){
					List<Configuration.Remote> list = ret.cfg.address;
					
					for(MissileAddress ma : msm.cfg.address){
						if(ma != null){
							Configuration.Remote m = new Configuration.Remote();
							
							// The trimmed domain is stored in ip; port, ssl and ticket are copied
							// unchanged.
							m.ip = ma.domain.trim();
							m.port = ma.port;
							m.ssl = ma.ssl;
							m.ticket = ma.ticket;
							list.add(m);
						}
					}
				}
				
				// Null entries in static_data are skipped; the others are copied out as byte
				// arrays.
				if(msm.cfg.static_data != null){
					List<byte[]> list = ret.cfg.static_data;
					
					for(ByteString data : msm.cfg.static_data){
						if(data != null){
							list.add(data.toByteArray());
						}
					}
				}
				
				if(msm.cfg.wifi != null){
					ret.cfg.wifi = msm.cfg.wifi;
				}
				
				ret.cfg.dynamic_min = msm.cfg.dynamic_min;
				ret.cfg.dynamic_max = msm.cfg.dynamic_max;
				ret.cfg.tps = msm.cfg.tps;
				
				ret.cfg.link = msm.cfg.link;
				
				ret.cfg.delay = msm.cfg.delay;
				ret.cfg.duration = msm.cfg.duration;
			}
		}
		
		return ret;
	}
	
	/**
	 * Commands without a type are skipped, and a command without data keeps data null. The
	 * original order is preserved.
	 */
	public static ReqCmd decodeReqCmd(byte[] cmd_list_message)
	throws Throwable
	{
		CmdListMessage clm = new Wire().parseFrom(cmd_list_message, CmdListMessage.class);
		ReqCmd result = new ReqCmd();
		
		if(clm.seq != null){
			result.seq = clm.seq;
		}
		
		{
			LinkedList<Linkage.Cmd> list = new LinkedList<Linkage.Cmd>();
			
			if(clm.cmdList != null){
				for(CmdMessage cm : clm.cmdList){
					if(cm.cmdType != null){
						Linkage.Cmd cmd = new Linkage.Cmd();
						
						cmd.type = cm.cmdType.getValue();
						cmd.data = cm.cmdData == null ?
								null : cm.cmdData.toByteArray();
						list.addLast(cmd);
					}
				}
			}
			
			result.lst = list;
		}
		
		return result;
	}
	
	public static RspInit decodeRspInit(byte[] init_return_message)
	throws Throwable
	{
		//map unknown to default -1
		InitReturnMessage irm = new Wire().parseFrom(init_return_message, InitReturnMessage.class);
		RspInit result = new RspInit();
		
		// A missing or non-numeric result code is swallowed here, leaving status -1. BACK_ALIVE
		// and FORE_ALIVE both give 2, with no foreground flag recorded.
		try{
			int code = Integer.parseInt(irm.result_code);
			
			if (code == Actions.CLOSE.getValue()) {
				result.status = 0;
			} else if (code == Actions.WAIT_CLOSE.getValue()) {
				result.status = 1;
			} else if (code == Actions.BACK_ALIVE.getValue()) {
				result.status = 2;
			} else if (code == Actions.FORE_ALIVE.getValue()) {
				result.status = 2;
			} else if (code == Actions.RECONN_AFTER_TIME.getValue()) {
				result.status = 3;
			}
		}
		catch(Throwable e){}
		
		// Values outside 1..180 keep the default of 60.
		if (irm.over_limit_interval != null) {
			int re_time = irm.over_limit_interval;
			
			if (re_time >= 1 && re_time <= 180) {
				result.reconn = re_time;
			}
		}
		
		if (irm.upseq_start != null) {
			long upseq_start = irm.upseq_start;
			
			if (upseq_start >= 0) {
				result.origin = upseq_start;
			}
		}
		
		// Only the exact value 1 enables increment; any other value leaves it false.
		if(irm.init_incr_switch != null){
			if(irm.init_incr_switch == 1){
				result.ncrmnt = true;
			}
		}

		if (irm.open_compensate != null) {
			result.makeup = irm.open_compensate;
		}
		
		if(irm.notifyLoginOut != null) {
			result.notifyLoginOut = irm.notifyLoginOut;
		}
		
		// The client IP arrives as an integer and is formatted with AmnetUtil.intToIp; it stays ""
		// when absent.
		if (irm.client_ip != null) {
			result.clientIp = AmnetUtil.intToIp(irm.client_ip);
		}
		
		// These four strings are copied as received and may be null; mtag then loses its ""
		// default.
		result.expand = irm.memo;
		result.device = irm.mmtpDid;
		result.mtag = irm.mtag;
		result.dictId = irm.latest_zstd_dictionary_id;
		
		return result;
	}
	
	/**
	 * Channel 0 writes recognised keys onto named InitMessage fields and ignores unknown keys. Any
	 * other channel becomes one ChannelExtParam appended to ext_paras. Entries with a null key or
	 * value are skipped.
	 */
	private static void fill(InitMessage im, byte ch,
			Map<String, String> pro){
		Set<Map.Entry<String, String>> properties = pro.entrySet();
		Iterator<Map.Entry<String, String>> property = properties.iterator();
		
		if(ch == 0){
			while(property.hasNext()){
				Map.Entry<String, String> p = property.next();
				String key = p.getKey();
				String val = p.getValue();
				
				if(key != null && val != null){
					if(key.compareTo(KEY_APD_ID) == 0){
						im.apdid = val;
					}
					else if(key.compareTo(KEY_NETWORK) == 0){
						// The network name is matched case-insensitively; an unknown name leaves
						// network_enum unset.
						if(val.compareToIgnoreCase("wifi") == 0){
							im.network_enum = MobileNetworkEnum.WIFI;
						}
						else if(val.compareToIgnoreCase("g2wap") == 0){
							im.network_enum = MobileNetworkEnum.G2WAP;
						}
						else if(val.compareToIgnoreCase("g2net") == 0){
							im.network_enum = MobileNetworkEnum.G2NET;
						}
						else if(val.compareToIgnoreCase("g3") == 0){
							im.network_enum = MobileNetworkEnum.G3;
						}
						else if(val.compareToIgnoreCase("g4") == 0){
							im.network_enum = MobileNetworkEnum.G4;
						}
						else if(val.compareToIgnoreCase("other") == 0){
							im.network_enum = MobileNetworkEnum.OTHER;
						}						
					}
					else if(key.compareTo(KEY_CACHE_SESSION_ID) == 0){
						im.cache_session_id = val;
					}
					else if(key.compareTo(KEY_UTD_ID) == 0){
						im.utdid = val;
					}
					else if(key.compareTo(KEY_SYSTEM_VERSION) == 0){
						im.system_version = val;
					}
					else if(key.compareTo(KEY_CHANNELS) == 0){
						im.publish_channel = val;
					}
					else if(key.compareTo(KEY_PRODUCT_ID) == 0){
						im.product_id = val;
					}
					else if(key.compareTo(KEY_PRODUCT_VERSION) == 0){
						im.product_version = val;
					}
					else if(key.compareTo(KEY_MOBILE_BRAND) == 0){
						im.brand = val;
					}
					else if(key.compareTo(KEY_MOBILE_MODEL) == 0){
						im.model = val;
					}
					else if(key.compareTo(KEY_CLIENT_TYPE) == 0){
						im.client_type = val;
					}
					else if(key.compareTo(KEY_CLIENT_POSITION) == 0){
						im.client_position = val;
					}
					else if(key.compareTo(KEY_APP_TYPE) == 0) {
						im.app_type = val;
					} else if(key.compareTo(KEY_DEVICE_TOKEN) == 0){
						im.device_token = val;
					}
					else if(key.compareTo(KEY_IMEI) == 0){
						im.imei = val;
					}
					else if(key.compareTo(KEY_IMSI) == 0){
						im.imsi = val;
					}
					else if(key.compareTo(KEY_PRISON_BROKEN) == 0){
						// Only T/true or F/false, in any case, set the flag; other values leave it
						// unset.
						if(val.compareToIgnoreCase("T") == 0 ||
						   val.compareToIgnoreCase("true") == 0){
							im.prison_breaked = true;
						}
						else if(val.compareToIgnoreCase("F") == 0 ||
						   val.compareToIgnoreCase("false") == 0){
							im.prison_breaked = false;
						}
					}
					else if(key.compareTo(KEY_LATITUDE) == 0){
						im.latitude = val;
					}
					else if(key.compareTo(KEY_LONGITUDE) == 0){
						im.longitude = val;
					}
					else if(key.compareTo(KEY_LOCTIME) == 0){
						// Each numeric key is parsed inside its own try, so a bad value drops only
						// that field and never aborts the message.
						try{
							im.lat_lon_time = Long.parseLong(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_SETTING_VERSION) == 0){
						try{
							im.setting_version = Long.parseLong(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_PUSH_ENABLED) == 0){
						im.is_push_enable = val;
					}
					else if(key.compareTo(KEY_UM_ID_TOKEN) == 0){
						im.umid_token = val;
					}
					else if(key.compareTo(KEY_USER_ID) == 0){
						im.user_id = val;
					}
					else if(key.compareTo(KEY_APP_STATUS) == 0){
						// If GROUND was seen first, a parsable appStatus later overwrites it; if
						// appStatus came first, GROUND is skipped. So appStatus wins in either
						// iteration order whenever it parses.
						try{
							im.app_status = Integer.parseInt(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_GROUND) == 0){
						/* only used when no app status was set */
						if(im.app_status == null){
							try {
								im.app_status = Integer.parseInt(val);
							} catch (Throwable t) {
							}
						}
					}
					else if(key.compareTo(KEY_LINK_ACTION) == 0){
						try{
							im.link_action = Integer.parseInt(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_LINK_ID) == 0){
						try{
							im.connect_id = Long.parseLong(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_LANGUAGE) == 0){
						im.language = val;
					}
					else if(key.compareTo(KEY_RESET_SEQUENCE) == 0){
						// Presence alone sets reset_upseq; the value is not inspected.
						im.reset_upseq = true;
					}
					else if(key.compareTo(KEY_CLIENT_SEQUENCE) == 0){
						try{
							im.client_seq = Long.parseLong(val);
						}
						catch(Throwable t){}
					}
					else if(key.compareTo(KEY_MMTP_DID) == 0){
						im.mmtpDid = val;
					}
					else if(key.compareTo(KEY_INCREMENT) == 0){
						im.increment_mode = true;
					} else if (key.compareTo(KEY_SYSTEM_TYPE) == 0) {
						// Unlike vm type, an unrecognised system name sets UNKNOWN instead of
						// leaving the field unset.
						if (val.compareToIgnoreCase("android") == 0) {
							im.mobile_system_enum = MobileSystemEnum.ANDROID;
						} else if (val.compareToIgnoreCase("IOS") == 0) {
							im.mobile_system_enum = MobileSystemEnum.IOS;
						} else {
							im.mobile_system_enum = MobileSystemEnum.UNKNOWN;
						}
					} else if (key.compareTo(KEY_VM_TYPE) == 0) {
						// The value is compared case-insensitively with each enum constant's name;
						// no match leaves vm_type unset.
						if (val.compareToIgnoreCase(SystemVmType.NotSupport.name()) == 0) {
							im.vm_type = SystemVmType.NotSupport;
						} else if (val.compareToIgnoreCase(SystemVmType.Dalvik.name()) == 0) {
							im.vm_type = SystemVmType.Dalvik;
						} else if (val.compareToIgnoreCase(SystemVmType.ART.name()) == 0) {
							im.vm_type = SystemVmType.ART;
						} else if (val.compareToIgnoreCase(SystemVmType.Lemur.name()) == 0) {
							im.vm_type = SystemVmType.Lemur;
						} else if (val.compareToIgnoreCase(SystemVmType.AOC.name()) == 0) {
							im.vm_type = SystemVmType.AOC;
						}
					} else if (key.compareTo(KEY_API_LEVEL) == 0) {
						try{
							im.api_level = Integer.parseInt(val);
						}
						catch(Throwable t){}
					} else if (key.compareTo(KEY_RELEASE_VERSION) == 0) {
						im.release_version = val;
					} else if (key.compareTo(KEY_APP_NAME) == 0) {
						im.app_name = val;
					} else if (key.compareTo(KEY_ZSTD_DICT_ID) == 0) {
						im.owned_zstd_dictionary_id = val;
					} else if(key.compareTo(KEY_ONLY_PUSH) == 0) {
						// Any value other than T/true, such as "" or "no", sets false, so the flag
						// is always assigned when the key is present.
						if(val.compareToIgnoreCase("T") == 0 || val.compareToIgnoreCase("true") == 0) {
							im.only_push = true;
						} else {
							im.only_push = false;
						}
					} else if(key.compareTo(KEY_ONLY_TO_LINK) == 0) {
						if(val.compareToIgnoreCase("T") == 0 || val.compareToIgnoreCase("true") == 0) {
							im.only_to_link = true;
						} else {
							im.only_to_link = false;
						}
					} else if(key.compareTo(KEY_ROM_VERSION) == 0) {
						im.rom_version = val;
					}
				}
			}
		}
		else{
			// The channel byte is widened to int, so negative channel bytes keep their sign.
			ChannelExtParam extParam = new ChannelExtParam();
			
			extParam.channel_id = (int) ch;
			extParam.ext_params = new LinkedList <KeyValuePairs>();
			
			while(property.hasNext()){
				Map.Entry<String, String> p = property.next();
				String key = p.getKey();
				String val = p.getValue();
				
				if(key != null && val != null){
					KeyValuePairs pair = new KeyValuePairs();
					
					pair.key = key;
					pair.value = val;
					extParam.ext_params.add(pair);
				}
			}
			
			// ext_paras is created lazily so several non-zero channels can append to the same
			// list.
			if(im.ext_paras == null){
				im.ext_paras = new LinkedList<ChannelExtParam>();
			}
			
			im.ext_paras.add(extParam);
		}
	}
	
	/**
	 * im.channel_ext_bytes must already be a list; encodeReqInit creates it just before calling
	 * this method.
	 */
	private static void fill(InitMessage im,
			Map<Byte, byte[]> bytes){
		Set<Map.Entry<Byte, byte[]>> channelExtBytes = bytes.entrySet();
		Iterator<Map.Entry<Byte, byte[]>> channeler = channelExtBytes.iterator();
		
		while(channeler.hasNext()){
			
			Map.Entry<Byte, byte[]> content = channeler.next();
			Byte ch = content.getKey();
			byte[] ba = content.getValue();
			
			if(ch != null && ba != null){
				ChannelExtBytes b = new ChannelExtBytes();
				
				b.channel_id = ch.intValue();
				b.ext_params = ByteString.of(ba);
				im.channel_ext_bytes.add(b);
			}
		}
	}
	
	/**
	 * Same contract as the InitMessage version: the caller must allocate sm.channel_ext_bytes
	 * first.
	 */
	private static void fill(STMessage sm,
			Map<Byte, byte[]> bytes){
		Set<Map.Entry<Byte, byte[]>> channelExtBytes = bytes.entrySet();
		Iterator<Map.Entry<Byte, byte[]>> channeler = channelExtBytes.iterator();
		
		while(channeler.hasNext()){
			
			Map.Entry<Byte, byte[]> content = channeler.next();
			Byte ch = content.getKey();
			byte[] ba = content.getValue();
			
			if(ch != null && ba != null){
				StExtBytes b = new StExtBytes();
				
				b.channel_id = ch.intValue();
				b.ext_params = ByteString.of(ba);
				sm.channel_ext_bytes.add(b);
			}
		}
	}
	
	/**
	 * Each channel's map is applied through fill, with null channels or maps skipped. A non-null
	 * eb always attaches a list, which may be empty.
	 */
	public static byte[] encodeReqInit(Map<Byte, Map<String, String>> initArguments,
			Map<Byte, byte[]> eb){
		InitMessage im = new InitMessage();

		Set<Map.Entry<Byte, Map<String, String>>> initset = initArguments.entrySet();
		Iterator<Map.Entry<Byte, Map<String, String>>> initer = initset.iterator();
		
		while(initer.hasNext()){
			Map.Entry<Byte, Map<String, String>> initial = initer.next();
			Byte channel = initial.getKey();
			Map<String, String> proset = initial.getValue();
			
			if(channel != null && proset != null){
				fill(im, channel.byteValue(), proset);
			}
		}
		
		if(eb != null){
			im.channel_ext_bytes = new LinkedList<ChannelExtBytes>();
			fill(im, eb);
		}
		
		return im.toByteArray();
	}
	
	/**
	 * Returns false only when channel 0 holds the key with a non-empty value. A null map, empty
	 * key, missing channel 0, missing key or empty value all give true.
	 */
	public static boolean initValEmpty(String key, Map<Byte, Map<String, String>> initArguments){
        if(initArguments == null || TextUtils.isEmpty(key)){
            return true;
        }
        Map<String, String> setting = initArguments.get((byte) 0);
        if(setting == null) return true;
        Set<Map.Entry<String, String>> proset = setting.entrySet();
        for(Map.Entry<String, String> kv: proset){
            if(!TextUtils.isEmpty(kv.getKey()) && kv.getKey().equals(key)){
                if(TextUtils.isEmpty(kv.getValue())) return true;
                else return false;
            }
        }
        return true;
    }

	/**
	 * First pass records new or changed keys and drops unchanged ones. Second pass marks keys that
	 * disappeared with "". For example, last {a=1,b=2} and new {a=1,c=3} give {c=3, b=""}.
	 */
	private static void pick(Map<String, String> last, Map<String, String> reqsetting,
			Map<String, String> picki){
		Set<Map.Entry<String, String>> propers = reqsetting.entrySet();
		Iterator<Map.Entry<String, String>> properter = propers.iterator();
		
		while(properter.hasNext()){
			Map.Entry<String, String> pr = properter.next();
			String key = pr.getKey();
			String val = pr.getValue();
			
			if(key != null && val != null){
				String old = last.get(key);
				
				if(old == null){
					picki.put(key, val);
				}
				else if(val.compareTo(old) == 0){
					picki.remove(key);
				}
				else{
					picki.put(key, val);
				}
			}
		}
		
		// Only keys whose old value was non-null are reported as removed.
		propers = last.entrySet();
		properter = propers.iterator();
		
		while(properter.hasNext()){
			Map.Entry<String, String> pr = properter.next();
			String key = pr.getKey();
			String val = pr.getValue();
			
			if(key != null && val != null){
				String novel = reqsetting.get(key);
				
				if(novel == null){
					picki.put(key, "");
				}
			}
		}
	}
	
	/**
	 * Single-key form of the diff: it sends the new value if added or changed, "" if removed, and
	 * nothing if unchanged or absent in both.
	 */
	private static void pick(Map<String, String> last, Map<String, String> reqsetting,
			Map<String, String> picki, String kolm){
		String val = reqsetting.get(kolm);
		
		if(val == null){
			String old = last.get(kolm);
					
			if(old != null){
				picki.put(kolm, "");
			}
		}
		else{
			String old = last.get(kolm);
					
			if(old == null){
				picki.put(kolm, val);
			}
			else if(val.compareTo(old) == 0){
				//unchanged, nothing to send
			}
			else{
				picki.put(kolm, val);
			}
		}
	}
	
	/**
	 * With no previous request, picki receives a full copy. Otherwise it receives, per channel,
	 * the changed entries, "" markers for removed keys, and empty or blanked maps for removed
	 * channels, with channel 0 always tagged incremental.
	 */
	public static void reduceReqInit(Map<Byte, Map<String, String>> old,
			Map<Byte, Map<String, String>> reqsetting,
			Map<Byte, Map<String, String>> picki){
		
		Set<Map.Entry<Byte, Map<String, String>>> initset = reqsetting.entrySet();
		Iterator<Map.Entry<Byte, Map<String, String>>> initer = initset.iterator();
		
		// picki is cleared first, so nothing from a previous call survives and every channel
		// starts from a null entry below.
		picki.clear();
		
		// A full request: each channel is copied through copy, so channel 0 keeps only its listed
		// keys.
		if(old == null){
			while(initer.hasNext()){
				Map.Entry<Byte, Map<String, String>> initial = initer.next();
				Byte channel = initial.getKey();
				Map<String, String> proset = initial.getValue();
				
				if(channel != null && proset != null){
					Map<String, String> ps = picki.get(channel);
					
					if(ps == null){
						ps = new TreeMap<String, String>();
						picki.put(channel, ps);
					}
					
					copy(proset, ps, channel.byteValue());
				}
			}
			
			// A full request must never carry the incremental tag, so it is removed from channel 0
			// if present.
			Map<String, String> increment = picki.get((byte) 0);
			
			if(increment != null){
				increment.remove(KEY_INCREMENT);
			}
		}
		else{
			//copy part of reqsetting
			while(initer.hasNext()){
				Map.Entry<Byte, Map<String, String>> initial = initer.next();
				Byte channel = initial.getKey();
				Map<String, String> proset = initial.getValue();
				
				if(channel != null && proset != null){
					Map<String, String> ps = picki.get(channel);
					// news stays null because picki was just cleared, so a channel map is added
					// only once it holds at least one entry.
					Map<String, String> news = ps;
					
					if(ps == null){
						ps = new TreeMap<String, String>();
					}
					
					Map<String, String> pre = old.get(channel);
					
					// A channel absent from the previous request is sent in full.
					if(pre == null){
						copy(proset, ps, channel.byteValue());
					}
					else if(channel.byteValue() == 0){
						copy(proset, ps, KEY_LINK_ACTION);
						copy(proset, ps, KEY_LINK_ID);
						copy(proset, ps, KEY_RESET_SEQUENCE);
						copy(proset, ps, KEY_CLIENT_SEQUENCE);
						copy(proset, ps, KEY_MMTP_DID);
						copy(proset, ps, KEY_GROUND);
						copy(proset, ps, KEY_APP_STATUS);
						copy(proset, ps, KEY_CACHE_SESSION_ID);
						copy(proset, ps, KEY_ONLY_PUSH);
						copy(proset, ps, KEY_ONLY_TO_LINK);
						pick(pre, proset, ps, KEY_APD_ID);
						pick(pre, proset, ps, KEY_NETWORK);
						pick(pre, proset, ps, KEY_SETTING_VERSION);
						pick(pre, proset, ps, KEY_USER_ID);
						pick(pre, proset, ps, KEY_SYSTEM_TYPE);
						pick(pre, proset, ps, KEY_UTD_ID);
						pick(pre, proset, ps, KEY_SYSTEM_VERSION);
						pick(pre, proset, ps, KEY_CHANNELS);
						pick(pre, proset, ps, KEY_PRODUCT_ID);
						pick(pre, proset, ps, KEY_PRODUCT_VERSION);
						pick(pre, proset, ps, KEY_MOBILE_BRAND);
						pick(pre, proset, ps, KEY_MOBILE_MODEL);
						pick(pre, proset, ps, KEY_CLIENT_TYPE);
						pick(pre, proset, ps, KEY_CLIENT_POSITION);
						pick(pre, proset, ps, KEY_APP_TYPE);
						pick(pre, proset, ps, KEY_DEVICE_TOKEN);
						pick(pre, proset, ps, KEY_IMEI);
						pick(pre, proset, ps, KEY_IMSI);
						pick(pre, proset, ps, KEY_PRISON_BROKEN);
						pick(pre, proset, ps, KEY_LATITUDE);
						pick(pre, proset, ps, KEY_LONGITUDE);
						pick(pre, proset, ps, KEY_PUSH_ENABLED);
						pick(pre, proset, ps, KEY_UM_ID_TOKEN);
						pick(pre, proset, ps, KEY_LANGUAGE);
						pick(pre, proset, ps, KEY_LOCTIME);
						pick(pre, proset, ps, KEY_VM_TYPE);
						pick(pre, proset, ps, KEY_API_LEVEL);
						pick(pre, proset, ps, KEY_RELEASE_VERSION);
						pick(pre, proset, ps, KEY_APP_NAME);
						pick(pre, proset, ps, KEY_ZSTD_DICT_ID);
						pick(pre, proset, ps, KEY_ROM_VERSION);
					}
					else{
						// Non-zero channels are diffed over all their keys.
						pick(pre, proset, ps);
					}
					
					// A channel with no differences is left out of picki entirely.
					if(news == null && !ps.isEmpty()){
						picki.put(channel, ps);
					}
				}
			}
			
			//remove channel that not exist in new list
			String empty = "";
			
			// A channel present before but gone now gets an empty map. For channel 0, every
			// descriptive key is blanked with "" so the receiver clears it.
			Set<Map.Entry<Byte, Map<String, String>>> olds = old.entrySet();
			Iterator<Map.Entry<Byte, Map<String, String>>> odd = olds.iterator();
			
			while(odd.hasNext()){
				Map.Entry<Byte, Map<String, String>> initial = odd.next();
				Byte channel = initial.getKey();
				Map<String, String> proset = initial.getValue();
				
				if(channel != null && proset != null){
					Map<String, String> removal = reqsetting.get(channel);
					
					if(removal == null){
						Map<String, String> empties = new TreeMap<String, String>();
						
						picki.put(channel, empties);
						
						if(channel.byteValue() == 0){
							empties.put(KEY_APD_ID, empty);
							empties.put(KEY_SETTING_VERSION, empty);
							empties.put(KEY_USER_ID, empty);
							empties.put(KEY_NETWORK, empty);
							empties.put(KEY_SYSTEM_TYPE, empty);
							empties.put(KEY_UTD_ID, empty);
							empties.put(KEY_SYSTEM_VERSION, empty);
							empties.put(KEY_CHANNELS, empty);
							empties.put(KEY_PRODUCT_ID, empty);
							empties.put(KEY_PRODUCT_VERSION, empty);
							empties.put(KEY_MOBILE_BRAND, empty);
							empties.put(KEY_MOBILE_MODEL, empty);
							empties.put(KEY_CLIENT_TYPE, empty);
							empties.put(KEY_CLIENT_POSITION, empty);
							empties.put(KEY_APP_TYPE, empty);
							empties.put(KEY_DEVICE_TOKEN, empty);
							empties.put(KEY_IMEI, empty);
							empties.put(KEY_IMSI, empty);
							empties.put(KEY_PRISON_BROKEN, empty);
							empties.put(KEY_LATITUDE, empty);
							empties.put(KEY_LONGITUDE, empty);
							empties.put(KEY_PUSH_ENABLED, empty);
							empties.put(KEY_UM_ID_TOKEN, empty);
							empties.put(KEY_LANGUAGE, empty);
							empties.put(KEY_LOCTIME, empty);
							empties.put(KEY_VM_TYPE, empty);
							empties.put(KEY_API_LEVEL, empty);
							empties.put(KEY_RELEASE_VERSION, empty);
							empties.put(KEY_APP_NAME, empty);
							empties.put(KEY_ZSTD_DICT_ID, empty);
							empties.put(KEY_ROM_VERSION, empty);
						}
					}
				}
			}
			
			//mark the request as incremental
			Map<String, String> increment = picki.get((byte) 0);
			final String yes = "yes";
			
			if(increment == null){
				increment = new TreeMap<String, String>();
				picki.put((byte) 0, increment);
			}
			
			// Because channel 0 always receives this tag, an incremental picki is never empty even
			// when nothing changed.
			increment.put(KEY_INCREMENT, yes);
		}
	}
	
	/**
	 * Compares from the last byte down. i reaches -1 only if the loop ran to the end without a
	 * mismatch, so two empty arrays compare equal.
	 */
	private static boolean same(byte[] src, byte[] dst){
		boolean result = false;
		
		if(src.length == dst.length){
			int i = src.length;
			
			while(i-- != 0){
				if(src[i] != dst[i]) break;
			}
			
			if(i == -1){
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns every non-null entry when old is null. Otherwise it returns changed or new channels,
	 * plus an empty array for each removed channel, or null when there is no difference at all.
	 */
	public static Map<Byte, byte[]> reduceReqInit(Map<Byte, byte[]> old,
			Map<Byte, byte[]> reqsetting){
		Map<Byte, byte[]> picki = new TreeMap<Byte, byte[]>();		
		Set<Map.Entry<Byte, byte[]>> initset = reqsetting.entrySet();
		Iterator<Map.Entry<Byte, byte[]>> initer = initset.iterator();
		
		if(old == null){
			while(initer.hasNext()){
				Map.Entry<Byte, byte[]> initial = initer.next();
				Byte channel = initial.getKey();
				byte[] proset = initial.getValue();
				
				if(channel != null && proset != null){
					picki.put(channel, proset);
				}
			}
		}
		else{
			//copy difference
			while(initer.hasNext()){
				Map.Entry<Byte, byte[]> initial = initer.next();
				Byte channel = initial.getKey();
				byte[] proset = initial.getValue();
				
				if(channel != null && proset != null){
					byte[] old_one = old.get(channel);
					
					if(old_one == null){
						picki.put(channel, proset);
					}
					else if(!same(old_one, proset)){
						picki.put(channel, proset);
					}
				}
			}
			
			//remove channel that not exist in new list
			Set<Map.Entry<Byte, byte[]>> olds = old.entrySet();
			Iterator<Map.Entry<Byte, byte[]>> odd = olds.iterator();
			// A zero-length array marks a channel that existed before but is absent now.
			final byte[] equal = new byte[0];
			
			while(odd.hasNext()){
				Map.Entry<Byte, byte[]> initial = odd.next();
				Byte channel = initial.getKey();
				byte[] proset = initial.getValue();
				
				if(channel != null && proset != null){
					byte[] removal = reqsetting.get(channel);
					
					if(removal == null){
						picki.put(channel, equal);
					}
				}
			}
			
			// Returning null instead of an empty map lets the caller tell "nothing to send" apart
			// from the full case.
			if(picki.isEmpty()){
				picki = null; //set null if no difference
			}
		}
		
		return picki;
	}
}
