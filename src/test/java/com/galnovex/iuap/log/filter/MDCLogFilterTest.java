/*
 * Runs MDCLogFilter inside an in-process Jetty server and reads the MDC back through the HTTP
 * response. The servlet prints every MDC entry as a key=value line. An outer filter prints, after
 * the chain returns, what MDCLogFilter left in the MDC. The tests send raw requests through a
 * LocalConnector and look for whole lines in the response text.
 */
package com.galnovex.iuap.log.filter;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.MDC;

/**
 * MDCLogFilter in Jetty, registered as a web app's web.xml does
 */
public class MDCLogFilterTest {
	private static Server server;
	private static LocalConnector connector;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		// LocalConnector takes requests as strings and answers in memory, with no network port.
		connector = new LocalConnector(server);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		// outside MDCLogFilter: reports what is left in the MDC after it
		Filter after = (request, response, chain) -> {
			chain.doFilter(request, response);
			response.getWriter().print("after=" + MDC.get("X-traceId") + MDC.get("req.requestURI") + "\n");
		};
		// Registered before MDCLogFilter, this filter wraps it, so its line shows whether
		// MDCLogFilter removed its keys on the way out.
		context.addFilter(new FilterHolder(after), "/*", EnumSet.of(DispatcherType.REQUEST));
		FilterHolder holder = context.addFilter(MDCLogFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		// The sysId init parameter is the value the tests expect after any incoming X-sysId, or
		// alone when there is none.
		holder.setInitParameter("sysId", "me");
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				PrintWriter writer = resp.getWriter();
				MDC.getCopyOfContextMap().forEach((k, v) -> writer.print(k + "=" + v + "\n"));
			}
		}), "/*");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private String get(String headers) throws Exception {
		// Connection: close makes the server end the response, so getResponse returns the complete
		// text.
		return connector.getResponse("GET /path HTTP/1.1\r\nHost: localhost\r\n" + headers + "Connection: close\r\n\r\n");
	}

	@Test
	public void headerThenCookieIntoMDCAndSysIdAppended() throws Exception {
		// The header X-traceId t1 and cookie value c1 are both sent, and t1 is expected, so the
		// header wins. X-sysId a;b plus me gives a;b;me. "after=nullnull" means both keys were
		// absent afterwards, because MDC.get returns null and concatenation prints it.
		String body = get("X-traceId: t1\r\nX-sysId: a;b\r\nCookie: X-traceId=c1; X-userId=u1; X-level=DEBUG\r\n");
		for (String line : new String[] { "X-traceId=t1", "X-userId=u1", "X-level=DEBUG", "X-sysId=a;b;me",
				"req.requestURI=/path", "after=nullnull" }) {
			// Wrapping each line in newlines demands an exact line match, so X-sysId=a;b alone
			// would not pass.
			assertTrue(body, body.contains("\n" + line + "\n"));
		}
	}

	@Test
	public void missingSysIdBecomesOwn() throws Exception {
		String body = get("");
		assertTrue(body, body.contains("\nX-sysId=me\n"));
		// With no trace header or cookie, the key is still expected, with an empty value.
		assertTrue(body, body.contains("\nX-traceId=\n"));
	}
}
