/*
 * Abstract builder that owns one single-data strategy, lets a subclass fill in defaults, and
 * offers chained setters that each change one field and return the builder.
 */
package com.belrovia.wealth.qengine.api.build;

import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

/**
 * 请求单条数据的策略基类，屏蔽了详细数据，负责快速提供请求策略信息
 *
 */
public abstract class QEBaseStrategyBuilder {
	/**
	 * 获取到Manager的请求策略
	 */
	protected QEngineSingleStrategy strategy = null;
	
	public QEBaseStrategyBuilder() {
		strategy = new QEngineSingleStrategy();
		// createDefaultInfo runs inside this constructor, before any subclass field initializers,
		// so at that point only strategy is ready to use.
		createDefaultInfo();
	}
	
	/**
	 * 基于子类的实现，可以提供不同的默认构建策略，都可以在子类中实现
	 */
	protected abstract QEBaseStrategyBuilder createDefaultInfo();
	
	/**
	 * 执行前提是设置了Strategy
	 * @return
	 */
	public QEngineSingleStrategy build(){
		// Returns the same instance every time, so setters called after build still change it.
		return strategy;
	}
	
	/**
	 * 设置请求的数据类型（按位组合）
	 * @param dataType
	 * @return
	 */
	public QEBaseStrategyBuilder setDataType(int dataType) {
		strategy.setDataType(dataType);
		return this;
	}
	
	/**
	 * 请求的刷新方式
	 * @param refreshType
	 * @return
	 */
	public QEBaseStrategyBuilder setRefreshType(int refreshType) {
		strategy.setRefreshType(refreshType);
		return this;
	}
	
	/**
	 * 设置数据的常驻的数据类型
	 * @param dataType
	 * @return
	 */
	public QEBaseStrategyBuilder setEnduringType(int dataType) {
		strategy.setEnduringType(dataType);
		return this;
	}
	
}
