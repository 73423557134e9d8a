/*
 * Servlet filter that, for each request, copies trace values from headers or cookies into the MDC
 * with this system's ID appended. It then runs the parent filter, which adds request details, and
 * clears the MDC afterwards.
 */
package com.galnovex.iuap.log.filter;

import ch.qos.logback.classic.helpers.MDCInsertingServletFilter;

import com.galnovex.iuap.log.utils.MDCLogUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;

/**
 * 日志MDC 访问过滤器， 限定MDC 就可以支持多系统的日志调用链
 */
public class MDCLogFilter extends MDCInsertingServletFilter  {
	private String sysId;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		sysId = filterConfig.getInitParameter("sysId");	// 所有使用此过滤器的系统阐述自己的系统ID
		if(sysId==null){
			sysId = "";
		}
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
		MDCLogUtil.requestToMDC((HttpServletRequest)request, sysId);
		
		try{
			super.doFilter(request, response, filterChain);
		}finally{
			// Clearing in finally stops values leaking into the next request handled on the same
			// pooled thread.
			MDC.clear();
		}
		
	}

	@Override
	public void destroy() {
		
	}

}
