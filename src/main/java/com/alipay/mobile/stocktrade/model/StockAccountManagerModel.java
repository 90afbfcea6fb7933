/*
 * Builds a serializable view model for the stock account management screen from a
 * BindQueryResponse RPC result. It flattens that result's audit and bind lists of BindItem into
 * StockAccountItem lists and reduces the string flag openable to a boolean. The RPC constructor is
 * the only place that reads the response. After that everything is plain getters and setters, and
 * no field keeps a reference to the response.
 */
package com.alipay.mobile.stocktrade.model;

import com.alipay.mobile.stocktrade.rpc.stock.bind.BindItem;
import com.alipay.mobile.stocktrade.rpc.stock.bind.BindQueryResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockAccountManagerModel implements Serializable{

	private String auditDesc;
	/**
	 * Null, not empty, when the response had no audit entries, because the list is only created
	 * inside the non-empty check; callers must null-check this and bindItems.
	 */
	private List<StockAccountItem> auditItems;
	private List<StockAccountItem> bindItems;
	/**
	 * Never set by the RPC constructor; it stays false unless setIsHasNewAccount is called.
	 */
	private boolean isHasNewAccount = false;
	private boolean isOpenEnble = false;
	public StockAccountManagerModel(){
		
	}
	public StockAccountManagerModel(BindQueryResponse bindQueryResponse){
		if(bindQueryResponse!=null){
			auditDesc = bindQueryResponse.auditDesc;
			// Exact, case-sensitive match: "true" turns the flag on, while "TRUE", "1" or a
			// missing value leave it false.
			if(bindQueryResponse.openable!=null&&"true".equals(bindQueryResponse.openable)){
				isOpenEnble = true;
			}
			
			if(bindQueryResponse.auditList!=null&&!bindQueryResponse.auditList.isEmpty()){
				auditItems = new ArrayList<StockAccountItem>();
				for(BindItem bindItem:bindQueryResponse.auditList){
					StockAccountItem auditItem = new StockAccountItem();
					auditItem.setName(bindItem.name);
					auditItem.setFullName(bindItem.fullName);
					auditItem.setDescribe(bindItem.describe);
					auditItem.setInstId(bindItem.instId);
					auditItem.setLogo(bindItem.logo);
					auditItem.setLogonAccount(bindItem.logonAccount);
					auditItem.setOrigin(bindItem.origin);
					// Only the literal "false" disables an item; any other value, including null
					// or "no", leaves StockAccountItem's own enable state as it was.
					if(bindItem.enable!=null&&"false".equals(bindItem.enable)){
						auditItem.setEnable(false);
					}
					// A null enableDesc is skipped, so the item keeps whatever description it
					// already had instead of being set to null.
					if(bindItem.enableDesc!=null){
						auditItem.setEnableDesc(bindItem.enableDesc);
					}
					auditItems.add(auditItem);
				}
			}
			
			// Mirrors the audit loop field for field; a change to the mapping above must be
			// repeated here or audit and bound entries will be built differently.
			if(bindQueryResponse.bindList!=null&&!bindQueryResponse.bindList.isEmpty()){
				bindItems = new ArrayList<StockAccountItem>();
				for(BindItem bindItem:bindQueryResponse.bindList){
					StockAccountItem bindedItem = new StockAccountItem();
					bindedItem.setName(bindItem.name);
					bindedItem.setFullName(bindItem.fullName);
					bindedItem.setDescribe(bindItem.describe);
					bindedItem.setInstId(bindItem.instId);
					bindedItem.setLogo(bindItem.logo);
					bindedItem.setLogonAccount(bindItem.logonAccount);
					bindedItem.setOrigin(bindItem.origin);
					if(bindItem.enable!=null&&"false".equals(bindItem.enable)){
						bindedItem.setEnable(false);
					}
					if(bindItem.enableDesc!=null){
						bindedItem.setEnableDesc(bindItem.enableDesc);
					}
					bindItems.add(bindedItem);
				}
			}
		}
	}
	public String getAuditDesc() {
		return auditDesc;
	}
	public List<StockAccountItem> getAuditItems() {
		return auditItems;
	}
	public List<StockAccountItem> getBindItems() {
		return bindItems;
	}
	public boolean isHasNewAccount() {
		return isHasNewAccount;
	}
	public boolean isOpenEnble() {
		return isOpenEnble;
	}
	public void setAuditDesc(String auditDesc) {
		this.auditDesc = auditDesc;
	}
	public void setAuditItems(List<StockAccountItem> auditItems) {
		this.auditItems = auditItems;
	}
	public void setBindItems(List<StockAccountItem> bindItems) {
		this.bindItems = bindItems;
	}
	public void setIsHasNewAccount(boolean isHasNewAccount) {
		this.isHasNewAccount = isHasNewAccount;
	}
	public void setIsOpenEnble(boolean isOpenEnble) {
		this.isOpenEnble = isOpenEnble;
	}

	
}
