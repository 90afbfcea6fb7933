/*
 * Holds one searchable item's two fields, its search index and the outcome of the last match.
 * initSearchInfo must run before matching: it stores each first-field character's pinyin readings
 * and builds firstCharIndex, whose entries mark where a match may start. isFirstFieldMatch seeds
 * chains from the entries for the word's first character, and doMatch grows them one character at
 * a time, either to the next character's initial or literal, or along the current reading's
 * spelling. genMatchResult then writes the matched span. isSecondFieldMatch is a plain substring
 * test on the second field.
 */
package com.alipay.mobile.personalbase.search;

import com.alipay.mobile.personalbase.service.PinyinSearchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可按拼音搜索的条目及其索引信息
 */
public abstract class PinyinSearchableItem {
	//是否已被搜索命中
    public boolean mIsFirstSearch;
	//首字符的大写首字母, 非字母时为#
	protected String firstAlphaChar;
	
    // 每个字符对应的拼音
	public ArrayList<String[]> mMatchedPinYin = new ArrayList<String[]>();
    /**
     * Keys are uppercase character codes. Each position adds an entry for its literal character
     * (reading index -1) and one per reading under that reading's uppercase initial, so a
     * character is found either way.
     */
    protected HashMap<Integer, ArrayList<ItemMatchInfo>> firstCharIndex = new HashMap<Integer, ArrayList<ItemMatchInfo>>();
    
    /**
     * Start and end pairs are half-open ranges, the pair ending in 2 for the second field; -1
     * means no match. mMatchedWord is the first-field span.
     */
    public String mMatchedWord = "";
    public int mMatchedStartIndex = -1;
    public int mMatchedEndIndex = -1;
    public int mMatchedStartIndex2 = -1;
    public int mMatchedEndIndex2 = -1;
    
    //第二字段是否匹配成功
    public boolean mIsSecondSearch = false;
    
    public abstract String getFirstField();
    public abstract String getSecondField();
    
	public PinyinSearchableItem() {
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PinyinSearchableItem other = (PinyinSearchableItem) o;
		// A null second field equals only another null second field; hashCode below combines the
		// same two fields so equal items hash alike.
		return this.getFirstField().equals(other.getFirstField()) && (this.getSecondField() == null ? other.getSecondField() == null : this.getSecondField().equals(other.getSecondField()));
	}

