/*
 * Turns a template directory into an ImageResources description. getConfigSettings picks a .json
 * file under basePath, and parseConfigString2 reads and parses it, filling background settings,
 * font paths and layers. checkConfigDataValid2 then decides whether the result is usable.
 * initImgPosFromJson2 builds each layer according to its "type", and every relative file name is
 * joined onto basePath. Most methods first offer the call to PatchProxy and return its result when
 * it reports support.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class ConfigHelper2 {
	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Template directory; font, background and layer file names from the config are resolved
	 * against it with a "/" separator.
	 */
	final String basePath;

	public ConfigHelper2(String basePath) {
		this.basePath = basePath;
	}

	final ImageResources parseConfigString2(String path)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, quickRedirect, false, "parseConfigString(java.lang.String)", new Class[]{String.class}, ImageResources.class);
        if (proxyResult.isSupported) {
            return (ImageResources) proxyResult.result;
        }
        // A missing or unreadable file makes readConfigFromFile2 return null, which is handled
        // like an empty file and yields null.
        String data = FileHelper2.readConfigFromFile2(path);
        LogCatLog.d("ConfigHelper", "parseConfigString path:" + path);
        if(data == null || data.length() == 0)
            return null;
        LogCatLog.d("ConfigHelper", "configString:" + data);
        try 
        {
            // Malformed JSON throws JSONException, which is caught below, so the caller just gets
            // null.
            JSONObject jsonObject = JSONObject.parseObject(data);
            LogCatLog.d("ConfigHelper", "obj:" + jsonObject);

            if(jsonObject == null)
                return null;
            ImageResources result = new ImageResources();
            // getConfigBgInfo2 fills and returns the object it is given, so this reassignment
            // keeps the same instance.
            result = this.getConfigBgInfo2(jsonObject, result);

            // A config without a "fonts" node leaves paths null, and one whose "variables" yield
            // no layers leaves sources null; checkConfigDataValid2 rejects either.
            Map<String, String> nameSet = this.getNameSetFromJson2(jsonObject);
            result.paths = nameSet;
            
            Map<String, BaseLayer> map = this.getImgPosFromObj2(jsonObject);
            result.sources = map;
            
            // Only a non-empty "defaultVariables" array is passed on, each element read with
            // getString into an array of the same size.
            JSONArray  defaultVariables = jsonObject.getJSONArray("defaultVariables");
            if (defaultVariables != null && defaultVariables.size() > 0) {
            	String[] keys = new String[defaultVariables.size()];
            	for (int i=0; i<defaultVariables.size(); i++) {
            		keys[i] = defaultVariables.getString(i);
            	}
            	result.updateDefaultVariables2(keys);
            }

            return result;
        }
        catch (JSONException e) 
        {
        	LogCatLog.e("ConfigHelper", "exception", e);
            return null;
        }
	}

	/**
	 * Maps each key under "fonts" to basePath + "/" + that entry's "path", so basePath "/data/tpl"
	 * with path "a.ttf" gives "/data/tpl/a.ttf". Returns null when data or the "fonts" node is
	 * missing. Every entry value must be a JSON object, or the cast throws ClassCastException.
	 */
	private Map<String, String> getNameSetFromJson2(JSONObject data){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, "getNameSetFromJson(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
		if(data == null)
			return null;

		String nodeStr = "fonts";//字体节点
		JSONObject fontArray = data.getJSONObject(nodeStr);
		if(fontArray == null)
			return null;

		Map<String, String> nameMap = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : fontArray.entrySet() ) 
		{
			String value = basePath + "/" + ((JSONObject)entry.getValue()).getString("path");//取相对路径字体
			LogCatLog.d("ConfigHelper", "getNameSetFromJson key:" + entry.getKey() + " entry.getValue():" + entry.getValue());
			nameMap.put(entry.getKey(), value);					
		}		
		
		return nameMap;
	}

	/**
	 * Builds one layer for each key under "variables" and stores it under that same name. Entries
	 * with an unrecognised type are dropped, and a result with no layers comes back as null rather
	 * than an empty map.
	 */
	private Map<String, BaseLayer> getImgPosFromObj2(JSONObject data) 
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, "getImgPosFromObj(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
		if(data == null)
			return null;

		String nodeStr = "variables";
		JSONObject imgArray = data.getJSONObject(nodeStr);
		if(imgArray == null)
			return null;

		Map<String, BaseLayer> RectMap = new HashMap<String, BaseLayer>();
		for (Map.Entry<String, Object> entry : imgArray.entrySet() )
		{
			JSONObject obj = (JSONObject)entry.getValue();
			BaseLayer imgObj =  initImgPosFromJson2(obj);
			if(imgObj == null)
				continue;
				
			RectMap.put(entry.getKey(), imgObj);	
		}

		return RectMap.size() == 0?null:RectMap;
	}

	/**
	 * Picks the builder by the "type" string: "text", "avatar" or "image". Any other value, or no
	 * value, gives null. TextUtils.equals handles null, so a missing type needs no separate check.
	 */
	private BaseLayer initImgPosFromJson2(JSONObject value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, quickRedirect, false, "initImgPosFromJson(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, BaseLayer.class);
        if (proxyResult.isSupported) {
            return (BaseLayer) proxyResult.result;
        }
		if(value == null)
			return null;
		
		BaseLayer obj = null;
		String typeStr = value.getString("type");
		if(TextUtils.equals(typeStr, "text"))
		{
			obj = getConfigTextLayerInfo2(value);
		}
		else if(TextUtils.equals(typeStr, "avatar"))
		{
			obj = getConfigAvatarLayerInfo2(value);
		}
		else if(TextUtils.equals(typeStr, "image"))
		{
			obj = getConfigImageLayerInfo2(value);
		}
		return obj;
	}

	/**
	 * Every numeric field here and in the two builders below goes through NumberParser, so a
	 * missing or non-integer value such as "12.5" becomes 0.
	 */
	private ImageLayer getConfigImageLayerInfo2(JSONObject fontNode) {
		ImageLayer obj = new ImageLayer();
		obj.x = NumberParser.getIntFromString2(fontNode.getString("x"));
		obj.y = NumberParser.getIntFromString2(fontNode.getString("y"));
		obj.width = NumberParser.getIntFromString2(fontNode.getString("width"));
		obj.height = NumberParser.getIntFromString2(fontNode.getString("height"));
		obj.url = fontNode.getString("url");

		obj.seq = NumberParser.getIntFromString2(fontNode.getString("seq"));
		obj.type = "image";
		
		return obj;
	}

	/**
	 * Avatar entries reuse ConfiguredSource's fields: "radius" goes to cacheLevel, "x" to width,
	 * "y" to height, "borderWidth" to priority, and the raw "borderColor" text to tag. enabled is
	 * true only for the exact string "1".
	 */
	private ConfiguredSource getConfigAvatarLayerInfo2(JSONObject fontNode) {
		ConfiguredSource obj = new ConfiguredSource();

		obj.cacheLevel = NumberParser.getIntFromString2(fontNode.getString("radius"));
		obj.width = NumberParser.getIntFromString2(fontNode.getString("x"));
		obj.height = NumberParser.getIntFromString2(fontNode.getString("y"));
		obj.seq = NumberParser.getIntFromString2(fontNode.getString("seq"));
		obj.enabled = StringUtils.equals (fontNode.getString("border"), "1");//边框开关
		obj.priority = NumberParser.getIntFromString2(fontNode.getString("borderWidth"));//边框宽度
		obj.tag = fontNode.getString ("borderColor");//边框颜色
		
		obj.type = "avatar";
		
		return obj;

	}

	private TextLayer getConfigTextLayerInfo2(JSONObject fontNode)
	{
		TextLayer obj = new TextLayer();
		
		obj.x = NumberParser.getIntFromString2(fontNode.getString("x"));
		obj.y = NumberParser.getIntFromString2(fontNode.getString("y"));
		
		obj.angle = NumberParser.getIntFromString2(fontNode.getString("angle"));
		// length must come out above 0 for TextLayer.isDrawable; otherwise checkConfigDataValid2
		// rejects the whole config.
		obj.length = NumberParser.getIntFromString2(fontNode.getString("length"));
		// singleScale and rotate are the only float fields; a missing value gives 0.0.
		obj.singleScale = NumberParser.getFloatFromString2(fontNode.getString("singleScale"));
		
		obj.rotate = NumberParser.getFloatFromString2(fontNode.getString("rotate"));
		obj.scale = NumberParser.getIntFromString2(fontNode.getString("scale"));
		
		obj.fontName = fontNode.getString("fontName");
		obj.fontColor = fontNode.getString("fontColor");
		obj.fontSize = NumberParser.getIntFromString2(fontNode.getString("fontSize"));
		
		obj.direct = NumberParser.getIntFromString2(fontNode.getString("direct"));
		obj.noise = NumberParser.getIntFromString2(fontNode.getString("noise"));
		obj.content = fontNode.getString("content");

		obj.translation = NumberParser.getIntFromString2 (fontNode.getString("translation"));
		
		obj.align = fontNode.getString("align");

		// The JSON keys spell "RGB" while the fields spell "Rgb". Any non-zero randomRGBType makes
		// getFointColor choose a random colour.
		obj.randomRgbType = NumberParser.getIntFromString2 (fontNode.getString("randomRGBType"));
		obj.randomRgbValue = NumberParser.getIntFromString2 (fontNode.getString("randomRGBValue"));
		
		obj.type = "text";
		
		//渲染顺序
        obj.seq = NumberParser.getIntFromString2 (fontNode.getString("seq"));
		return obj;
	}

	/**
	 * Copies the top-level settings: "eggId" into path, "width" and "height" into sampleWidth and
	 * sampleHeight, the background file into label, and the layer image into title. The two "1"
	 * flags go into loaded and ready, and a derived radius into version. A null rootNode returns
	 * info unchanged.
	 */
	private ImageResources getConfigBgInfo2(JSONObject rootNode, ImageResources info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootNode, info}, this, quickRedirect, false, "getConfigBgInfo(com.alibaba.fastjson.JSONObject,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)", new Class[]{JSONObject.class, ImageResources.class}, ImageResources.class);
        if (proxyResult.isSupported) {
            return (ImageResources) proxyResult.result;
        }
		if(rootNode != null)
		{
			info.path = rootNode.getString("eggId");
			info.sampleWidth = NumberParser.getIntFromString2(rootNode.getString("width"));
			info.sampleHeight = NumberParser.getIntFromString2(rootNode.getString("height"));
			
			String bg = rootNode.getString("defaultBackground");
			// A missing or empty "defaultBackground" falls back to bg.jpg inside basePath, for
			// example "/data/tpl/bg.jpg".
			if(bg == null || bg.isEmpty())
			{
				info.label = basePath + "/bg.jpg";
			}
			else
			{
				info.label = basePath + "/" + bg;
			}

			// Only the exact string "1" sets the flag; "true", "2" or a missing key all give
			// false.
			if (StringUtils.equals(rootNode.getString("bChangeBackground"), "1")) {
				info.loaded = true;
			} else {
				info.loaded = false;
			}
			
			if (StringUtils.equals(rootNode.getString("bUseAvatar"), "1")) {
				info.ready = true;
			} else {
				info.ready = false;
			}
			
			String layer = rootNode.getString("defaultLayer");
			if(layer == null || layer.isEmpty())
			{
				info.title = basePath + "/layer.jpg";
			}
			else
			{
				info.title = basePath + "/" + layer;
			}
			
			// If getIntValue throws on a non-numeric value, 4 is kept, and that maps to radius 1
			// below.
			int realRadius = 4;
			try {
				realRadius = rootNode.getIntValue("androidRadius");
				LogCatLog.d("ConfigHelper", "androidRadius:" + realRadius);
			}catch(Exception e)
			{
				LogCatLog.e("ConfigHelper", "exception", e);
			}
			
			// Clamps the configured radius to 1..25. Values at or below 0 give 1, values above 100
			// give 25, and the rest are divided by 4, so 40 gives 10 and 100 gives 25.
			int radius = 1;
			if (realRadius <= 0) {
				radius = 1;
			}else if (realRadius > 100) {
				radius = 25;
			}else {
				radius = realRadius / 4;
			}
			
			// Integer division turns 1 to 3 into 0, so those inputs also end at 1.
			if (radius == 0) {
				radius = 1;
			}
			LogCatLog.d("ConfigHelper", "radius:" + radius);

			info.version = radius;

		}
		return info;
	}
	
	/**
	 * True only when picInfo has non-null paths and a non-empty sources map in which every layer
	 * is non-null and drawable. A single text layer with length 0 fails the whole config.
	 */
	final boolean checkConfigDataValid2(ImageResources picInfo) 
	{		 
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{picInfo}, this, quickRedirect, false, "checkConfigDataValid(com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)", new Class[]{ImageResources.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
		boolean res = false;
		if(picInfo != null && picInfo.paths != null && picInfo.sources != null
				&& picInfo.sources.size() != 0)
		{
			for(Map.Entry<String, BaseLayer> info : picInfo.sources.entrySet())
			{
				BaseLayer item = info.getValue();
				if(item == null || !item.isDrawable())
					return res;
			}
			
			if(picInfo.paths != null)
				res = true;
		}

		return res;	
	}

	/** The template directory's config: its JSON file parsed, or null when none is valid. */
	final ImageResources getConfigSettings() {
		// listFiles returns null when basePath is not a readable directory, and the method then
		// returns null.
		java.io.File[] files = new java.io.File(basePath).listFiles();
		if (files != null) {
			for (java.io.File file : files) {
				// Only the first ".json" name in listFiles order is tried, and java.io.File does
				// not specify that order. With two JSON files either may load, and an invalid
				// first match returns null without trying the others.
				if (file.getName().endsWith(".json")) {
					ImageResources result = parseConfigString2(file.getPath());
					return checkConfigDataValid2(result) ? result : null;
				}
			}
		}
		return null;
	}
}
