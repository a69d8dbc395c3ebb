/*
 * Request target that writes a text reply to the response output stream, built from the person
 * service's list of all persons. XmlRequestTargetUrlCodingStrategy creates a new instance for each
 * matching request. The instance gets its service through manual Spring injection and wraps any
 * write failure in a WicketRuntimeException.
 */
package com.fenmelio.web.util;

import com.fenmelio.web.integration.ServiceProvider;

import java.io.OutputStream;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.Response;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.injection.web.InjectorHolder;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.io.Streams;
import org.apache.wicket.util.resource.StringBufferResourceStream;

public class XmlRequestTarget implements IRequestTarget{

	@SpringBean
	private ServiceProvider serviceProvider;

	/**
	 * The target keeps no per-request resources, so detach has nothing to release.
	 */
	@Override
	public void detach(RequestCycle requestCycle) {
	}
	
	public XmlRequestTarget(){
		InjectorHolder.getInjector().inject(this);
	}

	@Override
	public void respond(RequestCycle requestCycle) {

		final Response response = requestCycle.getResponse();

		// deocamdata vom avea raspunsul doar in format xml 
		String string = "response xml" + serviceProvider.getPersonService().getAllPersons();
		
		response.setContentType("");
		StringBufferResourceStream stream = new StringBufferResourceStream("");

		// set the content of the resource stream
		stream.append(string);

		try
		{
			final OutputStream out = response.getOutputStream();

			try
			{
				// The finally block closes the buffer stream and flushes the output even when
				// copying fails. Any exception still reaches the outer catch.
				Streams.copy(stream.getInputStream(), out);
			}
			finally
			{
				stream.close();
				out.flush();
			}
		}
		catch (Exception ex)
		{
			throw new WicketRuntimeException("Unable to render resource stream " + stream, ex);
		}
		
	}

}
