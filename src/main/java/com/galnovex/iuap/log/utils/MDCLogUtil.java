/*
 * Moves trace values between HTTP requests and the SLF4J MDC. requestToMDC reads each X- key from
 * a header, falling back to a cookie of the same name. It chains the incoming system ID with the
 * local one and stores all four values in the MDC. getMDCParamsFromContext later returns the X-
 * entries.
 */
package com.galnovex.iuap.log.utils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import com.galnovex.iuap.log.constants.MDCLogConstans;

import org.slf4j.MDC;

public class MDCLogUtil {
	
	public static Map<String,String> getMDCParamsFromContext(){
		Map<String,String> traceParams = new HashMap<String,String>();
		// 从环境获取 MDC 参数
    	Map<String,String>  mdcContext = MDC.getCopyOfContextMap();
    	if(mdcContext==null){
    		return traceParams;
    	}
    	// Only keys with the X- prefix are kept, so request details that other filters put in the
    	// MDC are left out.
    	for(String key:mdcContext.keySet()){
    		if(key.startsWith(MDCLogConstans.TRACE_TAG)){
    			traceParams.put(key, mdcContext.get(key));
    		}
    	}
    	return traceParams;
	}

	/**
	 * 从请求的HTTP 头或 Cookie 中获取 MDC 参数的值
	 * @param request
	 */
	public static void requestToMDC(HttpServletRequest request,String sysId) {
		// pick up the traceid from HTTP header
		String x_traceId = getMDCParamFromRequest(MDCLogConstans.X_TRACE_ID, request);
		String x_userId = getMDCParamFromRequest(MDCLogConstans.X_USER_ID, request);
		String x_systemId =   getMDCParamFromRequest(MDCLogConstans.X_SYSTEM_ID, request);
		String x_logLevel = getMDCParamFromRequest(MDCLogConstans.X_LOGLEVEL, request);
		
		// 设置上次调用的系统ID
		if (x_systemId.trim().isEmpty()){
			
			x_systemId = sysId;
		}else{
			// For example, an incoming X-sysId of "a;b" with sysId "c" becomes "a;b;c", recording
			// the call path.
			x_systemId = x_systemId + ";"+sysId;
		}
		
		MDC.put(MDCLogConstans.X_TRACE_ID, x_traceId);
		MDC.put(MDCLogConstans.X_USER_ID, x_userId);
		MDC.put(MDCLogConstans.X_SYSTEM_ID, x_systemId);
		MDC.put(MDCLogConstans.X_LOGLEVEL, x_logLevel);
	}
		
	public static  String getMDCParamFromRequest(String mdcKey,HttpServletRequest request){
		String mdcParam = request.getHeader(mdcKey);
		if(mdcParam==null || mdcParam.isEmpty()){
			Cookie cookie = getCookie( request ,mdcKey);
			if(cookie!=null){
				mdcParam = cookie.getValue();
			}
		}
		// Missing values become empty strings, so callers never get null and the trim in
		// requestToMDC cannot fail.
		if(mdcParam==null){mdcParam = "";}
		return mdcParam;
	}
	
	private static Cookie getCookie(HttpServletRequest  request ,String name){
		Cookie ret = null;
		Cookie[] cookies = request.getCookies();
		if(cookies!=null){
			for(Cookie cookie:cookies){
				if(name.equals(cookie.getName())){
					ret = cookie;
					break;
				}
			}
		}
		return ret;
	}

}