	public String getFirstAlphaChar() {
		return this.firstAlphaChar;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.getFirstField() == null) ? 0 : this.getFirstField().hashCode());
		result = prime * result + ((this.getSecondField() == null) ? 0 : this.getSecondField().hashCode());
		return result;
	}

    public void initSearchInfo(PinyinSearchService service) {
        this.mMatchedPinYin.clear();
        this.firstCharIndex.clear();
    	// The field is uppercased before each character is taken, so keys and literals are
    	// uppercase. Entry i of mMatchedPinYin always lines up with character i, and an empty
    	// array stands for no reading.
    	for (int i = 0; i < this.getFirstField().length(); i++) {
    		char ch = this.getFirstField().toUpperCase().charAt(i);
    		String[] py = service.getPinyinStringArray(ch);
    		if(null == py){
    			//add this char
    			this.mMatchedPinYin.add(new String[0]);
    			// Without readings the first character becomes firstAlphaChar only if it is a
    			// letter, otherwise #. With readings it is the first reading's initial, and an
    			// empty field leaves it unset.
    			if(i == 0){
    				this.firstAlphaChar = String.valueOf(ch);
    				if(!firstAlphaChar.matches("^[a-zA-Z].*$")){
    					this.firstAlphaChar = "#";
    				}
    			}
    			this.addToFirstcharIndex(ch, new ItemMatchInfo(i, -1, 0));
    		}else{
    			this.mMatchedPinYin.add(py);
    			//add this char
    			this.addToFirstcharIndex(ch, new ItemMatchInfo(i, -1, 0));
    			
    			for (int y = 0; y < py.length; y++) {
					this.addToFirstcharIndex(py[y].toUpperCase().charAt(0), new ItemMatchInfo(i, y, 0));
				}
    			
    			if(i == 0){
    				this.firstAlphaChar = "" + py[0].toUpperCase().charAt(0);
    			}
    		}
    	}
    }
    
    private void addToFirstcharIndex(int ch, ItemMatchInfo minfo) {
    	ArrayList<ItemMatchInfo> v = this.firstCharIndex.get(ch);
        if (v == null) {
            v = new ArrayList<ItemMatchInfo>();
            v.add(minfo);
            this.firstCharIndex.put(ch, v);
        } else {
            v.add(minfo);
        }
    }
    
    public boolean isSecondFieldMatch(String searchWord) {
    	boolean found = false;
    	
    	String matchIn2 = this.getSecondField();
        // A null second field returns false without touching mIsSecondSearch.
        if (matchIn2 != null) {
            // Case-sensitive exact substring: second field 13800 with word 80 gives idx 2, so the
            // highlight runs from 2 to 4.
            int idx = matchIn2.indexOf(searchWord, 0);

            // 记录第二字段中匹配的高亮位置
            if (idx >= 0) {
                this.mMatchedStartIndex2 = idx;
                this.mMatchedEndIndex2 = idx + searchWord.length();

                this.mIsFirstSearch = true;
                this.mIsSecondSearch = true;

                found = true;
            } else {
                this.mIsSecondSearch = false;
            }
        }
        return found;
    }
    
    public boolean isFirstFieldMatch(String searchWord) {
    	boolean matched = false;
    	
    	String ssw = searchWord.toUpperCase();
    	// The word must be non-empty; uppercasing lets it compare with the uppercase keys and
    	// readings.
    	Integer ch = (int) ssw.charAt(0);
        List<ItemMatchInfo> matchInfoList = firstCharIndex.get(ch);
        if(matchInfoList != null){
        	//形成一条链表
        	List<ItemSearchChain> schains = new ArrayList<ItemSearchChain>();
        	for(ItemMatchInfo minfo : matchInfoList){
        		ItemSearchChain scan = new ItemSearchChain();
        		scan.minfo = minfo;
        		scan.fs = null;
        		scan.isfc = true;
        		
        		schains.add(scan);
        	}
        	// With readings ZHANG and SAN at positions 0 and 1, ZS seeds (0,0,0) and steps by
        	// initial to position 1, so the span is 0 to 2. For ZHS, H first advances inside
        	// ZHANG, then S jumps to position 1.
        	schains = this.doMatch(schains, ssw);
        	if(schains != null){
        		return true;
        	}
        }
        return matched;
    }
    
    // 从第二个字符起逐个匹配首字母或全拼
    private List<ItemSearchChain> doMatch(List<ItemSearchChain> schainList, String searchWord) {
    	//只要其中一次匹配失败，那么终止
    	for (int j = 1; j < searchWord.length(); j++) {
    		// All live chains advance together on each search character, both ways at once. A
    		// one-character word skips the loop, so the seeds give the span, and chains are never
    		// merged, so duplicates can build up.
    		int ch = (int) searchWord.charAt(j);
    		List<ItemSearchChain> curMatchList = new ArrayList<ItemSearchChain>();
    		for(ItemSearchChain schain : schainList){
    			List<ItemSearchChain> matchRefFC = doFirstCharMatch(schain, ch);
    			if(matchRefFC != null){
    				curMatchList.addAll(matchRefFC);
    			}
    			List<ItemSearchChain> matchRefFullPy = doFullPinYinMatch(schain, ch);
    			if(matchRefFullPy != null){
    				curMatchList.addAll(matchRefFullPy);
    			}
    		}
    		
    		// Once no chain survives a character, the item does not match.
    		if(curMatchList.size() == 0){
    			return null;
    		}else{
    			//继续下一个
        		schainList = curMatchList;
        		continue;
    		}
		}
    	
    	//最后一个匹配完成,生成匹配名字的高亮词,取链表中的第一条
    	this.genMatchResult(schainList);
    	return schainList;
    }
    
    //采用完全匹配
    private List<ItemSearchChain> doFullPinYinMatch(ItemSearchChain schain, int ch){
    	ItemMatchInfo mf = schain.minfo;
    	List<ItemSearchChain> schains = new ArrayList<ItemSearchChain>();
    	//如果pypos = -1，则不走这个逻辑
    	if(mf.pypos >= 0){
    		String[] pys = this.mMatchedPinYin.get(mf.pos);
    		String py = pys[mf.pypos];
    		if(mf.c4pypos < (py.length()-1) && (py.toUpperCase().charAt(mf.c4pypos + 1) == ch)){
    			ItemSearchChain scan = new ItemSearchChain();
        		scan.pri = mf.pos + 1;
        		scan.minfo = new ItemMatchInfo(mf.pos, mf.pypos, mf.c4pypos + 1);
        		scan.fs = new ArrayList<ItemSearchChain>();
        		scan.fs.add(schain);	
        		schains.add(scan);
    		}
    	}
    	if (schains.size() <= 0) {
			return null;
		}
    	return schains;
    }
    
    //处理下一个字符的首字母匹配或直接字符匹配
    private List<ItemSearchChain> doFirstCharMatch(ItemSearchChain schain, int ch){
    	ItemMatchInfo mf = schain.minfo;
    	List<ItemSearchChain> schains = new ArrayList<ItemSearchChain>();
    	// The chain already sits on the last character, so there is no next character to step to.
    	if(mf.pos >= this.getFirstField().length() - 1){
    		return null;
    	}
    	//先找拼音
    	String[] pys = this.mMatchedPinYin.get(mf.pos+1);
    	//判断输入的字符是否不是汉字
    	boolean isEnglishLet = (ch >= '\u4e00' && ch <= '\u9fbb') ? false : true;
    	
    	
    	if(pys.length != 0 && isEnglishLet){
    		//如果下一个有拼音，匹配首字母
    		
    		for(int pypos = 0; pypos < pys.length;pypos++){
    			int uppercaseInt = (int) pys[pypos].toUpperCase().charAt(0);
    			if(uppercaseInt == ch){
    				ItemSearchChain scan = new ItemSearchChain();
    	    		scan.pri = mf.pos+1;
    	    		scan.minfo = new ItemMatchInfo(mf.pos+1, pypos, 0);
    	    		scan.fs = new ArrayList<ItemSearchChain>();
    	    		scan.fs.add(schain);
    	    		
    	    		schains.add(scan);
    			}
    		}
    		
    		if(schains.size() <= 0){
        		return null;
        	}
    		
    		return schains;
    	}else{
    		//如果下一个没有拼音或者输入的是汉字，便直接比较字符
    		String nc = this.getFirstField().toUpperCase();
    		if(nc.charAt(mf.pos+1) == ch){
    			ItemSearchChain scan = new ItemSearchChain();
	    		scan.pri = mf.pos+1;
	    		scan.minfo = new ItemMatchInfo(mf.pos+1, -1, 0);
	    		scan.fs = new ArrayList<ItemSearchChain>();
	    		scan.fs.add(schain);
	    		
	    		schains.add(scan);
	    		
	    		return schains;
    		}else{
    			return null;
    		}
    	}
    }
    
    private void genMatchResult(List<ItemSearchChain> schains){
    	//链表
    	ItemSearchChain sInfo = schains.get(0);
    	List<ItemSearchChain> scans = sInfo.fs;
    	//首字母的位置
    	this.mMatchedEndIndex = sInfo.minfo.pos + 1;
    	this.mMatchedStartIndex = sInfo.minfo.pos;
    	//以当前的为基准往前推
    	while(scans != null){
    		sInfo = scans.get(0);
    		this.mMatchedStartIndex = sInfo.minfo.pos;
    		scans = sInfo.fs;
    	}
    	//截取词
    	this.mMatchedWord = this.getFirstField().substring(this.mMatchedStartIndex, this.mMatchedEndIndex);
    }
}
