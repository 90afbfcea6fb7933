package com.belrovia.wealth.qengine.api.build;

import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;

/**
 * 列表数据的策略类的Builder基类，屏蔽了详细数据，负责快速提供请求策略信息,可以返回多条数据
 *
 */
public abstract class QEBaseListStrategyBuilder {
	
	/**
	 * 获取到List Manager的请求策略
	 */
	protected QEngineListStrategy listStrategy = null;
	
	/**
	 * createDefaultInfo runs inside the base constructor, before subclass field initializers.
	 * Overrides may use listStrategy but not their own fields.
	 */
	public QEBaseListStrategyBuilder() {
		listStrategy = new QEngineListStrategy();
		createDefaultInfo();
	}
	
	/**
	 * 基于子类的实现，可以提供不同的默认构建策略，都可以在子类中实现
	 */
	protected abstract QEBaseListStrategyBuilder createDefaultInfo();
	
	/**
	 * 执行前提是设置了listStrategy
	 * @return QEngineListStrategy
	 */
	public QEngineListStrategy build(){
		// Returns the same instance every time, so setters called after build also change
		// strategies already handed out.
		return listStrategy;
	}
	
	/**
	 * 设置请求的数据类型（按位组合）
	 * @param dataType
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setDataType(int dataType) {
		// Replaces the whole mask, including any type set by createDefaultInfo. Combine bits with
		// | before calling.
		listStrategy.setDataType(dataType);
		return this;
	} 
	
	/**
	 * 请求的刷新方式
	 * @param refreshType
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setRefreshType(int refreshType) {
		listStrategy.setRefreshType(refreshType);
		return this;
	}
	
	/**
	 * 请求的数据格式
	 * @param format
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setFormat(Boolean format) {
		listStrategy.setFormat(format);
		return this;
	}


	/**
	 * 设置指定的日期，用K线用
	 * @param endDate
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setEndDate(Long endDate) {
		listStrategy.setEndDate(endDate);
		return this;
	}
	

	/**
	 * 设置指定的日期，用于K线用
	 * @param startDate
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setStartDate(Long startDate) {
		listStrategy.setStartDate(startDate);
		return this;
	}


	/**
	 * 设置返回数据的条数，用于K线用
	 * @param limilt
	 * @return QEBaseListStrategyBuilder
	 */
	public QEBaseListStrategyBuilder setLimilt(Integer limilt) {
		// Stored as the strategy's limit.
		listStrategy.setLimit(limilt);
		return this;
	}
	
	/**
	 * 设置数据的常驻的数据类型
	 * @param dataType
	 * @return
	 */
	public QEBaseListStrategyBuilder setEnduringType(int dataType) {
		// Uses the same bit layout as dataType.
		listStrategy.setEnduringType(dataType);
		return this;
	}


}
