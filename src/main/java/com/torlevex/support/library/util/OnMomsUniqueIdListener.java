package com.torlevex.support.library.util;

/**
 * 고유 아이디 생성 완료 알림
 */
public interface OnMomsUniqueIdListener {

	/**
	 * Called once, with the unique id string that was created.
	 */
	void onUniqueIdCreatingCompleted(String uniqueId);
}
