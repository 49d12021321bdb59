/*
 * Builds the JSON body for a qualified-offers query: a session plus a nested block of paging and
 * sorting numbers. The inner inputs object is created in the constructor and only filled through
 * setGetQualifiedOffersInputs. Gson writes it under the "GetQualifiedOffersInputs" key.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The request data for GetQualifiedOffers request.
 */
public class GetQualifiedOffersRequestData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("GetQualifiedOffersInputs")
	private GetQualifiedOffersInputs getQualifiedOffersInputs;
	
	/**
	 * Creating the inputs object here lets setGetQualifiedOffersInputs write into it without a
	 * null check.
	 */
	public GetQualifiedOffersRequestData(){
		getQualifiedOffersInputs = new GetQualifiedOffersInputs();
	}
	
	public Session getSession() {
		return session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	/**
	 * Sets all four values in one call, and the ints are autoboxed. For example, (0, 19, 1, 0)
	 * fills start 0, stop 19, sort column 1 and direction 0.
	 */
	public void setGetQualifiedOffersInputs(int indexStart, int indexStop, int sortColumn, int sortDirection){
		getQualifiedOffersInputs.setOfferIndexStart(indexStart);
		getQualifiedOffersInputs.setOfferIndexStop(indexStop);
		getQualifiedOffersInputs.setSortColumn(sortColumn);
		getQualifiedOffersInputs.setSortDirection(sortDirection);
	}
	
	/**
	 * The fields are boxed, so an inputs object that was never filled serializes with no keys.
	 */
	private class GetQualifiedOffersInputs{
		@SerializedName("OfferIndexStart")
		private Integer offerIndexStart;
		@SerializedName("OfferIndexStop")
		private Integer offerIndexStop;
		@SerializedName("SortColumn")
		private Integer sortColumn;
		@SerializedName("SortDirection")
		private Integer sortDirection;
		
		public void setOfferIndexStart(Integer offerIndexStart) {
			this.offerIndexStart = offerIndexStart;
		}
		public void setOfferIndexStop(Integer offerIndexStop) {
			this.offerIndexStop = offerIndexStop;
		}
		public void setSortColumn(Integer sortColumn) {
			this.sortColumn = sortColumn;
		}
		public void setSortDirection(Integer sortDirection) {
			this.sortDirection = sortDirection;
		}
		/**
		 * Two inputs are equal only when all four fields match by value, with null matching only
		 * null.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o instanceof GetQualifiedOffersInputs)
			{
				GetQualifiedOffersInputs otherObj = (GetQualifiedOffersInputs) o;
				if (complareIntegers(this.offerIndexStart, otherObj.offerIndexStart) &&
						complareIntegers(this.offerIndexStop, otherObj.offerIndexStop) &&
						complareIntegers(this.sortColumn, otherObj.sortColumn) &&
						complareIntegers(this.sortDirection, otherObj.sortDirection))
				{
					result = true;
				}
			}
			return result;
		}
		
		/**
		 * Null-safe comparison: (null, null) is true, (null, 5) is false, and (5, 5) is true
		 * because equals compares values, not references.
		 */
		private boolean complareIntegers(Integer val1, Integer val2){
			return val1 == null ? val2 == null : val1.equals(val2); 

		}
	}

}
