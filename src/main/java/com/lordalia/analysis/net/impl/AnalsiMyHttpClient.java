/*
 * Wraps a DefaultHttpClient behind the HttpClient interface, configured once in newInstance and
 * delegating every request method to it unchanged. The static factory builds the connection, pool,
 * redirect and user-agent parameters, and the private constructor creates the delegate from them,
 * so instances exist only through newInstance. After construction, callers can swap in a cookie
 * store or set and clear a default proxy on the shared parameters, which affects every later
 * request. shutdown closes the delegate's connection manager and ends use of its pooled
 * connections.
 */
package com.lordalia.analysis.net.impl;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class AnalsiMyHttpClient implements HttpClient {

    private DefaultHttpClient httpClient;
    private boolean mLoadCookies = false;
	/**
	 * Connect and socket read timeouts are both 20 000 ms, and stale-connection checking is off to
	 * save a round trip per reused connection. The pool allows 60 connections in total and 20 per
	 * route by default. Redirects are disabled, so a 3xx response reaches the caller as is. A null
	 * userAgent leaves the agent parameter set to null. The context argument is not read.
	 */
	public static AnalsiMyHttpClient newInstance(String userAgent, Context context) {
		HttpParams params = new BasicHttpParams();
		// httpc config
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// support maximum 60 threads
		ConnManagerParams.setMaxTotalConnections(params, 60);
		// The per-route limit passed here applies to every route that has no explicit entry.
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		HttpHost localhost = new HttpHost("locahost", 80);
		connPerRoute.setMaxForRoute(new HttpRoute(localhost), 20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, userAgent);
		return new AnalsiMyHttpClient(params);
	}
	
	/**
	 * Delegates with a null user agent.
	 */
	public static AnalsiMyHttpClient newInstance(Context context) {
		return newInstance(null, context);
	}

	private AnalsiMyHttpClient(HttpParams params) {
		this.httpClient = new DefaultHttpClient(params);
	}
	
    /**
     * Replaces the delegate's cookie store, so later requests send and store cookies there, and
     * records that an external store was supplied.
     */
    public void loadCookies(CookieStore cookie) {
        mLoadCookies = true;
        httpClient.setCookieStore(cookie);
    }
    /**
     * Reports true only after loadCookies has been called on this instance.
     */
    public boolean isLoadOwnCookies() {
        return mLoadCookies;
    }
    
	@Override
	protected void finalize()  {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		getConnectionManager().shutdown();
	}

	/**
	 * The proxy is stored in the delegate's shared parameters, so every later request on this
	 * client is routed through it until useDefaultConnection removes it.
	 */
	public void useProxyConnection(HttpHost proxy) {
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				proxy);
	}

	public void useDefaultConnection() {
		httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
	}

	@Override
	public HttpParams getParams() {
		return this.httpClient.getParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return this.httpClient.getConnectionManager();
	}
	
	/**
	 * Each execute overload forwards to the same-signature method of the delegate, so the limits
	 * set in newInstance apply to all of them.
	 */
	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException,ClientProtocolException {
		return this.httpClient.execute(request);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException,ClientProtocolException {
		return this.httpClient.execute(request, context);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException,ClientProtocolException {
		return this.httpClient.execute(target, request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request,HttpContext context) throws IOException,ClientProtocolException {
		return this.httpClient.execute(target, request, context);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object execute(HttpUriRequest request,
			ResponseHandler responseHandler) throws IOException,
			ClientProtocolException {
		return httpClient.execute(request, responseHandler);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object execute(HttpUriRequest request,
			ResponseHandler responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		return httpClient.execute(request, responseHandler, context);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object execute(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler) throws IOException,
			ClientProtocolException {
		return httpClient.execute(target, request, responseHandler);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object execute(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		return httpClient.execute(target, request, responseHandler,
				context);
	}
}
