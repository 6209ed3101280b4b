package com.torlevex.vaccination.vo;

/**
 * 접종 상세 한 항목 (VaccineDetailFragment 의 handler 가 만든다)
 */
public class VaccineDetailItem {
}
