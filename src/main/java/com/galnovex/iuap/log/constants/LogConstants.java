/*
 * Defines string keys for the current user name, tenant ID, app ID and provider ID in a web
 * context.
 */
package com.galnovex.iuap.log.constants;

/**
 * web的上下文信息范围：
 * ctx 信息：
 * appId,tenantId,
 */
public class LogConstants {
	public static final String CURRENT_USERNAME = "current_user_name";
	public static final String CURRENT_TENANTID = "current_tenant_id";
	public static final String CURRENT_APPID = "current_app_id";
	public static final String CURRENT_PROVIDERID = "current_provider_id";
}
