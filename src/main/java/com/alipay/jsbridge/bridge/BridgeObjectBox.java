/*
 * Converts values crossing a script bridge to and from a JSON wrapper that pairs a type tag
 * (__clsName) with a text payload (__obj). Integers, doubles, booleans, strings and null travel by
 * value as text. Any other object travels as its identity hash and class name, and it can be
 * resolved on the way back only after putObj has stored it in identityObjects under that same
 * hash. toJson builds the outgoing wrapper, while parseArg and parseArgs decode incoming JSON
 * through fromJson or fromJsons and then resolveValue.
 */
package com.alipay.jsbridge.bridge;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BridgeObjectBox
{
	/**
	 * Keys are decimal identity hashes, so storing a second object with the same hash replaces the
	 * first; clear empties the map, after which every object reference resolves to null.
	 */
	private HashMap<String, Object> identityObjects = new HashMap<String, Object>();

	/**
	 * Rebuilds a Java value from its tag and payload, e.g. tag Integer with payload 42 gives
	 * Integer 42. Malformed numeric text throws NumberFormatException. Any unlisted tag is treated
	 * as an object reference looked up by its payload, which gives null if nothing was stored
	 * under it.
	 */
	private Object resolveValue(BridgeObject paramBridgeObject)
	{
		Object localObject;
		if (paramBridgeObject.__clsName.equals("String"))
			localObject = paramBridgeObject.__obj;
		else if (paramBridgeObject.__clsName.equals("Integer"))
			localObject = Integer.valueOf(Integer.parseInt(paramBridgeObject.__obj));
		else if (paramBridgeObject.__clsName.equals("Double"))
			localObject = Double.valueOf(Double.parseDouble(paramBridgeObject.__obj));
		else if (paramBridgeObject.__clsName.equals("Boolean"))
			localObject = Boolean.valueOf(Boolean.parseBoolean(paramBridgeObject.__obj));
		else if (paramBridgeObject.__clsName.equals("Null"))
			localObject = null;
		else
			localObject = identityObjects.get(paramBridgeObject.__obj);
		return localObject;
	}

	void clear()
	{
		identityObjects.clear();
	}

	BridgeObject fromJson(String paramString)
	{
		SingleBridgeObject localSingleBridgeObject = (SingleBridgeObject)JSON.parseObject(paramString, SingleBridgeObject.class);
		if (localSingleBridgeObject != null)
			return localSingleBridgeObject.bridgeObject;
		return null;
	}

	List<BridgeObject> fromJsons(String paramString)
	{
		MultiBridgeObject localMultiBridgeObject = (MultiBridgeObject)JSON.parseObject(paramString, MultiBridgeObject.class);
		if (localMultiBridgeObject != null)
			return localMultiBridgeObject.bridgeObjects;
		return null;
	}

	Object getObj(String paramString)
	{
		return identityObjects.get(paramString);
	}

	/**
	 * Null or empty input yields null without parsing, as does JSON whose wrapper holds no
	 * bridgeObject.
	 */
	Object parseArg(String paramString)
	{
		Object localObject;
		if ((paramString == null) || (paramString.length() == 0))
			localObject = null;
		else
			localObject = fromJson(paramString);
		BridgeObject localBridgeObject;
		if (localObject != null)
		{
			localBridgeObject = (BridgeObject)localObject;
			localObject = resolveValue(localBridgeObject);
		}
		return localObject;
	}

	/**
	 * Returns null rather than an empty array when the input is null or empty or its wrapper holds
	 * no list; otherwise the resolved values keep their list order.
	 */
	Object[] parseArgs(String paramString)
	{
		Object[] localObject = null;
		if ((paramString != null) && (paramString.length() != 0))
		{
			List<BridgeObject> localList = fromJsons(paramString);
			if (localList != null)
			{
				List<Object> localArrayList = new ArrayList<Object>();
				for (BridgeObject localBridgeObject : localList)
					localArrayList.add(resolveValue(localBridgeObject));
				localObject = localArrayList.toArray();
			}
		}
		return localObject;
	}

	void putObj(Object paramObject)
	{
		// objects are registered under their identity hash, the same key toJson hands out
		if ((!(paramObject instanceof Number)) && (!(paramObject instanceof Boolean)) && (paramObject != null))
			identityObjects.put(String.valueOf(System.identityHashCode(paramObject)), paramObject);
	}

	String toJson(Object paramObject)
	{
		BridgeObject localBridgeObject = new BridgeObject();
		if ((paramObject instanceof Integer))
		{
			localBridgeObject.__obj = paramObject.toString();
			localBridgeObject.__clsName = "Integer";
		}
		else if ((paramObject instanceof Double))
		{
			localBridgeObject.__obj = paramObject.toString();
			localBridgeObject.__clsName = "Double";
		}
		else if ((paramObject instanceof Boolean))
		{
			localBridgeObject.__obj = paramObject.toString();
			localBridgeObject.__clsName = "Boolean";
		}
		else if ((paramObject instanceof String))
		{
			localBridgeObject.__obj = paramObject.toString();
			localBridgeObject.__clsName = "String";
		}
		else if (paramObject == null)
		{
			localBridgeObject.__obj = "";
			localBridgeObject.__clsName = "Null";
		}
		else
		{
			// The object itself is not stored here; the caller has to pass it to putObj for this
			// key to resolve later.
			localBridgeObject.__obj = String.valueOf(System.identityHashCode(paramObject));
			localBridgeObject.__clsName = paramObject.getClass().getName();
		}
		return JSON.toJSONString(localBridgeObject);
	}
}
