/*
 * AOP Alliance interceptor that writes a debug line such as CALLING Type.method... naming the
 * invoked method's declaring class and method, then proceeds. The return value and any exception
 * from proceed pass through unchanged.
 */
package com.fenmelio.web.util;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggerInterceptor implements MethodInterceptor {
	  
	private static final Logger LOGGER = LoggerFactory.getLogger(LoggerInterceptor.class);
	
	public Object invoke(final MethodInvocation mi) throws Throwable {
		
		LOGGER.debug("CALLING " + mi.getMethod().getDeclaringClass().getSimpleName() + "." + mi.getMethod().getName() + "...");
		
		return mi.proceed();
	}
	
}
