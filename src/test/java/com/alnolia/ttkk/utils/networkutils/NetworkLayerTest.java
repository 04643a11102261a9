/*
 * Drives the app's API layer against an HttpServer on a free local port. The JVM's http.proxyHost
 * and http.proxyPort properties send every plain-HTTP request there, so each request line keeps
 * its absolute host. The handler pushes one four-slot record per exchange onto a blocking queue,
 * and next() drains that queue in arrival order. answer() sets the status and body returned for
 * later requests. Setup logs out and teardown stops the server and clears the proxy. Each test
 * must consume the requests it triggers, or later next() calls read stale records.
 */
package com.alnolia.ttkk.utils.networkutils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.MyCollectionRemovePL;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import api.TtkkApi;
import video.api.request.FindRequest;

/**
 * The network layer against a small server in the test, reached through the proxy setting as the
 * app reaches its servers. The server records each request: request line, Content-Type, body and
 * Cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * Base of the main API; through a proxy the request line carries the full URI, so assertions
     * join this prefix with the path.
     */
    private static final String API = "http://api.tt.video.example/api/v1.1";

    /**
     * The server's handler thread fills this and the test thread drains it; the blocking queue is
     * the hand-off and lets next() wait with a timeout.
     */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * Volatile because answer() writes these on the test thread while the handler reads them on
     * the server thread; each request reads them afresh, so a change applies from the next request
     * served.
     */
    private volatile int status;
    private volatile String reply;

    @Before
    public void startServer() throws Exception {
        // Default reply is a code 0 envelope whose data is {"n":1}, which the first test reads
        // back unchanged as string data.
        answer(200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"n\":1}}");
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so a request for any host that goes through the
        // proxy lands here.
        server.createContext("/", exchange -> {
            // Slot order is fixed and the helpers index into it: 0 is method plus URI, 1 is
            // Content-Type, 2 is the body decoded as UTF-8, 3 is Cookie, which is null when the
            // header is absent.
            requests.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    new String(exchange.getRequestBody().readAllBytes(), UTF_8),
                    exchange.getRequestHeaders().getFirst("Cookie")});
            byte[] bytes = reply.getBytes(UTF_8);
            // The length is the UTF-8 byte count, not the character count, so replies with Chinese
            // text are sized correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The default proxy settings route requests to this server whatever host name the app
        // uses.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The login state lives in a singleton, so each test starts logged out whatever the
        // previous test did.
        LoginManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once; clearing the proxy keeps later tests from being routed to a
        // closed port.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void envelopesAndFailuresReachTheCallers() throws Exception {
        // toBlocking().first() blocks this thread until the Observable emits its first item.
        ResponseEntity entity = TtkkApi.getInstance().getHotSearchWords().toBlocking().first();
        assertEquals("GET " + API + "/search/hot_words", next()[0]);
        assertTrue(entity.isSuccess());
        assertEquals("{\"n\":1}", entity.getStringData());

        // A 200 status with a non-zero code is a business failure: the message passes through and
        // the data becomes the empty string.
        answer(200, "{\"code\":30001,\"message\":\"no\"}");
        entity = hotWordsThroughFindRequest();
        assertTrue(entity.isFail());
        assertEquals("no", entity.getMessage());
        assertEquals("", entity.getStringData());

        // The search endpoint reports success through a status field rather than code; status 200
        // succeeds and data stays raw JSON, while status 500 fails.
        answer(200, "{\"status\":200,\"data\":{\"movie\":{\"totalPage\":3}}}");
        StatusResponseEntity found = TtkkApi.getInstance().searchWords("k", 2, "movie").toBlocking().first();
        assertEquals("GET http://search.video.example/?q=k&page=2&t=movie", next()[0]);
        assertFalse(found.isFail());
        assertEquals("{\"movie\":{\"totalPage\":3}}", found.getStringData());
        answer(200, "{\"status\":500}");
        assertTrue(TtkkApi.getInstance().searchWords("k", 2, "movie").toBlocking().first().isFail());

        // An HTTP 500 yields a failed entity with the generic network error message, even though
        // the body says code 0.
        answer(500, "{\"code\":0}");
        entity = hotWordsThroughFindRequest();
        assertTrue(entity.isFail());
        assertEquals("哎呀，网络出现异常了~", entity.getMessage());

        // With the server stopped the connection is refused, and the listener still receives a
        // failed entity with the same message instead of an exception.
        server.stop(0);
        entity = hotWordsThroughFindRequest();
        assertTrue(entity.isFail());
        assertEquals("哎呀，网络出现异常了~", entity.getMessage());
    }

    @Test
    public void eachRequestFormArrivesAsTheServerReadsIt() throws Exception {
        TtkkApi api = TtkkApi.getInstance();
        // The call passes (3, 2, 1, "hot") but the query reads id=3, type=1, page=2, so the second
        // argument becomes page and the third becomes type.
        api.getCateView(3, 2, 1, "hot").toBlocking().first();
        assertEquals("GET " + API + "/cate/view?id=3&type=1&page=2&ctype=hot", next()[0]);

        // Cancel and collect use the same path; cancel sends a form body with the comma
        // percent-encoded, and collect sends JSON with the comma left as is.
        api.cancelCollectPlaylists("1,2").toBlocking().first();
        assertRequest("POST " + API + "/collect/playlist", "application/x-www-form-urlencoded", "ids=1%2C2");

        api.collectPlaylists("1,2").toBlocking().first();
        assertRequest("POST " + API + "/collect/playlist", "application/json;charset=utf-8", "{\"ids\":\"1,2\"}");

        MyPublishPlayListInfo info = new MyPublishPlayListInfo();
        info.id = 5;
        info.title = "t";
        api.updatePlaylist(info).toBlocking().first();
        String[] request = next();
        assertEquals("PUT " + API + "/playlist", request[0]);
        // Contains-checks make the JSON field order irrelevant; the int id 5 is sent as the string
        // "5".
        assertTrue(request[2], request[2].contains("\"id\":\"5\"") && request[2].contains("\"title\":\"t\""));

        MyCollectionRemovePL removed = api.removeVideosFromCollection("7").toBlocking().first();
        // The ids travel in the query, so the form body is empty even though its Content-Type is
        // set.
        assertRequest("PUT " + API + "/video?video_ids=7", "application/x-www-form-urlencoded", "");
        assertEquals(0, removed.code);

        api.deletePlaylist(5).toBlocking().first();
        assertEquals("DELETE " + API + "/playlist?id=5", next()[0]);

        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), "PNG".getBytes(UTF_8));
        HashMap<String, Integer> sizes = new HashMap<>();
        // Four thumbnail size fields, each 150, sent as multipart parts beside the file.
        for (String key : new String[]{"thumbs[0][width]", "thumbs[0][height]", "thumbs[1][width]", "thumbs[1][height]"}) {
            sizes.put(key, 150);
        }
        api.uploadAvatar(avatar.getPath(), sizes).toBlocking().first();
        request = next();
        assertEquals("POST http://upload.tt.video.example/upload", request[0]);
        assertTrue(request[1].startsWith("multipart/form-data"));
        // Each text part carries its own Content-Length; the value 150 is three bytes.
        assertTrue(request[2].contains("name=\"thumbs[1][height]\"\r\nContent-Length: 3\r\n\r\n150"));
        assertTrue(request[2].contains("name=\"Filedata\"; filename=\"" + avatar.getName() + "\""));
        // The file part's content is the three bytes written above, between the blank line that
        // ends its headers and the CRLF before the next boundary.
        assertTrue(request[2].contains("\r\n\r\nPNG\r\n"));
    }

    @Test
    public void userCallsNeedTheLoginAndCarryTheSession() throws Exception {
        try {
            // Before login the call fails inside the Observable; toBlocking rethrows that failure
            // wrapped in a RuntimeException, hence getCause().
            TtkkApi.getInstance().voteComment("tag", "9", "weibo", "up").toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertEquals("The current user has not log in yet!", e.getCause().getMessage());
        }
        TtkkApi.getInstance().getAccount().toBlocking().first();
        // Calls that need no login still go out when logged out, but with no Cookie header.
        assertNull(next()[3]);

        // After this, user id 42 and session s1 appear both in the JSON body and in the Cookie
        // header.
        LoginManager.getInstance().onLoginSuccess("42", "s1");
        TtkkApi.getInstance().voteComment("tag", "9", "weibo", "up").toBlocking().first();
        String[] request = next();
        assertEquals("POST http://backend.t.video.example/vote_client.json", request[0]);
        assertTrue(request[2], request[2].contains("\"userid\":\"42\"") && request[2].contains("\"sessionid\":\"s1\"")
                && request[2].contains("\"operationid\":\"28\""));
        assertSession(request[3]);

        TtkkApi.getInstance().getAccount().toBlocking().first();
        assertSession(next()[3]);

        // After logout the Cookie disappears again, so the session follows the current login
        // state.
        LoginManager.getInstance().logout();
        TtkkApi.getInstance().getAccount().toBlocking().first();
        assertNull(next()[3]);
    }

    private void answer(int status, String reply) {
        this.status = status;
        this.reply = reply;
    }

    private String[] next() throws InterruptedException {
        // Returns null after 10 seconds without a request; callers then fail on the array access
        // instead of hanging.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    private void assertSession(String cookie) {
        assertTrue(cookie, cookie.contains("userid=42") && cookie.contains("sessionid=s1"));
    }

    private void assertRequest(String line, String contentType, String body) throws InterruptedException {
        String[] request = next();
        assertEquals(line, request[0]);
        assertEquals(contentType, request[1]);
        assertEquals(body, request[2]);
    }

    /** Hot words as FindRequest hands them to its listener, on the main thread. */
    private ResponseEntity hotWordsThroughFindRequest() throws InterruptedException {
        // A one-slot array lets the anonymous callback hand its result out.
        ResponseEntity[] result = new ResponseEntity[1];
        FindRequest request = new FindRequest();
        request.setListener(new FindRequest.FindCallback() {
            @Override
            public void onFindLoaded(ResponseEntity entity) {
            }

            @Override
            public void onHotWordsLoaded(ResponseEntity entity) {
                result[0] = entity;
            }
        });
        request.requestHotWords();
        // Polls up to 1000 times at 10 ms (about 10 s), idling the main looper each time so the
        // callback posted to the main thread can run.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drops this request's record so the caller's later next() calls start from their own
        // requests.
        requests.clear();
        return result[0];
    }
}
