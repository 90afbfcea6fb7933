/*
 * Builds the strings and parameter maps used when reporting spm clicks and exposures. Ids are
 * joined with a dot, and descriptions take the form "spmId:…,obId:…". Card parameter maps are
 * filled from a BaseCardModel so that every key is present, with an empty string wherever a value
 * is null or empty.
 */
package com.alipay.android.render.engine.log;

import android.text.TextUtils;

import com.alipay.android.render.engine.model.BaseCardModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一定义logger的元素的ID/DESC
 */

public class SpmExpHelper {
	
	/**
	 * Returns a description, not a dotted id: "a1.b2" gives "spmId:a1.b2,obId:", because the ob id
	 * passed on is empty.
	 */
	public static String buildSpmId(String subSpmId){
		return describeSpmId(subSpmId,"");
	}

    /**
     * The spm id of one item under a block: the block's id and the item's, dotted. For example,
     * ("a315.b3675.c14165", "2") gives "a315.b3675.c14165.2".
     */
    public static String buildSpmId(String subSpmId, String itemId) {
        return joinDotted(subSpmId, itemId);
    }

    /**
     * String.format writes a null part as the text null, so (null, "3") gives "null.3".
     */
    public static String joinDotted(String subSpmId,String subType){
        return String.format("%s.%s", subSpmId,subType);
    }


	/**
	 * params must not be null; a missing ob_id key is written as empty, so a map without it and
	 * spmId "x" give "spmId:x,obId:".
	 */
	public static String describeSpm(Map<String,String> params, String spmId){
		
		return String.format("spmId:%s,obId:%s", nullToEmpty(spmId),nullToEmpty(params.get("ob_id")));
	}
	
	/**
	 * A null model gives null rather than an empty map.
	 */
	public static Map<String,String> buildCardParams(BaseCardModel model){
		return model != null ? buildCardParams(model,null) : null;
	}
	
	public static Map<String,String> buildCardParams(BaseCardModel model,String model_id){
        return buildCardParams(model,model_id,null,null);
	}
	public static Map<String,String> buildCardParams(BaseCardModel model,String ob_id, String ob_type){
        return buildCardParams(model, null, ob_id, ob_type);
	}

	/**
	 * Returns null for a null model; otherwise it always returns a new map holding all ten keys.
	 * templet_type is filled from the model's crowdId.
	 */
	public static Map<String,String> buildCardParams(BaseCardModel model,String fag_id, String ob_id, String ob_type){
		Map<String,String> params = null;
		
		if(model == null)
			return params;
		
		params = new HashMap<String,String>() ;
		params.put("space_id", TextUtils.isEmpty(model.spaceId) ? "" : model.spaceId);
		params.put("mtr_abtest", TextUtils.isEmpty(model.mtrAbTest) ? "" : model.mtrAbTest);
		params.put("templet_type", TextUtils.isEmpty(model.crowdId) ? "" : model.crowdId);
		params.put("scm", TextUtils.isEmpty(model.scm) ? "" : model.scm);
		params.put("ob_floor", TextUtils.isEmpty(model.obFloor) ? "" : model.obFloor);
		params.put("template_abtest", TextUtils.isEmpty(model.templateAbTest) ? "" : model.templateAbTest);
		params.put("card_abtest", TextUtils.isEmpty(model.cardAbTest) ? "" : model.cardAbTest);
		params.put("fag_id",TextUtils.isEmpty(fag_id)?"":fag_id);
		params.put("ob_id",TextUtils.isEmpty(ob_id)?"":ob_id);
		params.put("ob_type",TextUtils.isEmpty(ob_type)?"":ob_type);
		return params ;
	}
	
	private static String nullToEmpty(String str){
		return str == null ? "" : str;
	}

	/**
	 * Gives the same result as joinDotted.
	 */
	public static String joinDottedPair(String s1,String s2){
		return String.format("%s.%s",s1,s2);
	}


	/**
	 * Only the second part is null-guarded; a null spmId is printed as the text null.
	 */
	public static String describeSpmId(String spmId,String fempty){
		return String.format("spmId:%s,obId:%s",spmId,nullToEmpty(fempty));
	}

	
}
