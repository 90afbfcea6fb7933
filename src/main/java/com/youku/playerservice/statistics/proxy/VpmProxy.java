/*
 * Sends video-playback statistics through the UtProxy singleton, one static method per event kind.
 * Most methods first check a static flag and, on the first call only, build ordered sets of tag
 * and field key names and register them before setting the flag. Every call then fills a String
 * tag map and a Double field map (String for error fields) and commits them under module "vpm"
 * with a fixed event name. reportError skips registration and commits under a caller-chosen module
 * and item.
 */
package com.youku.playerservice.statistics.proxy;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.youku.player.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class VpmProxy {
	/**
	 * One flag per registered event kind. Once a flag is true, its report method no longer builds
	 * or registers key sets, so extra keys that first appear on a later call are committed but
	 * never registered.
	 */
	private static Boolean adPlayInited = false;
	private static Boolean beforePlayErrInited = false;
	private static Boolean playingErrInited = false;
	private static Boolean impairmentInited = false;
	private static Boolean seekInited = false;
	private static Boolean cacheInited = false;
	private static Boolean onePlayInited = false;
	private static Boolean networkInited = false;
	private static Boolean oneChangeInited = false;
	private static Boolean heartbeatInited = false;
	
	public static boolean isEnabled() {
		return false;
	}
	
	public static void reportOnePlay(final MotuMediaInfo mediaInfo, final MotuStatisticsInfo statisticsInfo) {
		// Registration runs before the first commit, so the key names are known to UtProxy when
		// values arrive.
		if(!onePlayInited){
			// LinkedHashSet keeps insertion order and drops duplicates, so a key from m that
			// repeats a fixed tag name is registered once.
			Set<String> tags = new LinkedHashSet<String>();
	
			tags.add("mediaType");
			tags.add("videoWidth");
			tags.add("videoHeight");
			tags.add("videoCode");
			tags.add("screenSize");
			tags.add("videoFormat");
			tags.add("beforeDurationAdtype");
			tags.add("playType");
			tags.add("playWay");
			tags.add("videoProtocol");
			tags.add("sourceIdentity");
			tags.add("playerCore");
			tags.add("ccode");
			if (mediaInfo.m!=null && mediaInfo.m.size()>0) {
				tags.addAll(mediaInfo.m.keySet());
			}
	

			Set<String> fields = new LinkedHashSet<String>();
			fields.add("adPlayDuration");
			fields.add("videoPlayDuration");
			fields.add("bufferLatency");
			fields.add("videoFirstFrameDuration");
			fields.add("videoFrameRate");
			fields.add("avgVideoBitrate");
			fields.add("avgKeyFrameSize");
			fields.add("impairmentFrequency");
			fields.add("impairmentDuration");
			fields.add("impairmentDegree");
			fields.add("duration");
			fields.add("adUrlReqTime");
			fields.add("adPlayerPrepare");			
			fields.add("videoUrlReqTime");
			fields.add("videoPlayerPrepare");
			fields.add("seekDuration");
			fields.add("cdnUrlReqDuration");
			fields.add("seekCount");
			fields.add("videoLocalCacheSize");
			// Extra field names come from t as it is on this first call only.
			if (statisticsInfo.t!=null && statisticsInfo.t.size()>0) {
				fields.addAll(statisticsInfo.t.keySet());
			}
			
			UtProxy.getInstance().register(fields, tags);
			onePlayInited = true;
		}

		// Tags start from the map a() returns; the puts below overwrite any entries there with the
		// same names.
		Map<String, String> tagMap = mediaInfo.a();
	        	        
		tagMap.put("videoWidth", ""+mediaInfo.a);
		tagMap.put("videoHeight", ""+mediaInfo.b);
		// Missing string values become "-1" rather than being left out; for example, a null f
		// gives playType "-1".
		if (mediaInfo.c != null){
			tagMap.put("videoCode", ""+mediaInfo.c.g);
		} else {
			tagMap.put("videoCode", "-1");
		}
		tagMap.put("screenSize", ""+mediaInfo.d);
		if (mediaInfo.e != null){
			tagMap.put("beforeDurationAdtype", mediaInfo.e);
		} else {
			tagMap.put("beforeDurationAdtype", "-1");
		}
		if (mediaInfo.f != null){
			tagMap.put("playType", mediaInfo.f);
		}  else {
			tagMap.put("playType", "-1");
		}
		if (mediaInfo.g != null){
			tagMap.put("playWay", mediaInfo.g);
		} else {
			tagMap.put("playWay", "-1");
		}
		if (mediaInfo.h != null){
			tagMap.put("videoProtocol", mediaInfo.h);
		} else {
			tagMap.put("videoProtocol", "-1");
		}
				
		// Fixed fields go in first, so the putAll from t below wins on a shared key: a t entry
		// "seekCount" → 3.0 replaces the value taken from r.
		Map<String, Double> fieldMap = new HashMap<String, Double>();
		fieldMap.put("adPlayDuration", statisticsInfo.a);
		fieldMap.put("videoPlayDuration", statisticsInfo.b);
		fieldMap.put("bufferLatency", statisticsInfo.i);
		fieldMap.put("videoFirstFrameDuration", statisticsInfo.j);
		fieldMap.put("videoFrameRate", statisticsInfo.c);
		fieldMap.put("avgVideoBitrate", statisticsInfo.d);
		fieldMap.put("avgKeyFrameSize", statisticsInfo.e);
		fieldMap.put("impairmentFrequency", statisticsInfo.f);
		fieldMap.put("impairmentDuration", statisticsInfo.g);
		fieldMap.put("impairmentDegree", statisticsInfo.h);
		fieldMap.put("duration", statisticsInfo.k);
		fieldMap.put("adUrlReqTime", statisticsInfo.l);
		fieldMap.put("adPlayerPrepare", statisticsInfo.m);
		fieldMap.put("videoUrlReqTime", statisticsInfo.n);
		fieldMap.put("videoPlayerPrepare", statisticsInfo.o);
		fieldMap.put("seekDuration", statisticsInfo.p);

		fieldMap.put("cdnUrlReqDuration", statisticsInfo.q);
		fieldMap.put("seekCount", statisticsInfo.r);
		fieldMap.put("videoLocalCacheSize", statisticsInfo.s);
		
		if (statisticsInfo.t!=null && statisticsInfo.t.size()>0) {
			fieldMap.putAll(statisticsInfo.t);
		}

		// Committed under module "vpm", event "onePlay", with the key names registered above.
		UtProxy.getInstance().commit("vpm", "onePlay", tagMap, fieldMap);
	}

	/**
	 * 
	 * @param errInfo
	 * @param errStatisticsInfo
	 * @param playing true上报播放中错误，false上报播放前错误，null时不上报
	 */
	public static void reportPlayError(final MotuVideoPlayErrInfo errInfo, final MotuVideoPlayErrStatisticsInfo errStatisticsInfo, Boolean playing) {
		// A null playing flag means the error is not reported at all; only a debug line is logged.
		if (playing != null){
			String UtEvent = "";
			// Playing and before-play errors are separate events, each registered once under its
			// own flag, but both use the same tag and field key sets.
			if((playing && !playingErrInited) || (!playing && !beforePlayErrInited)) {
				Set<String> tags = new LinkedHashSet<String>();
		
				tags.add("mediaType");
				tags.add("videoFormat");
				tags.add("sourceIdentity");
				tags.add("playerCore");
				tags.add("isSuccess");
				tags.add("videoErrorCode");
				tags.add("videoErrorMsg");
				tags.add("bussinessType");
				tags.add("playWay");
				tags.add("videoPlayType");
				tags.add("cdnIP");
				tags.add("ccode");
				if (errInfo.m!=null && errInfo.m.size()>0) {
					tags.addAll(errInfo.m.keySet());
				}
				
				Set<String> fields = new LinkedHashSet<String>();
				// Error fields have no fixed names; only the keys in errStatisticsInfo.a are
				// registered.
				if (errStatisticsInfo.a!=null && errStatisticsInfo.a.size()>0) {
					fields.addAll(errStatisticsInfo.a.keySet());
				}
				
				if (playing) {
					UtEvent = "playing";
					if (!playingErrInited) {
						UtProxy.getInstance().register(fields, tags);
						playingErrInited = true;
					}
				} else {
					UtEvent = "beforePlay";
					if (!beforePlayErrInited) {
						UtProxy.getInstance().register(fields, tags);
						beforePlayErrInited = true;
					}
				}
			} else {
				if (playing) {
					UtEvent = "playing";
				} else {
					UtEvent = "beforePlay";
				}
			}
			// The playing flag chooses only the event name; the tag and field contents are built
			// the same way for both events.
			Map<String, String> tagMap = errInfo.a();
			
			Map<String, String> fieldMap = new HashMap<String, String>();
			// isSuccess has three states: true gives "1", false gives "0", and null leaves the tag
			// out.
			if (errInfo.h != null) {
				if (errInfo.h == true) {
				fieldMap.put("isSuccess", "1");
				} else {
					fieldMap.put("isSuccess", "0");					
				}
			}
			// isSuccess is staged in a separate map and then merged into the tags, not sent as a
			// field.
			tagMap.putAll(fieldMap);
			
			// Error code, message and business type are added only when non-null and get no "-1"
			// default, unlike playWay, videoPlayType, cdnIP and playStage below.
			if (errInfo.f != null){
				tagMap.put("videoErrorCode", errInfo.f);
			}
			if (errInfo.g != null) {
				tagMap.put("videoErrorMsg", errInfo.g);
			}
			if (errInfo.a != null) {
				tagMap.put("bussinessType", errInfo.a);
			}
			if (errInfo.b != null) {
				tagMap.put("playWay", errInfo.b);
			}  else {
				tagMap.put("playWay", "-1");
			}
			if (errInfo.c != null) {
				tagMap.put("videoPlayType", errInfo.c);
			} else {
				tagMap.put("videoPlayType", "-1");
			}
			if (errInfo.d != null) {
				tagMap.put("cdnIP", errInfo.d);
			} else {
				tagMap.put("cdnIP", "-1");
			}
			if (errInfo.e != null) {
				tagMap.put("playStage", errInfo.e);
			} else {
				tagMap.put("playStage", "-1");
			}
					
			Map<String, Double> fields = new HashMap<String, Double>();
			
			// Field values are taken only from errStatisticsInfo.a; when it is null or empty, the
			// commit carries an empty field map.
			if (errStatisticsInfo.a!=null && errStatisticsInfo.a.size()>0) {
				fields.putAll(errStatisticsInfo.a);
			}					
			UtProxy.getInstance().commit("vpm", UtEvent, tagMap, fields);
		} else {
			Logger.debug("VPM", "VideoPlayErrInfo is null");
		}
	}

	public static void reportImpairment(final MotuMediaBase mediaInfo, final ImpairmentStatisticsInfo statisticsInfo) {
		// Same one-time registration pattern as reportOnePlay, with its own flag and smaller fixed
		// key sets.
		if(!impairmentInited){
			Set<String> tags = new LinkedHashSet<String>();
	
			tags.add("videoFormat");
			tags.add("mediaType");
			tags.add("sourceIdentity");
			tags.add("playerCore");
			tags.add("ccode");
			if (mediaInfo.m!=null && mediaInfo.m.size()>0) {
				tags.addAll(mediaInfo.m.keySet());
			}
			
			Set<String> fields = new LinkedHashSet<String>();
			fields.add("impairmentDuration");
			fields.add("impairmentInterval");
			if (statisticsInfo.c!=null && statisticsInfo.c.size()>0) {
				fields.addAll(statisticsInfo.c.keySet());
			}
			
			UtProxy.getInstance().register(fields, tags);
			impairmentInited = true;
		}

		Map<String, String> tagMap = mediaInfo.a();
		Map<String, Double> fieldMap = new HashMap<String, Double>();
		fieldMap.put("impairmentDuration", statisticsInfo.a);
		fieldMap.put("impairmentInterval", statisticsInfo.b);
		// Extra entries from c go in after the two fixed fields, so a same-named key in c replaces
		// them.
		if (statisticsInfo.c!=null && statisticsInfo.c.size()>0) {
			fieldMap.putAll(statisticsInfo.c);
		}

		UtProxy.getInstance().commit("vpm", "impairment", tagMap, fieldMap);
	}
	
	public static void reportOneChange(final Map<String, String> tagMap,
			final Map<String, Double> fieldMap) {
		// Key names are taken from the caller's maps on the first call, so later calls should use
		// the same keys. Both maps must be non-null, because size() is called on them.
		if(!oneChangeInited){
			Set<String> tags = new LinkedHashSet<String>();
			
			if (tagMap.size() > 0) {
				tags.addAll(tagMap.keySet());
			}
			
			Set<String> fields = new LinkedHashSet<String>();
			if (fieldMap.size() > 0) {
				fields.addAll(fieldMap.keySet());
			}
			
			// An empty map still registers, but with an empty key set.
			UtProxy.getInstance().register(fields, tags);
			oneChangeInited = true;
		}

		UtProxy.getInstance().commit("vpm", "oneChange", tagMap, fieldMap);
	}
	
	public static void reportPlayHeartbeat(final Map<String, String> tagMap,
			final Map<String, Double> fieldMap) {
		// Works the same way as reportOneChange but with its own flag; the first call's map keys
		// fix the registered names.
		if(!heartbeatInited){
			Set<String> tags = new LinkedHashSet<String>();
			
			if (tagMap.size() > 0) {
				tags.addAll(tagMap.keySet());
			}
			
			Set<String> fields = new LinkedHashSet<String>();
			if (fieldMap.size() > 0) {
				fields.addAll(fieldMap.keySet());
			}
			
			UtProxy.getInstance().register(fields, tags);
			heartbeatInited = true;
		}

		UtProxy.getInstance().commit("vpm", "playHeartbeat", tagMap, fieldMap);
	}

	/**
	 * No registration step. Module and item come from the caller, code and msg are stored exactly
	 * as given, including null, and the field map is always empty.
	 */
	public static void reportError(String moduleName, String item, String code, String msg) {
		Map<String, String> tagMap = new HashMap<String, String>();
		tagMap.put("error_code", code);
		tagMap.put("error_msg", msg);
		Map<String, Double> fieldMap = new HashMap<String, Double>();
		UtProxy.getInstance().commit(moduleName, item, tagMap, fieldMap);
	}
}
