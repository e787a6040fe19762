/*
 * Extends DefaultHttpClient so that, when its connection manager is created, the https scheme's
 * SSLSocketFactory uses the browser-compatible host name verifier. MainThreadApi builds one client
 * per instance.
 */
package com.elvivex.api;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

final class SslAllowAllHttpClient extends DefaultHttpClient
{
	final MainThreadApi	api;
	
	SslAllowAllHttpClient(MainThreadApi api)
	{
		super();
		this.api = api;
	}

	@Override
	protected final ClientConnectionManager createClientConnectionManager()
	{
		SchemeRegistry registry;
		ClientConnectionManager manager;
		try
		{
			manager = super.createClientConnectionManager();
			registry = manager.getSchemeRegistry();
			// The lookup or the cast throws if https isn't registered or its factory isn't an
			// SSLSocketFactory. The catch then builds a fresh default manager.
			SSLSocketFactory sslSocketFactory = (SSLSocketFactory) registry.getScheme("https").getSocketFactory();
			
			//use the standard host name verification
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			return manager;
		}
		catch (Exception e)
		{
			//fall back to the default connection manager if some exception happens
			e.printStackTrace();
			manager = super.createClientConnectionManager();
		}
		
		return manager;
	}
}
