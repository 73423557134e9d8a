/*
 * Checks that the appender's dynamic-level filter lets DEBUG events through only when the MDC key
 * X-level asks for DEBUG. The helper logged() clears the root logger's LIST appender, optionally
 * sets X-level, logs one DEBUG and one INFO line, and returns the messages this class's logger
 * left in it.
 */
package com.galnovex.iuap.log.filter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.After;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * MDCDynamicLevelThresholdFilter on an appender, as set in logback-test.xml with level INFO
 */
public class MDCDynamicLevelThresholdFilterTest {
	private static final Logger log = LoggerFactory.getLogger(MDCDynamicLevelThresholdFilterTest.class);

	/**
	 * The MDC is per thread and outlives a test method, so clearing it keeps an X-level value from
	 * reaching later tests.
	 */
	@After
	public void clear() {
		MDC.clear();
	}

	@SuppressWarnings("unchecked")
	private List<String> logged(String xLevel) {
		ListAppender<ILoggingEvent> appender = (ListAppender<ILoggingEvent>) ((ch.qos.logback.classic.Logger) LoggerFactory
				.getLogger(Logger.ROOT_LOGGER_NAME)).getAppender("LIST");
		// The appender's list is shared by every call, so without this each result would include
		// earlier calls' messages.
		appender.list.clear();
		if (xLevel != null) {
			MDC.put("X-level", xLevel);
		}
		log.debug("debug");
		log.info("info");
		List<String> messages = new ArrayList<String>();
		for (ILoggingEvent event : appender.list) {
			// Other loggers may also write to the root appender, so only this class's events are
			// counted.
			if (event.getLoggerName().equals(log.getName())) {
				messages.add(event.getMessage());
			}
		}
		return messages;
	}

	@Test
	public void debugPassesOnlyWhenMDCLevelAllowsIt() {
		// X-level stays in the MDC between calls, so the unset case must run first and the DEBUG
		// case last.
		assertEquals("[info]", logged(null).toString());
		assertEquals("[info]", logged("").toString());
		assertEquals("[debug, info]", logged("DEBUG").toString());
	}
}
