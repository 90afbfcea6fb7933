/*
 * Turns server JSON responses into SDK objects: parseSmsConfig builds a KgbConfiguration, and
 * parseToScanResult builds a list of AppVirusScanInfo. Both return null for null input. Both catch
 * and log any exception and return what was built up to that point rather than null.
 */
package com.ali.money.shield.mssdk.common.mtop;

import com.ali.money.shield.mssdk.common.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.alibaba.wlc.service.app.bean.Const;
import com.alibaba.wlc.service.kgb.bean.KgbConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTopResultsParser {

	public static KgbConfiguration parseSmsConfig(JSONObject rspObject) {
		KgbConfiguration ret = null;
		if (rspObject == null) {
			return ret;
		}
		try {
			ret = new KgbConfiguration();
			// feature, phishingTargets and urlWhiteList are required. If one is missing, getInt or
			// getJSONArray throws, and the partly filled object is still returned with the later
			// fields unset.
			ret.feature = rspObject.getInt("feature");
			JSONArray phishingTargetsArray = rspObject.getJSONArray("phishingTargets");
			// An empty array leaves the list field untouched instead of setting an empty list.
			if(phishingTargetsArray.length() > 0){
				List<String> phishingTargets = new ArrayList<String>();
				for(int i = 0; i < phishingTargetsArray.length(); i++){
					phishingTargets.add(phishingTargetsArray.getString(i));
				}
				ret.phishingTargets = phishingTargets;
			}

			JSONArray urlWhiteListArray = rspObject.getJSONArray("urlWhiteList");
			if(urlWhiteListArray.length() > 0){
				List<String> urlWhiteList = new ArrayList<String>();
				for(int i = 0; i < urlWhiteListArray.length(); i++){
					urlWhiteList.add(urlWhiteListArray.getString(i));
				}
				ret.urlWhiteList = urlWhiteList;
			}

			// When the key is absent the default is 604,800,000 ms, which is 7 days.
			ret.fullScanInterval = rspObject.optLong("fullScanInterval", 1000 * 60 * 60 * 24 * 7L);
		} catch (Exception e) {
			LogUtil.exception(e);
		}

		return ret;
	}

	public static List<AppVirusScanInfo> parseToScanResult(JSONObject rspObject) {
		List<AppVirusScanInfo> scanResults = null;

		if (rspObject == null) {
			return scanResults;
		}

		try {
			scanResults = new ArrayList<AppVirusScanInfo>();
			LogUtil.info("MSSDK", "========parse app scan result data======");

			// gid is required; if it is missing, the exception ends parsing and the empty list is
			// returned.
			String gid = rspObject.getString("gid");
			LogUtil.info("MSSDK", "gid:" + gid + "," + "can be used for check log.");

			// A missing appResults gives an empty list, not null.
			if (rspObject.opt("appResults") != null) {
				JSONArray appResults = rspObject.getJSONArray("appResults");

				if (appResults.length() != 0) {
					for (int i = 0; i < appResults.length(); ++i) {
						AppVirusScanInfo result = new AppVirusScanInfo();
						JSONObject resultObj = appResults.getJSONObject(i);

						if (resultObj == null) {
							continue;
						}

						if(!resultObj.isNull("id")){
							result.pkgName = resultObj.getString("id");
						}
						if(!resultObj.isNull("resultCode")){
							// The code is matched by enum constant name. UNSAFE marks a virus and
							// any other known name clears the flag, while an unknown name throws,
							// is ignored, and leaves isVirus untouched.
							String resultCode = resultObj.get("resultCode").toString();
							try {
								if (Const.ScanResultCode.valueOf(resultCode.toString()) == Const.ScanResultCode.UNSAFE) {
									result.isVirus = true;
								} else {
									result.isVirus = false;
								}
							} catch (Exception e) {}
						}
						if(!resultObj.isNull("virusInfo")){
							JSONObject virusInfo = resultObj.getJSONObject("virusInfo");
							try {
								// Fields are set in this order, so a failure at type or level
								// skips the remaining virusInfo fields but keeps the entry.
								result.virusType = Const.VirusType.valueOf(virusInfo.get("type").toString()).getCode();
								result.virusLevel = Const.RiskLevel.valueOf(virusInfo.get("level").toString()).getCode();
								result.virusName = virusInfo.getString("name");
								result.virusDesc = virusInfo.getString("desc");
							} catch (Exception e) {}
						}
						if(!resultObj.isNull("extraInfos")){
							JSONObject extrainfo = resultObj.getJSONObject("extraInfos");
							if(!extrainfo.isNull("ctu")){
								// ctu is read as a string and parsed; "1" sets isCtu and any other
								// number clears it.
								if((Integer.valueOf(extrainfo.getString("ctu"))).intValue() == 1){
									result.isCtu = true;
								}
								else{
									result.isCtu = false;
								}
							}
							if(!extrainfo.isNull("official")){
								// official is split on commas and its second part becomes
								// genuinePkgName; for example, "a,b" gives "b".
								String officialArr[] = extrainfo.getString("official").split(",");
								String officialPkg = officialArr[1];
								result.genuinePkgName = officialPkg;
							}
						}
						// Each entry is added even when none of its optional fields were present.
						scanResults.add(result);
					}
					LogUtil.info("MSSDK", "==========parse app scan result finished==========");
				}
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}

		return scanResults;
	}

}
