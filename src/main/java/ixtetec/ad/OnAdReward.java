package ixtetec.ad;

/**
 * AdReward를 위한 이벤트 리스너 인터페이스. 
 * 서버에서 광고 정보를 가져오면 1번, 이후 광고 완료 처리를 요청하면 1번 반응하는 메소드가 정의되어 있음.
 *
 */
public interface OnAdReward {
	/**
	 * 서버에 보상형 광고 정보를 요청한 뒤 그 결과를 받는 이벤트 리스너에서 사용.
	 * 
	 * @param result	요청 결과 (true : 성공, false : 실패)
	 * @param rewardCount	the number of rewards that the server holds
	 * @param rewardPoint	their points, added up
	 */
	void onRewardRequest(boolean result, int rewardCount, int rewardPoint);
	
	/**
	 * 서버에 보상형 광고 완료 처리를 요청한 뒤 그 결과를 받는 이벤트 리스너에서 사용. 
	 * 
	 * @param result	요청 결과 (true : 성공, false : 실패)
	 */
	void onRewardComplete(boolean result);
}
