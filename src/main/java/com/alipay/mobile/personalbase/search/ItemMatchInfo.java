/*
 * Serializable triple of match positions pos, pypos and c4pypos; both constructors only assign
 * them, and the no-arg one leaves all three at 0.
 */
package com.alipay.mobile.personalbase.search;

import java.io.Serializable;

public class ItemMatchInfo   implements Serializable  {
	 public int pos = 0;
	 public int pypos = 0;
	 public int c4pypos = 0;
	 public ItemMatchInfo(){
		 this.pypos = 0;
		 this.pos = 0;
		 this.c4pypos = 0;
	 }
	 
	 public ItemMatchInfo(int pos,int pypos,int c4pypos){
		 this.pypos = pypos;
		 this.pos = pos;
		 this.c4pypos = c4pypos;
	 }
	 
}
