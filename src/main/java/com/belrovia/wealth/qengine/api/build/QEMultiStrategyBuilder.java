/*
 * Builds one strategy whose data type mask collects several kinds of data. Each add call sets one
 * bit and, for most kinds, the same bit in the enduring mask.
 */
package com.belrovia.wealth.qengine.api.build;

import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

/**
 * 请求多条数据的策略类的Builder构造类
 *
 */
public class QEMultiStrategyBuilder {
	
	/**
	 * 获取到Manager的请求策略
	 */
	protected QEngineSingleStrategy strategy = null;
	
	public QEMultiStrategyBuilder() {
		strategy = new QEngineSingleStrategy();
		strategy.setFormat(true);
		strategy.setRefreshType(3);
	}
	
	/**
	 * 返回构建好的策略
	 * @return
	 */
	public QEngineSingleStrategy build(){
		return strategy;
	}
	
	private void addDataTypeAndRefresh(int datatypeInt, boolean isEnduringType){
		// A bit already in the mask is left as is, so repeated adds are harmless. Because the bit
		// is absent, the addition below acts as a bitwise OR: adding 1024 to 2 gives 1026, while
		// the enduring mask stays 2.
		if((strategy.getDataType() & datatypeInt) == 0){
			if(strategy.getDataType() == 0){//若本策略为空，则直接设置
				strategy.setDataType(datatypeInt);
				if(isEnduringType){//若需要常驻
					strategy.setEnduringType(datatypeInt);
				}
			}else{
				strategy.setDataType(strategy.getDataType() + datatypeInt);
				if(isEnduringType){//若需要常驻
					strategy.setEnduringType(strategy.getEnduringType() + datatypeInt);
				}
			}
		}
	}
	
	/**
	 * 添加快照策略
	 * @return
	 */
	public QEMultiStrategyBuilder addSnapshotExtStrategy() {
		addDataTypeAndRefresh(2, true);
		return this;
	}

	/**
	 * 添加量价策略
	 * @return
	 */
	public QEMultiStrategyBuilder addQuotationStrategy() {
		addDataTypeAndRefresh(4, true);
		return this;
	}

	/**
	 * 添加买卖档位策略
	 * @return
	 */
	public QEMultiStrategyBuilder addBidAskLevelStrategy() {
		addDataTypeAndRefresh(8, true);
		return this;
	}

	/**
	 * 添加公司信息策略,不支持常驻
	 * @return
	 */
	public QEMultiStrategyBuilder addSecuInfoStrategy() {
		addDataTypeAndRefresh(1024, false);
		return this;
	}
	
	
}
