/* Stand-in for LG U+'s in-app purchase SDK: a used item of a query. */
package com.feelingk.lguiab.vo;

public class UseItemInfo {
	private String pid, productName;
	private int cnt;

	public String getPid() { return pid; }
	public String getProductName() { return productName; }
	public int getCnt() { return cnt; }
}
