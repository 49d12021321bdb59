/* Stand-in for LG U+'s in-app purchase SDK: a product of a query. */
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
	private String pid, productName, endDate;

	public String getPid() { return pid; }
	public String getProductName() { return productName; }
	public String getEndDate() { return endDate; }
}
