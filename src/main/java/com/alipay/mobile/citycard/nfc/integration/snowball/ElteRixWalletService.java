/*
 * Wraps two Android services bound from the com.elterix.walletservice package: an APDU channel
 * used to select an AID, exchange commands and shut down, and a wallet provider used for the
 * support check, card queries, transactions, top-up, personalisation, CPLC and applet install. A
 * single instance is created lazily, and only when a non-blank wallet service version is found.
 * bindServices() binds both services; the two connection classes then write the binder proxies
 * into apduService and walletServiceProvider, and on disconnect they clear that field and bind
 * again. Until both proxies arrive, isConnected() is false and calls that use them fail. Provider
 * results come back through one-element String arrays and are packed into JSON, and every failure
 * is wrapped in IOException and rethrown unchecked.
 */
package com.alipay.mobile.citycard.nfc.integration.snowball;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.citycard.util.nfc.NfcEnvironmentUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.elterix.walletservice.IAPDUService;
import com.elterix.walletservice.IWalletServiceProvider;

import java.io.IOException;

public class ElteRixWalletService {
	private static final String ELTERIX_WALLETSERVICE_PACKAGENAME = "com.elterix.walletservice";
	private static final String TAG = "CityCard/ElteRixWalletService";
	/**
	 * Stays null while no wallet service version is found, so getInstance() can return null.
	 */
	private static ElteRixWalletService instance = null;
	/**
	 * Each proxy field is written by its connection object: set on connect, set to null on
	 * disconnect or by unbindServices(), and null before the first connect.
	 */
	ServiceConnection apduServiceConnection;
	IAPDUService apduService;
	ServiceConnection walletServiceProviderConnection;
	IWalletServiceProvider walletServiceProvider;
	/**
	 * Each connection object keeps this instance so that its callbacks can store the proxy here.
	 */
	private ElteRixWalletService(){
		apduServiceConnection = new SnowballApduServiceConnection(this);
		walletServiceProviderConnection = new SnowballWalletServiceProviderConnection(this);
	}

	/**
	 * Packs a result as JSON with keys resultCode (kept as an int), requestData and responseData.
	 * For example, (\"\", 0, \"abc\") gives resultCode 0, requestData \"\" and responseData
	 * \"abc\".
	 */
	private static String buildResultJsonString(String requestData, int resultCode, String responseData) {
		JSONObject response = new JSONObject();
		response.put("resultCode", resultCode);
		response.put("requestData", requestData);
		response.put("responseData", responseData);
		String str = response.toJSONString();
		// the request data may carry a token, so only the result code is logged
		LogCatLog.i(TAG, "buildResultJsonString resultCode=" + resultCode);
		return str;
	}

