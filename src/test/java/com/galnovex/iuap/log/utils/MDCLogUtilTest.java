/*
 * Checks that getMDCParamsFromContext returns nothing for an empty MDC and keeps only trace
 * entries, dropping request entries.
 */
package com.galnovex.iuap.log.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.slf4j.MDC;

public class MDCLogUtilTest {

	@Test
	public void onlyTraceEntriesComeBack() {
		MDC.clear();
		assertTrue(MDCLogUtil.getMDCParamsFromContext().isEmpty());
		MDC.put("X-traceId", "t1");
		MDC.put("req.remoteHost", "localhost");
		// req.remoteHost is dropped, leaving only X-traceId.
		assertEquals(Collections.singletonMap("X-traceId", "t1"), MDCLogUtil.getMDCParamsFromContext());
		MDC.clear();
	}
}
