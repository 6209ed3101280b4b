package com.torlevex.lib_modules.db.inf;

/**
 * 테이블 정보 기본 구현. 컬럼 목록이 필요한 테이블만 getColumnNames를 재정의한다.
 */
public abstract class ATableInfo implements ITableInfo {

	@Override
	public String[] getColumnNames() {
		// Never null: a table without a column list gets an empty array.
		return new String[0];
	}
}
