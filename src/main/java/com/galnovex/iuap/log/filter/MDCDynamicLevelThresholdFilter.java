/*
 * Lets a log event through when the configured threshold accepts it, or when its level reaches the
 * level named in the MDC key X-level, which defaults to ERROR when absent or empty.
 */
package com.galnovex.iuap.log.filter;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.spi.FilterReply;

import com.galnovex.iuap.log.constants.MDCLogConstans;

import org.slf4j.MDC;

public class MDCDynamicLevelThresholdFilter extends  ThresholdFilter{
	
	@Override
    public FilterReply decide(ILoggingEvent event) {
        // 调用父类的 decide 方法，以确保基础级别过滤仍然有效
        FilterReply reply = super.decide(event);
        
        // Only events the threshold did not accept are re-checked. For example, with threshold
        // INFO and X-level DEBUG, a DEBUG event is first denied, then accepted here.
        if(reply != FilterReply.ACCEPT){
        	
        	// 从 MDC 获取 X-level ，默认设置为ERROR
        	String mdcLevel = MDC.get(MDCLogConstans.X_LOGLEVEL);
        	if(mdcLevel==null || mdcLevel.isEmpty()){
        		mdcLevel = MDCLogConstans.MDC_DEFAULT_LOGLEVEL;	// error level
        	}
        	
        	// 判断当前事件的级别是否不低于动态的级别
            if (event.getLevel().isGreaterOrEqual(Level.toLevel(mdcLevel))) {
                reply = FilterReply.ACCEPT;
            }
        	
        }
        return reply;
    }
}
