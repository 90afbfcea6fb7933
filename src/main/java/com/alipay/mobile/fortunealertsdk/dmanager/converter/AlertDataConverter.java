/*
 * Converts the protobuf alert response into an AlertCardListResult for the card list.
 * toCardListResult copies result-level fields, sorts the changed floor numbers and builds one
 * AlertCardModel per template cell, pairing it with its card model entry. For each card's
 * log-model AB-test entries, mergeMtrAbTest folds them into the list-level mtrAbTest string and
 * buildCardAbTest builds a per-card string. Both rely on extractAbTestKeys to decide whether entry
 * values are query-style key=value pairs or raw values. A single StringBuilder is shared across
 * cells and cleared at the start of each.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.converter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.CardMtrAbTestEntryPB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.finaggexpbff.alert.TemplateModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据格式转换器
 *
 */
public final class AlertDataConverter {

	/**
	 * protobuf卡片数据列表，转换成统一视窗结果
	 */
	public static AlertCardListResult toCardListResult(AlertResponse response) {
		// A null response, protobuf or result gives null; a missing template model also gives
		// null, because result stays null.
		if (response != null && response.responsePB != null
				&& response.responsePB.result != null) {
			AlertCardListResult result = null;
			ResultPB resultPB = response.responsePB.result;
			TemplateModelEntryPB templateModelEntryPB = resultPB.templateModel;
			if (templateModelEntryPB != null) {
				result = new AlertCardListResult();
				result.serverTimestamp = resultPB.timestamp;
				result.changeType = response.responseChangeStatus.changeType;
				// Copied before sorting so the response's own floor list keeps its order; the sort
				// is ascending.
				result.changedFloors = new ArrayList<Integer>(
						response.responseChangeStatus.changedFloors);
				Collections.sort(result.changedFloors);
				if (!AlertUtils.isEmpty(templateModelEntryPB.cells)) {
					List<AlertCardModel> cardModelList = new ArrayList<AlertCardModel>();
					StringBuilder stringBuilder = new StringBuilder();
					// Cells keep template order. Each gets a model even when no card model entry
					// matches, and then only the list-level fields are set.
					for (String cardTypeId : templateModelEntryPB.cells) {
						// Cleared per cell because mergeMtrAbTest appends to it without clearing
						// first.
						stringBuilder.delete(0, stringBuilder.length());
						CardModelEntryPB cardModelEntryPB;
						AlertCardModel alertCardModel = new AlertCardModel();
						alertCardModel.cardTypeId = cardTypeId;
						alertCardModel.crowdId = resultPB.crowdId;
						alertCardModel.mtrAbTest = resultPB.mtrAbTest;
						if (resultPB.ruleModel != null) {
							alertCardModel.templateAbTest = resultPB.ruleModel.templateAbTest;
						}
						cardModelEntryPB = AlertUtils.getCardModel(cardTypeId,
								resultPB.cardModel);
						if (cardModelEntryPB != null) {
							alertCardModel.configModelEntryPB = cardModelEntryPB.configModel;
							if (alertCardModel.configModelEntryPB != null
									&& alertCardModel.configModelEntryPB.clientConfig != null) {
								alertCardModel.alert = alertCardModel.configModelEntryPB.clientConfig.alert;
							}
							alertCardModel.dataModelEntryPB = cardModelEntryPB.dataModel;
							alertCardModel.logModelEntryPB = cardModelEntryPB.logModel;
							if (cardModelEntryPB.logModel != null) {
								// Card-level entries replace the list-level mtrAbTest with a
								// merged string.
								alertCardModel.mtrAbTest = mergeMtrAbTest(
										stringBuilder, alertCardModel.mtrAbTest,
										cardModelEntryPB.logModel.mtrAbTest);
								alertCardModel.cardAbTest = buildCardAbTest(cardModelEntryPB.logModel.mtrAbTest);
								AlertLogger.info("AlertDataConverger",
										cardTypeId + " mtrAbTest="
												+ alertCardModel.mtrAbTest
												+ ",cardAbTest="
												+ alertCardModel.cardAbTest);
							}
						}
						cardModelList.add(alertCardModel);
					}
					result.cardModelList = cardModelList;
				}
				// Each ext parse failure is logged and leaves that field unset without dropping
				// the cards.
				try {
					result.resultExt = JSON.parseObject(resultPB.ext);
				} catch (Exception e) {
					AlertLogger.warn("AlertDataConverger",
							"parse resultPB.ext exception", e);
				}
				try {
					result.templateExt = JSON.parseObject(templateModelEntryPB.ext);
				} catch (Exception e) {
					AlertLogger.warn("AlertDataConverger",
							"parse templateModelEntryPB.ext exception", e);
				}

			}
			return result;
		}
		return null;
	}

