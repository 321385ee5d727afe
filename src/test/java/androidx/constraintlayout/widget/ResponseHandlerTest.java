/*
 * Drives ResponseHandler.fetchData against a MockWebServer acting as an HTTPS proxy, then checks
 * what lands in the AppConfig shared preferences. Setup points the JVM-wide default proxy selector
 * at the server and makes the default HTTPS socket factory trust a freshly built certificate for
 * panel.example; teardown restores both. Each fetch queues two responses: one answers the proxy
 * tunnel request and switches to TLS, the other is the reply under test. So every fetch records
 * two requests. The tests cover valid values, fallbacks for bad ones, failed fetches and a null
 * context.
 */
package androidx.constraintlayout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * MockWebServer stands in for the panel: panel.example is reached through it as an HTTPS proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private final MockWebServer panel = new MockWebServer();
    /**
     * Captured before startPanel replaces them, so stopPanel can put back the process-wide
     * defaults that later tests in the same JVM would otherwise inherit.
     */
    private final ProxySelector proxySelector = ProxySelector.getDefault();
    private final SSLSocketFactory socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);

    @Before
    public void startPanel() throws Exception {
        // The subject alternative name must match the host the client asks for, or hostname checks
        // fail during the handshake inside the tunnel.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("panel.example").build();
        // The second argument makes the server treat each connection's first request as a proxy
        // tunnel, which is how panel.example is reached through it.
        panel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        panel.start();
        // ProxySelector.of returns this one proxy for every URI, so any host name ends up at the
        // mock server.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", panel.getPort())));
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    }

    @After
    public void stopPanel() throws Exception {
        // Restored before shutdown so no later connection is routed to a port that is closing.
        ProxySelector.setDefault(proxySelector);
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        panel.shutdown();
    }

    private void fetch(MockResponse response) throws Exception {
        // Answers the tunnel request; UPGRADE_TO_SSL_AT_END switches the socket to TLS after it,
        // and clearing headers keeps the reply bare.
        panel.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        panel.enqueue(response);
        ResponseHandler.fetchData(context);
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Waits at most 10 seconds for something to be queued on the paused main looper, then
        // idle() runs it. If nothing arrives in time, idle() runs nothing and the assertions see
        // the old preferences.
        long end = System.currentTimeMillis() + 10000;
        while (mainLooper.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        mainLooper.idle();
    }

    @Test
    public void savesTheSixValuesAsSent() throws Exception {
        fetch(new MockResponse().setBody("{\"START_COLOR_XML\":\"#112233\",\"END_COLOR_XML\":\"#445566\","
                + "\"BORDER_COLOR_NORMAL\":\"#778899\",\"BORDER_COLOR_FOCUS\":\"#AABBCCDD\","
                + "\"BORDER_WIDTH_DP\":\"8\",\"CORNER_RADIUS_DP\":12}"));
        // The first recorded request is the tunnel setup; the second is the real fetch.
        panel.takeRequest();
        RecordedRequest request = panel.takeRequest();
        assertEquals("GET /cores.json", request.getMethod() + " " + request.getPath());
        assertEquals("#112233", prefs.getString("START_COLOR_XML", null));
        assertEquals("#445566", prefs.getString("END_COLOR_XML", null));
        assertEquals("#778899", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#AABBCCDD", prefs.getString("BORDER_COLOR_FOCUS", null));
        // Width arrives as the string "8" and radius as the number 12, yet both are read back as
        // ints.
        assertEquals(8, prefs.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(12, prefs.getInt("CORNER_RADIUS_DP", 0));
    }

    @Test
    public void badValuesFallBackToTheDefaults() throws Exception {
        // "1122334" lacks the leading '#' and "#445" is too short, so both fall back. The 8-digit
        // "#12345678" is kept, while 0 and -5 are replaced.
        fetch(new MockResponse().setBody("{\"START_COLOR_XML\":\"1122334\",\"END_COLOR_XML\":\"#445\","
                + "\"BORDER_COLOR_FOCUS\":\"#12345678\",\"BORDER_WIDTH_DP\":0,\"CORNER_RADIUS_DP\":-5}"));
        assertEquals("#FF7F00", prefs.getString("START_COLOR_XML", null));
        assertEquals("#FF0000", prefs.getString("END_COLOR_XML", null));
        // The key is absent from the body, so its default is written.
        assertEquals("#808080", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#12345678", prefs.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(3, prefs.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(20, prefs.getInt("CORNER_RADIUS_DP", 0));
    }

    @Test
    public void failuresKeepWhatWasSavedBefore() throws Exception {
        prefs.edit().putString("START_COLOR_XML", "#000000").commit();
        // A 201 status counts as a failure, just like the non-JSON body after it.
        fetch(new MockResponse().setResponseCode(201).setBody("{\"START_COLOR_XML\":\"#111111\"}"));
        fetch(new MockResponse().setBody("<html>not json</html>"));
        assertEquals("#000000", prefs.getString("START_COLOR_XML", null));
        assertFalse(prefs.contains("BORDER_WIDTH_DP"));
        // Two fetches, each a tunnel plus a GET, give 4, showing both failures really reached the
        // server.
        assertEquals(4, panel.getRequestCount());
    }

    @Test
    public void nullContextSendsNoRequest() throws Exception {
        // Queued so that a request, if one were sent, could get through the tunnel and be
        // recorded.
        panel.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        ResponseHandler.fetchData(null);
        assertNull(panel.takeRequest(1, TimeUnit.SECONDS));
    }
}
