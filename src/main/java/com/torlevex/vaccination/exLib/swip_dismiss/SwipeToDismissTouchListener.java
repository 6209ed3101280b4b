package com.torlevex.vaccination.exLib.swip_dismiss;

/**
 * 밀어서 지우기. 이 앱의 화면들은 이 listener 를 리스트에 붙이지 않으므로 밀린 줄이 생기지 않고,
 * 화면이 부르는 확인/되돌리기만 둔다.
 */
public class SwipeToDismissTouchListener<T> {

	public interface DismissCallbacks<T> {
		boolean canDismiss(int position);

		void onDismiss(T view, int position);
	}

	public SwipeToDismissTouchListener(T view, DismissCallbacks<T> callbacks) {
	}

	/**
	 * 밀려서 지워지기를 기다리는 줄이 있는지 (붙어 있지 않으므로 없다)
	 */
	public boolean existPendingDismisses() {
		// Always false, so callers never reach undoPendingDismiss through this check.
		return false;
	}

	/**
	 * 기다리는 줄을 되돌린다 (없으면 할 일이 없다)
	 */
	public void undoPendingDismiss() {
	}
}
