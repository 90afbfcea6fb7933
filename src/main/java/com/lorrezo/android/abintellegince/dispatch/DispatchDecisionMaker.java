/*
 * Entry point for turning a target URL into a PageDispathContext. Callers reach a
 * DispatchDecisionMakerImpl through Impl.getInstance, which creates it on the first call and
 * returns that same object afterwards.
 */
package com.lorrezo.android.abintellegince.dispatch;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.dispatch.impl.DispatchDecisionMakerImpl;
import com.lorrezo.android.abintellegince.model.PageDispathContext;

/**
 * 类DispatchDecisionMaker.java的实现描述：做跳转决策时的入口，找出跳转的目的地，页面参数，和跳转的方式
 * 
 */
public interface DispatchDecisionMaker {

    /**
     * Boolean.TRUE always selects String.class, so ClassVerifier appears only in the branch that
     * is never taken.
     */
    public Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * @param targetUrl 跳转的目的地
     */
    public PageDispathContext makeDicision(String targetUrl);

    public static class Impl
    {
      private static DispatchDecisionMaker instance;

      public Impl()
      {
        if (Boolean.FALSE) {
          ClassVerifier.class.toString();
        }
      }

      public static DispatchDecisionMaker getInstance()
      {
        if (instance == null)
          instance = new DispatchDecisionMakerImpl();
        return instance;
      }
    }
}