	/**
	 * Returns the list-level value, or empty if null, when there are no entries. Without query
	 * keys it appends each entry value after a comma: list "3" with values "5" and "7" gives
	 * "3,5,7". With keys it writes key=listValue, then ",entryValue" for every entry, joining keys
	 * with &. List "3" with values "si=1&ai=2" and "5" gives "si=3,1,5&ai=3,2,5", with key order
	 * following HashSet iteration.
	 */
	private static String mergeMtrAbTest(StringBuilder stringBuilder,
			String cardListMtrAbTest, List<CardMtrAbTestEntryPB> mtrAbTestEntryList) {
		String result = (cardListMtrAbTest == null ? "" : cardListMtrAbTest);
		if (!AlertUtils.isEmpty(mtrAbTestEntryList)) {
			Set<String> abTestKeySet = extractAbTestKeys(mtrAbTestEntryList);
			if (AlertUtils.isEmpty(abTestKeySet)) {
				stringBuilder.append(result);
				for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB : mtrAbTestEntryList) {
					if (cardMtrAbTestEntryPB != null) {
						stringBuilder.append(",").append(
								cardMtrAbTestEntryPB.value);
					}
				}
			} else {
				int pos = 0;
				for (String key : abTestKeySet) {
					if (pos > 0) {
						stringBuilder.append("&");
					}
					// si=1&ai=,3 这种格式
					stringBuilder.append(key).append("=").append(result);
					for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB : mtrAbTestEntryList) {
						if (cardMtrAbTestEntryPB != null) {
							String mtrAbTestValue = null;
							if (!TextUtils.isEmpty(cardMtrAbTestEntryPB.value)
									&& cardMtrAbTestEntryPB.value.contains("=")) {
								try {
									mtrAbTestValue = Uri.parse(
											"?" + cardMtrAbTestEntryPB.value).getQueryParameter(key);
								} catch (Exception e) {
									AlertLogger.warn("AlertDataConverger",
											"get mtrAbTestValue exception", e);
								}
							} else {
								mtrAbTestValue = cardMtrAbTestEntryPB.value;// 原始的、没有=的格式，类似3,5，原样保留
							}
							// An entry with = but without this key adds an empty slot, so every
							// key gets one comma-separated slot per non-null entry.
							if (TextUtils.isEmpty(mtrAbTestValue)) {
								mtrAbTestValue = "";
							}
							stringBuilder.append(",").append(mtrAbTestValue);
						}
					}
					pos++;
				}
			}
			result = stringBuilder.toString();
		}
		return result;
	}

	/**
	 * An empty list gives "". Without query keys it joins key:value pairs with &: entries (k1,"3")
	 * and (k2,"5") give "k1:3&k2:5". With keys it builds a JSON object mapping each query key to
	 * the entries' key:value pairs. Each value is that key's parameter, or the raw value when it
	 * has no =. So (k1,"si=1&ai=2") and (k2,"5") give {"si":"k1:1&k2:5","ai":"k1:2&k2:5"}.
	 */
	private static String buildCardAbTest(
			List<CardMtrAbTestEntryPB> mtrAbTestEntryList) {
		String cardAbTest = "";
		if (AlertUtils.isEmpty(mtrAbTestEntryList)) {
			return cardAbTest;
		}
		StringBuilder stringBuilder = new StringBuilder();
		Set<String> mtrAbTestKeySet = extractAbTestKeys(mtrAbTestEntryList);
		if (AlertUtils.isEmpty(mtrAbTestKeySet)) {// 按key:value&key2:value2原样存储
			int i = 0;
			int size = mtrAbTestEntryList.size();
			for (; i < size; i++) {
				CardMtrAbTestEntryPB cardMtrAbTestEntryPB = mtrAbTestEntryList
						.get(i);
				if (cardMtrAbTestEntryPB != null) {
					if (i > 0) {
						stringBuilder.append("&");
					}
					stringBuilder.append(cardMtrAbTestEntryPB.key).append(":")
							.append(cardMtrAbTestEntryPB.value);
				}
			}
			cardAbTest = stringBuilder.toString();
		} else {
			// 将si，ai，ni等各种值拆解，分别存储，格式为JSONObject，类似于{"ch":
			// "key:value&key2:value2", "ai": "key:value&key2:value2",
			// "ni": "key:value&key2:value2"}
			JSONObject jsonObject = new JSONObject();
			for (String mtrAbTestKey : mtrAbTestKeySet) {
				// Reset per key so each JSON value holds only that key's pairs.
				stringBuilder.delete(0, stringBuilder.length());
				int i = 0;
				int size = mtrAbTestEntryList.size();
				for (; i < size; i++) {
					CardMtrAbTestEntryPB cardMtrAbTestEntryPB = mtrAbTestEntryList
							.get(i);
					if (cardMtrAbTestEntryPB != null) {
						String mtrAbTestValue = null;
						if (!TextUtils.isEmpty(cardMtrAbTestEntryPB.value)
								&& cardMtrAbTestEntryPB.value.contains("=")) {
							try {
								mtrAbTestValue = Uri.parse(
										"?" + cardMtrAbTestEntryPB.value).getQueryParameter(mtrAbTestKey);
							} catch (Exception e) {
								AlertLogger
										.warn("AlertDataConverger",
												"get mtrAbTestValue exception",
												e);
							}
						} else {
							mtrAbTestValue = cardMtrAbTestEntryPB.value;// 原始的、没有=的格式，类似3,5，原样保留
						}
						if (TextUtils.isEmpty(mtrAbTestValue)) {
							mtrAbTestValue = "";
						}
						if (i > 0) {
							stringBuilder.append("&");
						}
						stringBuilder.append(cardMtrAbTestEntryPB.key)
								.append(":").append(mtrAbTestValue);
					}
				}
				jsonObject.put(mtrAbTestKey, stringBuilder.toString());
			}
			cardAbTest = jsonObject.toJSONString();
		}
		return cardAbTest;
	}

	/**
	 * Collects the union of parameter names across entries whose value contains =. Each value is
	 * parsed with a ? prefix so Uri treats it as a query string, and "si=1&ai=3" yields {si, ai}.
	 * Null, empty or raw values add nothing, and a parse failure is logged and skipped. An empty
	 * result makes callers treat every value as raw.
	 */
	private static Set<String> extractAbTestKeys(
			List<CardMtrAbTestEntryPB> mtrAbTestEntryList) {// 提取si=1&ai=3&ni=2&rid=4&ctrl=0&ss=110docxm形式内的ab_test key
		Set<String> keySet = new HashSet<String>();
		for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB : mtrAbTestEntryList) {
			if (cardMtrAbTestEntryPB != null
					&& !TextUtils.isEmpty(cardMtrAbTestEntryPB.value)
					&& cardMtrAbTestEntryPB.value.contains("=")) {// 有=，按si=1&ai=3&ni=2形式解析
				try {
					Uri uri = Uri.parse("?" + cardMtrAbTestEntryPB.value);
					keySet.addAll(uri.getQueryParameterNames());
				} catch (Exception e) {
					AlertLogger.warn("AlertDataConverger",
							"get mtrAbTestKeys exception", e);
				}
			}
		}
		return keySet;
	}

}