	/**
	 * The intent action is the interface's fully qualified class name, limited to the wallet
	 * service package, and BIND_AUTO_CREATE starts the service if it is not running. The boolean
	 * result is only logged. The proxy arrives later through the connection's onServiceConnected.
	 * The connection classes also call this on disconnect to bind again.
	 */
	static void bindService2(Class<?> serviceClazz, ServiceConnection service){
			Intent intent = new Intent();  
			intent.setAction(serviceClazz.getName());
			intent.setPackage(ELTERIX_WALLETSERVICE_PACKAGENAME);
			LogCatLog.w(TAG, "bindService:" + ELTERIX_WALLETSERVICE_PACKAGENAME);
			boolean booleanResult = AlipayApplication.getInstance().getApplicationContext().bindService(intent, service, Context.BIND_AUTO_CREATE);
			LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "bindService", serviceClazz.getName(), String.valueOf(booleanResult));
	}
	
	/**
	 * While instance is null, each call checks the version again, so an instance can appear after
	 * the wallet service has been installed.
	 */
	public static synchronized ElteRixWalletService getInstance() {
		if(instance == null){
			String walletServiceVersion = NfcEnvironmentUtil.getWalletServiceVersion(AlipayApplication.getInstance().getApplicationContext());
			if(StringUtils.isNotBlank(walletServiceVersion)){
				instance = new ElteRixWalletService();
			}
		}
		return instance;
	}
	
	/**
	 * Does nothing when getInstance() returns null. Any exception thrown while binding is logged
	 * and swallowed.
	 */
	public static void bindServices() {
		synchronized(ElteRixWalletService.class) {
			LogCatLog.i(TAG, "binding snowball tech wallet services");
			try {
					ElteRixWalletService sbWalletService = getInstance();
					if(sbWalletService != null){
						LogCatLog.w(TAG, "bind " + "WalletService");
						bindService2(IAPDUService.class, sbWalletService.apduServiceConnection);
						bindService2(IWalletServiceProvider.class, sbWalletService.walletServiceProviderConnection);
					}
			} catch (Exception e) {
				LogCatLog.e(TAG, "exceptin on bind", e);
			}
		}
	}

	/**
	 * Unbinding does not call onServiceDisconnected, so the proxies are cleared here by hand, and
	 * no rebind follows. If no instance exists, the resulting exception is caught and logged. If
	 * the first unbind throws, the remaining steps are skipped.
	 */
	public static synchronized void unbindServices(){
		synchronized(ElteRixWalletService.class) {
			LogCatLog.i(TAG, "unbinding snowball tech wallet services");
			try {
				AlipayApplication.getInstance().getApplicationContext().unbindService(getInstance().apduServiceConnection);
				AlipayApplication.getInstance().getApplicationContext().unbindService(getInstance().walletServiceProviderConnection);
				getInstance().apduService = null;
				getInstance().walletServiceProvider = null;
			} catch (Exception e) {
				LogCatLog.e(TAG, "exceptin on unbind", e);
			}
		}
	}
	
	/**
	 * Only result code 0 counts as supported. A missing provider or a remote failure makes this
	 * return false.
	 */
	public final boolean checkSupport() {
		LogCatLog.i(TAG, "checkSupport");
		try {
			LogCatLog.i(TAG, "checkSupportStatus Request: " + "null" + ".");
			int resultCode = walletServiceProvider.checkSupportStatus();
			LogCatLog.i(TAG, "checkSupportStatus Response: " + resultCode);
			LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "checkSupportStatus", String.valueOf(resultCode));
			LogCatLog.d(TAG, "check support status = " + resultCode);
			return resultCode == 0;
		}
		catch (Exception e) {
			LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "checkSupportStatus", "exception", e.getMessage());
			LogCatLog.e(TAG, "exception on check support", e);
			return false;
		}finally{
			LogCatLog.i(TAG, "checkSupport end");
		}
	}
	
	public final byte[] selectAid(String aid) {
		LogCatLog.i(TAG, "selectAid");
		try {
			// One-element array that the service fills in as an out parameter. It starts at -1, so
			// the value stays -1 if the service never writes it.
			int[] resultCode = {-1};
			byte[] response = null;
			try{
				LogCatLog.i(TAG, "selectAid Request: " + aid);
				response = apduService.selectAid(aid, resultCode);
				LogCatLog.i(TAG, "selectAid Response: " + resultCode + "," + HexUtil2.toHexString(response));
				// This assert runs only when assertions are enabled; otherwise the response is
				// returned whatever resultCode holds.
				assert resultCode[0] == 0;
				return response;
			}
			catch (Exception e) {
				LogCatLog.e(TAG, "exception on calling apduservice.transmit", e);
				// The IOException reaches the outer catch after the finally block has run, and is
				// then thrown unchecked through rethrow.
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "selectAid end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	/**
	 * Unlike selectAid, this method never looks at resultCode and returns the service's response
	 * as it is.
	 */
	public final byte[] transmit(final byte[] cmd) {
		LogCatLog.i(TAG, "transmit");
		try {
			byte[] response;
			int[] resultCode = {-1};
			try{
					LogCatLog.i(TAG, "apduExchange Request: " + cmd);
					response = apduService.apduExchange(cmd, resultCode);
					LogCatLog.i(TAG, "apduExchange Response: " + resultCode + "," + HexUtil2.toHexString(response));
					return response;
			}
			catch (Exception e) {
				LogCatLog.e(TAG, "exception on calling apduservice.transmit", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "transmit end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	public final String listCards() {
		LogCatLog.i(TAG, "listCards");
		try {
			// Starts as \"\", so responseData is \"\" when the provider writes nothing into the
			// array.
			String[] cardsFullInfo = {""};
			final long startTime = System.currentTimeMillis();
			try{
				LogCatLog.i(TAG, "cardListQuery Request: " + "null"+ ".");
				int resultCode = walletServiceProvider.cardListQuery(cardsFullInfo);
				LogCatLog.i(TAG, "cardListQuery Response: " + resultCode + "," + cardsFullInfo);
				LogCatLog.e(TAG, "listCards: " + (System.currentTimeMillis() - startTime));
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardListQuery", String.valueOf(resultCode));
				// This call has no request, so requestData is sent as \"\".
				String rs = buildResultJsonString("", resultCode, cardsFullInfo[0]);
				return rs;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardListQuery", "exception", e.getMessage());
				LogCatLog.e(TAG, "exception on listCards", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "listCards end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	public final String queryCardInfo(final String aid) {
		LogCatLog.i(TAG, "queryCardNo");
		try {
			String[] cardNoString = {""};
			try{
				JSONObject request = new JSONObject();
				request.put("instance_id", aid);
				// The request is a JSON object of the form {\"instance_id\": aid}. The same string
				// is echoed back as requestData.
				String appletId = request.toJSONString();
				final long startTime = System.currentTimeMillis();
				LogCatLog.i(TAG, "cardQuery Request: " + appletId);
				int resultCode = walletServiceProvider.cardQuery(appletId, cardNoString);
				LogCatLog.i(TAG, "cardQuery Response: " + resultCode + "," + cardNoString);
				LogCatLog.e(TAG, "queryCardInfo: " + (System.currentTimeMillis() - startTime));
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardQuery", String.valueOf(resultCode));
				String jsonString = buildResultJsonString(appletId, resultCode, cardNoString[0]);
	
				return jsonString;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardQuery", "exception", e.getMessage());
				LogCatLog.e(TAG, "exception on queryCardInfo", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "cardQuery end");
			}
	    }
		catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	public final String queryCardTransactions(final String param) {
		try {
			String[] cardTxnDetails = {""};
			try{
				LogCatLog.i(TAG, "transQuerySe Request: " + param);
				// The caller's param is passed to the provider unchanged, with no JSON wrapping.
				int resultCode = walletServiceProvider.transQuerySe(param,	cardTxnDetails);
				LogCatLog.i(TAG, "transQuerySe Response: " + resultCode + "," + cardTxnDetails);
				String jsonResult = buildResultJsonString(param, resultCode, cardTxnDetails[0]);
	
				return jsonResult;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "transQuerySe", "exception", e.getMessage());
				LogCatLog.e(TAG, "exception on queryCardTransactionRecords", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "transQuerySe end");
			}
		}
		catch(Throwable e){
			throw rethrow(e);
		}
	}

	public final String cardTopup(final String aid, final String amount, final String uuid, final String invokeToken) {
		try{
			try{
				JSONObject request = new JSONObject();
				request.put("instance_id", aid);
				// The amount argument is stored under the key \"serial_no\".
				request.put("serial_no", amount);
				request.put("order_no", uuid);
				request.put("token", invokeToken);
				String param = request.toJSONString();
				String[] response = {""};
	
				// This log leaves out the token that the request carries.
				LogCatLog.i(TAG, "cardTopup Request: instance_id=" + aid + ", serial_no=" + amount + ", order_no=" + uuid);
				int resultCode = walletServiceProvider.cardTopup(param, response);
				
				LogCatLog.i(TAG, "cardTopup Response: " + resultCode + "," + response);
				
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardTopup", String.valueOf(resultCode));
				// requestData is the full param, token included, so the returned JSON carries the
				// token back to the caller.
				String jsonResult = buildResultJsonString(param, resultCode, response[0]);
				return jsonResult;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardTopup", "exception", e.getMessage());
	
	
				LogCatLog.e(TAG, "exception on card cardTopup", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "load end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	public final String cardPerso(final String aid, final String invokeToken) {
		try{
			LogCatLog.i(TAG, "cardPerso");
			try{
				JSONObject request = new JSONObject();
				request.put("instance_id", aid);
				request.put("token", invokeToken);
				String param = request.toJSONString();
				String[] response = {""};
		 
				// The log shows only the instance id, not the token held in param.
				LogCatLog.i(TAG, "cardPerso Request: instance_id=" + aid);
				int resultCode = walletServiceProvider.cardPerso(param, response);
				
				LogCatLog.i(TAG, "cardPerso Response: " + resultCode + "," + response);
				
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardPerso", String.valueOf(resultCode));
				// As with top-up, the returned requestData includes the token.
				String jsonResult = buildResultJsonString(param, resultCode, response[0]);
				return jsonResult;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "cardPerso", "exception", e.getMessage());
	
	
				LogCatLog.e(TAG, "exception on card person", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "cardPerso end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	/**
	 * No finally block here, so no end log is written. The CPLC value itself is also sent to the
	 * event log.
	 */
	public final String getCplc() {
		try{
			LogCatLog.i(TAG, "getCplc");
			try{
				String[] cplc = {""};
				LogCatLog.i(TAG, "getCplc Request: "+ "null");
				int resultCode = walletServiceProvider.getCplc(cplc);
				LogCatLog.i(TAG, "getCplc Response: " + resultCode + "," + cplc);
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "getCplc", String.valueOf(resultCode), cplc[0]);
				String jsonResult = buildResultJsonString("", resultCode, cplc[0]);
				return jsonResult;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "getCplc", "exception", e.getMessage());
				LogCatLog.e(TAG, "exception on calling walletServiceProvider.getCplc", e);
				throw new IOException(e);
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	public final String loadInstall(final String aid) {
		try{
			LogCatLog.i(TAG, "loadInstall");
			try{
				String[] CardInstanceInfo = {""};
				JSONObject request = new JSONObject();
				// Applet install goes through the general appletManage call, with the action named
				// in the \"operation\" field.
				request.put("operation", "loadinstall");
				request.put("instance_id", aid);
				String param = request.toJSONString();
				LogCatLog.i(TAG, "appletManage Request: " + param);
				int resultCode = walletServiceProvider.appletManage(param, CardInstanceInfo);
				LogCatLog.i(TAG, "appletManage Response: " + resultCode + "," + CardInstanceInfo);
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "appletManage", "loadInstall", aid, String.valueOf(resultCode));
				String jsonResult = buildResultJsonString(param, resultCode, CardInstanceInfo[0]);
				return jsonResult;
			}
			catch (Exception e) {
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SNOWBALL_WALLET_SERVICE, "appletManage", "loadInstall", aid, "exception", e.getMessage());
				LogCatLog.e(TAG, "exception on loadInstall", e);
				throw new IOException(e);
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}
	
	/**
	 * Any failure, including a missing apduService, arrives as an IOException.
	 * SnowballNFCChannel.close() catches it and logs it.
	 */
	public final void shutdown() throws IOException {
		LogCatLog.i(TAG, "shutdown");
		try{
			try {
				LogCatLog.i(TAG, "shutdown Request: "+ "null" + ".");
				apduService.shutdown();
				LogCatLog.i(TAG, "shutdown Response: "+ "null" + ".");
			}
			catch (Exception e) {
				LogCatLog.e(TAG, "exception on calling apduservice.shutdown ", e);
				throw new IOException(e);
			}finally{
				LogCatLog.i(TAG, "shutdown end");
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}

	public boolean isConnected() {
		LogCatLog.i(TAG, "isConnected");
		try{
			// Reports only whether both connection callbacks have delivered a proxy, not whether
			// the remote services still respond.
			return apduService != null && walletServiceProvider != null;
		}catch(Throwable e){
			throw rethrow(e);
		}
	}

	/**
	 * T is inferred as an unchecked type at each call site, and the erased cast rethrows the
	 * original throwable unchanged, checked ones included. The RuntimeException return type lets
	 * callers write \"throw rethrow(e)\", so the compiler sees the method end there.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	 }
}
