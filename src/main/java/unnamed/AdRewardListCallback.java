/*
 * Parses the reward-list reply as XML, counts its item elements, sums their point values and joins
 * their transaction ids, then reports success, item count and point total to the reward listener.
 * The joined ids are stored in the reward's transactionId, which AdRewardCallback clears after a
 * TRUE completion.
 */
package unnamed;

import ixtetec.ad.AdReward;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AdRewardListCallback implements ResponseCallback {
    private AdReward reward;

    public AdRewardListCallback(AdReward adReward) {
        this.reward = adReward;
    }
    
	public final void onRequestCallback(String url, byte[] retByte) {
		int totalCount = 0;
        int totalPoint = 0;
        boolean success = false;
        Document doc = null;
        // A null body reports failure with zero items and zero points.
        if (retByte == null) {
            this.reward.listener.onRewardRequest(success, totalCount, totalPoint);
        } else {
	        try {
	            String ret = new String(retByte);
	            doc = AdReward.parseXml(ret.trim());
	            NodeList items = doc.getElementsByTagName("item");
	            if (items != null) {
	                totalCount = items.getLength();
	                // An empty list still counts as success and leaves transactionId unchanged.
	                if (totalCount == 0) {
	                    success = true;
	                } else {
	                    StringBuilder transactionId = new StringBuilder();
	                    for (int i = 0; i < totalCount; i++) {
	                        Node curNode = items.item(i);
	                        NodeList curNodeElements = curNode.getChildNodes();
	                        for (int j = 0; j < curNodeElements.getLength(); j++) {
	                            if ("point".equals(curNodeElements.item(j).getNodeName())) {
		                            // A point value that does not parse is printed and skipped, so
		                            // points 10, x and 5 add up to 15.
		                            String pointText = curNodeElements.item(j).getFirstChild().getNodeValue();
		                            try {
		                            	totalPoint += Integer.parseInt(pointText);
		                            } catch (Exception e) {
		                            	e.printStackTrace();
		                            }
	                            }  else if ("transactionid".equals(curNodeElements.item(j).getNodeName())) {
	                            	// Each id is followed by a comma, so ids 7 and 9 give "7,9,"
	                            	// with a trailing comma.
	                            	transactionId.append(curNodeElements.item(j).getFirstChild().getNodeValue());
	                            	transactionId.append(",");
	                            }
	                        }
	                    }
	                    this.reward.transactionId = transactionId.toString();
	                    success = true;
	                }
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }

	        this.reward.listener.onRewardRequest(success, totalCount, totalPoint);
        }
    }
}
