/*
 * Answers Facebook logins in tests and routes Graph traffic over the JDK's HTTPS. signIn installs
 * the connection handler first. It then waits for the screen to start its login for a result and
 * builds an AccessToken from FacebookApi's sign-in plus the request's app id and permissions.
 * Finally it delivers the token as that activity's result. installGraphConnections registers a URL
 * handler factory once per JVM, and the factory wraps graph.facebook.com connections in
 * GraphConnection. GraphConnection delegates everything to the JDK connection, but holds back
 * chunked streaming until a body is written.
 */
package com.belvara.xoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvara.backend.FacebookApi;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Date;

/**
 * The host's part for Facebook's sign-in, a service that can't be had. Its login screen: the user signs
 * in with the backend stand-in's Facebook (FacebookApi) and the access token goes back to the screen that started the
 * login as Facebook's FacebookActivity hands it back. And the device's HTTP client for graph.facebook.com: Android's
 * sends a GET that asked for chunked streaming as a plain GET, where the JDK's refuses it (the SDK asks it of every
 * Graph request); here chunked streaming is kept for the requests that write a body.
 */
public final class HostFacebook
{
    private HostFacebook() { }

    /** Answers the Facebook login that screen started: the user signed in, with the permissions it asked for. */
    public static void signIn(Activity screen, String id, String name, String email) throws InterruptedException
    {
        installGraphConnections();
        // The SDK may start its login after this call, so the test polls until a start-for-result
        // is pending.
        LicensedTest.await(() -> shadowOf(screen).peekNextStartedActivityForResult());
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // Drains the same start from the plain started-activity queue, so later checks of that
        // queue don't find the login screen.
        shadowOf(screen).getNextStartedActivity();   // the same start, as the screens started list it
        // The SDK's LoginClient.Request travels in a bundle extra. Its app id and permissions are
        // copied into the token, so the token matches what was asked for.
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        Date now = new Date();
        AccessToken token = new AccessToken(FacebookApi.signIn(new FacebookApi.User(id, name, email)), request.getApplicationId(), id,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(now.getTime() + 60L * 86_400_000), now, null);
        Bundle answer = new Bundle();
        answer.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        // The result is delivered against the original intent, so the screen's activity-result
        // handling sees it as the answer to that request.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtras(answer));
    }

    /** https connections, as the JDK makes them; graph.facebook.com's as Android's client streams them. Once a JVM. */
    static synchronized void installGraphConnections()
    {
        // The system property marks the install for the whole JVM. This matters because
        // URL.setURLStreamHandlerFactory throws if called a second time, and synchronized stops
        // two callers from both passing the check.
        if (System.getProperty("host.graphConnections") != null) return;
        try
        {
            // Built before the factory exists, this URL keeps the JDK's default https handler. new
            // URL(jdk, spec) reuses that handler for any https address, so opening a connection
            // never recurses into the factory.
            URL jdk = new URL("https://graph.facebook.com/");   // holds the JDK's own https handler
            // Only https is taken over. Returning null for other protocols leaves them on their
            // default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler()
            {
                @Override protected URLConnection openConnection(URL u) throws IOException { return graph(u, new URL(jdk, u.toExternalForm()).openConnection()); }
                @Override protected URLConnection openConnection(URL u, Proxy p) throws IOException { return graph(u, new URL(jdk, u.toExternalForm()).openConnection(p)); }
                @Override protected int getDefaultPort() { return 443; }
            });
        }
        catch (IOException e) { throw new IllegalStateException(e); }
        System.setProperty("host.graphConnections", "installed");
    }

    private static URLConnection graph(URL u, URLConnection jdk)
    {
        // Only Graph hosts get the wrapper; any other https connection is returned exactly as the
        // JDK made it.
        return "graph.facebook.com".equals(u.getHost()) ? new GraphConnection((HttpURLConnection) jdk) : jdk;
    }

    /** The JDK's connection, with chunked streaming set once the request writes a body (setDoOutput). */
    private static final class GraphConnection extends HttpURLConnection
    {
        private final HttpURLConnection jdk;
        /**
         * -1 means chunked mode was never asked for. The request is recorded rather than applied,
         * so a bodiless GET that asked for it is sent plainly.
         */
        private int chunk = -1;

        /**
         * The superclass only holds the URL; every call shown here acts on the wrapped JDK
         * connection.
         */
        GraphConnection(HttpURLConnection jdk) { super(jdk.getURL()); this.jdk = jdk; }

        @Override public void setChunkedStreamingMode(int length) { chunk = length; }
        /**
         * Chunked mode reaches the JDK connection only when setDoOutput(true) comes after
         * setChunkedStreamingMode. The other order leaves the request unchunked.
         */
        @Override public void setDoOutput(boolean output) { jdk.setDoOutput(output); if (output && chunk >= 0) jdk.setChunkedStreamingMode(chunk); }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { jdk.setRequestMethod(method); }
        @Override public String getRequestMethod() { return jdk.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { jdk.setRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return jdk.getRequestProperty(key); }
        @Override public void setConnectTimeout(int timeout) { jdk.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { jdk.setReadTimeout(timeout); }
        @Override public void setInstanceFollowRedirects(boolean follow) { jdk.setInstanceFollowRedirects(follow); }
        @Override public URL getURL() { return jdk.getURL(); }
        @Override public OutputStream getOutputStream() throws IOException { return jdk.getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return jdk.getInputStream(); }
        @Override public InputStream getErrorStream() { return jdk.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return jdk.getResponseCode(); }
        @Override public String getHeaderField(String name) { return jdk.getHeaderField(name); }
        @Override public int getContentLength() { return jdk.getContentLength(); }
        @Override public void connect() throws IOException { jdk.connect(); }
        @Override public void disconnect() { jdk.disconnect(); }
        @Override public boolean usingProxy() { return jdk.usingProxy(); }
    }
}
