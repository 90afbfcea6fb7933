/*
 * Looks up a char in the range U+4E00 to U+9FA5 and returns its entry from a text table stored in
 * app assets, split on commas. The range is cut into pages of PAGESIZE chars. Each page is one
 * asset file, read line by line on first use and kept in blocks, so line n of a page holds the
 * entry for the n-th char of that page. clearInstance demotes the shared instance to a soft
 * reference, and getInstance revives it while the collector has not reclaimed it.
 */
package com.alipay.mobile.personalbase.search;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;

/**
 * 按unicode编码分块从assets中加载的字库资源。
 */
public class ZiResource {

    /**
     * Holds the instance demoted by clearInstance; getInstance reads it back only while instance
     * is null.
     */
    private static SoftReference<ZiResource> softInstance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ZiResource instance = null;
    /**
     * Chars per page: the offset from U+4E00 divided by this picks the page, and the remainder
     * picks the line.
     */
    private static final int PAGESIZE = 4000;
	/**
	 * Loaded pages, indexed by page number 0 to 5; a null slot means that page has not been read
	 * yet.
	 */
	private String [][] blocks;


	//unicode编码取字的位置。每一个子数组里有4000个元素 或者少于4000个
    		                                                                		 
    private ZiResource(){
    }
    
    
    
	/**
	 * Reads asset unicode_zi_<block>.txt into a freshly sized page array and returns it; on any
	 * exception it logs and returns null.
	 */
	private String[]  loadBlock(int block){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(block)}, this, changeQuickRedirect, false, "initializeResource(int)", new Class[]{int.class}, String[].class);
		if (proxyResult.isSupported) {
			return (String[]) proxyResult.result;
		}
		BufferedReader br = null;
		BufferedInputStream bis = null;
		InputStreamReader isr= null;
		try {
			String fileName = "unicode_zi_"+block+".txt";
			bis = new BufferedInputStream(LauncherApplicationAgent.getInstance().getApplicationContext().getAssets().open(fileName));
	        // ISO-8859-1 maps each byte to exactly one char.
	        isr = new InputStreamReader(bis,  "ISO-8859-1");
			br = new BufferedReader(isr); 
			String line = null;
			int  i = 0;
			// The array is stored in blocks before reading, so lines fill the stored slot
			// directly; lines the file lacks stay null.
			String [] pg = prepareBlock(block, true);
	        while ((line = br.readLine()) != null) {
				pg[i] = line;
				i = i + 1;
			}
			return pg;
		} catch (Exception e) {
			SocialLogger.error("pb", e);
			return null;
		}finally{
			try {
			   if (br != null) {
				   br.close();
			   }
			   if (isr != null) {
				   isr.close();
			   }
			   if (bis != null) {
				   bis.close();
			   }
			} catch (Exception e) {
				SocialLogger.error("pb", e);
			}
		}
      
	}
	
	/**
	 * With init false this only returns the current slot, which is null if the page is not loaded;
	 * with init true it replaces the slot with an empty array sized for that page.
	 */
	private String[] prepareBlock(int block, boolean init){
		if (blocks == null) {
			blocks = new String[6][];
		}
		
	
		if (init) {
			// The last page is short: offsets 20000 to 20901 give 902 entries, ending at U+9FA5.
			if (5 == block) {
				blocks[block] = new String[902];
			} else {
				blocks[block] = new String[4000];
			}
		}
		return blocks[block];
	}

	
	public synchronized static void  clearInstance(){
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clearInstance()", new Class[0], void.class).isSupported) {
			return;
		}
		if(instance !=null){
			if(softInstance != null){
				softInstance.clear();
			}
			// The previous soft reference is cleared first, so at most one demoted instance is
			// kept.
			softInstance = new SoftReference<ZiResource>(instance);
			instance = null;
		}
	}
	
	public synchronized static ZiResource getInstance(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], ZiResource.class);
		if (proxyResult.isSupported) {
			return (ZiResource) proxyResult.result;
		}
		if(instance == null){
			if(softInstance != null)
				instance = softInstance.get();
			if(instance == null)
				instance = new ZiResource();
		}
		return instance;
	}
	
    /**
     * 取传递进来的汉字在字库中对应的字符串数组
     * @return String[]	以逗号分隔后的数组,没有找到就返回null
     */
    public synchronized String[] getZiStringArray(char c){
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(c)}, this, changeQuickRedirect, false, "getZiStringArray(char)", new Class[]{char.class}, String[].class);
    	if (proxyResult.isSupported) {
    		return (String[]) proxyResult.result;
    	}
    	String ret = null ;
    	if(c >= 0x4e00 && c< 0x9fa6){
    		int ii = c - 0x4e00;
    		int  block = ii / PAGESIZE;
    		String[] blk = prepareBlock(block, false);
	    	if (blk == null) {
				blk = loadBlock(block);
			}
	    	if(blk !=null){
	    		ret = blk[ii % PAGESIZE];
	    		// A literal "null" line in the asset marks a char with no entry, just as a null
	    		// slot does.
	    		if("null".equals(ret))
	    			ret = null;
	    	}
    	}
    	// Null comes back for chars outside the range, pages that fail to load and empty entries;
    	// otherwise the entry is split on commas.
    	return ret==null?null:ret.split(",");

    }
    
}
