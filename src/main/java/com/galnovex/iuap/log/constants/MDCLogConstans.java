/*
 * Defines the MDC keys carried between systems. Each key shares the X- prefix, so callers can pick
 * trace entries out of the whole MDC, and ERROR is the fallback level.
 */
package com.galnovex.iuap.log.constants;

/**
 * 日志用到的MDC中参数定义 
 */
public class MDCLogConstans {
	public static final String TRACE_TAG="X-";
	
	// MDC中参数定义
	public static final  String X_TRACE_ID =TRACE_TAG+"traceId";
	public static final  String X_USER_ID = TRACE_TAG+"userId";
	public static final  String X_SYSTEM_ID =TRACE_TAG+"sysId";
	public static final  String X_LOGLEVEL =TRACE_TAG+"level";
	public static final  String MDC_DEFAULT_LOGLEVEL ="ERROR";

}
