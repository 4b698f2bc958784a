/*
 * Robolectric tests for AnalsiMyHttpClient that use two in-process HTTP servers on loopback, one
 * as the target site and one as a proxy. Each server echoes its own name, the request URI and the
 * User-Agent and Cookie headers, so the assertions read exactly what the client sent and where it
 * went. New servers and a new client are built before each test and the servers are stopped after
 * it, so proxy and cookie settings do not carry over from one test to the next.
 */
package com.lordalia.analysis.net.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalsiMyHttpClientTest {

    private HttpServer site;
    private HttpServer proxy;
    private String siteUrl;
    private AnalsiMyHttpClient client;

    @Before
    public void startServers() throws IOException {
        site = start("site");
        proxy = start("proxy");
        // The URL uses the port that was actually bound, because the server is created on port 0.
        siteUrl = "http://127.0.0.1:" + site.getAddress().getPort();
        client = AnalsiMyHttpClient.newInstance("some-agent", RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        site.stop(0);
        proxy.stop(0);
    }

    /** Answers "name uri agent cookie", or a 302 for /redirect. */
    private static HttpServer start(String name) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            // /redirect answers 302 with Location "/" and no body, since -1 means no response
            // body.
            if (exchange.getRequestURI().getPath().equals("/redirect")) {
                exchange.getResponseHeaders().add("Location", "/");
                exchange.sendResponseHeaders(302, -1);
            } else {
                // A missing header is concatenated as the text "null", which the assertions expect
                // when no cookie is sent.
                byte[] body = (name + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                        + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private String get(String path) throws IOException {
        HttpResponse response = client.execute(new HttpGet(siteUrl + path));
        // Joins the status code and body, for example "200 site /a some-agent null"; reading the
        // body consumes the entity.
        return response.getStatusLine().getStatusCode() + " " + EntityUtils.toString(response.getEntity());
    }

    @Test
    public void sendsTheUserAgentAndDoesNotFollowRedirects() throws IOException {
        // The site served /a with the agent given to newInstance and no cookie.
        assertEquals("200 site /a some-agent null", get("/a"));
        HttpResponse response = client.execute(new HttpGet(siteUrl + "/redirect"));
        // A 302 here, rather than the echoed "/" page, shows the client did not follow the
        // redirect.
        assertEquals(302, response.getStatusLine().getStatusCode());
        EntityUtils.consume(response.getEntity());
    }

    @Test
    public void sendsTheCookiesOfALoadedStore() throws IOException {
        BasicCookieStore store = new BasicCookieStore();
        BasicClientCookie cookie = new BasicClientCookie("token", "t1");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        store.addCookie(cookie);
        client.loadCookies(store);
        assertTrue(client.isLoadOwnCookies());
        // The site echoes the loaded cookie as "token=t1".
        assertEquals("200 site /a some-agent token=t1", get("/a"));
    }

    @Test
    public void switchesToTheProxyAndBack() throws IOException {
        client.useProxyConnection(new HttpHost("127.0.0.1", proxy.getAddress().getPort()));
        // Through a proxy the request line carries the absolute URI, so the proxy server echoes
        // the full site URL; this proves the request reached the proxy and not the site.
        assertEquals("200 proxy " + siteUrl + "/a some-agent null", get("/a"));
        client.useDefaultConnection();
        // After the switch back the site answers directly and echoes only the path.
        assertEquals("200 site /b some-agent null", get("/b"));
    }

    @Test
    public void failsAfterShutdown() {
        client.shutdown();
        // Once shut down, execute throws IllegalStateException, which surfaces through get.
        assertThrows(IllegalStateException.class, () -> get("/a"));
    }
}
