/*
 * Keeps a registry of algorithm engines keyed by name, plus a parallel list of names in insertion
 * order, so an engine can be fetched by position or by name. createProcessor maps a method name to
 * an engine subclass. createContainer builds engines from the string values of a JSON config, and
 * addEngine inserts one directly. engineNum tracks the entry count. clear nulls both collections,
 * and the next addEngine or createContainer call recreates them empty.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FalconEngineContainer
{
	private Map algoMap=new HashMap();
	private List methodList=new ArrayList();
	public int engineNum = 0;

    private static final String TAG = "FalconEngineContainer";

	/**
	 * Returns null for an empty name or "NN". "FACE_N" and "FACENORMAL" both yield a face engine,
	 * and any other name falls back to the common engine.
	 */
	public static FalconBaseEngine createProcessor(String strMethodName) 
	{
    	FalconBaseEngine processor = null;
    	if (!TextUtils.isEmpty(strMethodName) && !strMethodName.equals("NN"))
    	{
			if ("FACE_N".equals(strMethodName) || "FACENORMAL".equals(strMethodName))
			{
				processor = new FalconFaceEngine(strMethodName);
			}
			else if ("FU_N".equals(strMethodName))
			{
				processor = new FalconFuEngine(strMethodName);
			}
			else if ("MBao".equals(strMethodName))
			{
				processor = new FalconMBaoEngine(strMethodName);
			}
			else
			{
				processor = new FalconCommonEngine(strMethodName);
			}
		}
    	return processor;
	}
	/**
	 * A repeated name replaces the map entry but appends the name again, so the same engine then
	 * sits at two indices and engineNum counts both.
	 */
	public void addEngine(String algoName,FalconBaseEngine nnProcessor)
	{
		if(this.algoMap==null)
		{
			algoMap=new HashMap();
		}
		if(this.methodList==null)
		{
			methodList=new ArrayList();
		}
		algoMap.put(algoName,nnProcessor);
		methodList.add(algoName);
		engineNum++;
	}
	
	public void clear()
	{
		this.algoMap=null;
		this.methodList=null;
		this.engineNum = 0;
	}
	
	public void createContainer(JSONObject bridgeConfigMap)
	{
		if(this.algoMap==null)
		{
			algoMap=new HashMap();
		}
		if(this.methodList==null)
		{
			methodList=new ArrayList();
		}
		try
		{
			if(bridgeConfigMap!=null)
			{
				// Each String config value is taken as the algorithm name; a non-String value
				// is skipped like an empty name.
				for(Map.Entry<String, Object> bridge:bridgeConfigMap.entrySet())
				{
					if(bridge!=null)
					{
						String algoName = bridge.getValue() instanceof String ? (String) bridge.getValue() : null;
						if(!TextUtils.isEmpty(algoName))
						{
							FalconBaseEngine nnProcessor=createProcessor(algoName);
							if(nnProcessor!=null)
							{
								algoMap.put(algoName, nnProcessor);
						        methodList.add(algoName);
							}
						}
					}
				}
			}
			// Taken from the list size, so names left from earlier calls are counted too; if the
			// loop throws, engineNum keeps its old value.
			engineNum = methodList.size();
		}
		catch(Throwable t)
		{
            LogUtil.logError(TAG,t);
		}
	}

	/**
	 * An index outside the list throws from List.get. After clear the method returns null instead.
	 */
	public FalconBaseEngine getEngine(int index)
	{
		FalconBaseEngine nnProcessor=null;
		if(algoMap!=null && methodList!=null && methodList.get(index)!=null)
		{
			nnProcessor=(FalconBaseEngine) algoMap.get(methodList.get(index));
		}
		return nnProcessor;
	}
	
	public FalconBaseEngine getEngine(String algoName)
	{
		FalconBaseEngine nnProcessor=null;
		if(algoMap!=null)
		{
			nnProcessor=(FalconBaseEngine) algoMap.get(algoName);
		}
		return nnProcessor;
	}

    /**
     * Returns the name stored at that insertion position, or null after clear.
     */
    public String getEngineName(int index) {
        String engineName = null;
        if (algoMap != null && methodList != null) {
            engineName = (String) methodList.get(index);
        }
        return engineName;
    }
}
