/*
 * Tests TaxiSocketManager's login over TcpClient against the shared in-process BackendServer. One
 * listener, added before each test, records every request handed back, every response with its
 * success flag, and the connection state, and the tests poll those fields through waitFor while
 * idling the main looper. Each test starts from a reset backend and a cleared session. tearDown
 * destroys the client and waits for the disconnect before removing the listener, so no connection
 * or login carries over.
 */
package com.dalrolix.furong.taxi.taxing.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaxiSocketManagerTest {

    private static final String PHONE = "13800000002";

    private final List<Resp.Response> responses = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Requests the client hands back through onRequest; a login sent with no connection ends up
     * here.
     */
    private final List<Req.Request> unanswered = new ArrayList<>();
    /**
     * Written by the listener; connect() first sets it to false so a stale true cannot satisfy its
     * wait.
     */
    private boolean connected;

    private final TcpClient.MessageListener listener = new TcpClient.MessageListener() {
        @Override
        public void onRequest(Req.Request request) {
            unanswered.add(request);
        }

        @Override
        public void onResponse(Resp.Response response, boolean success) {
            responses.add(response);
            results.add(success);
        }

        @Override
        public void onConnectedChanged(boolean c) {
            connected = c;
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.startShared().reset();
        UserSession.clearInstance();
        TaxiSocketManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        TcpClient.destroy();
        waitFor(() -> !connected);
        TaxiSocketManager.getInstance().removeListener(listener);
        UserSession.clearInstance();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s, idling the main looper each round so callbacks posted to the main
        // thread run, then asserts, so a timeout fails the test instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void connect() throws InterruptedException {
        connected = false;
        TaxiSocketManager.getInstance().connectToServer(RuntimeEnvironment.getApplication());
        waitFor(() -> connected);
    }

    private Resp.Response nextLogin(int index) throws InterruptedException {
        // Waits for the response at index and checks it carries cmd 2, the same cmd the login
        // request has in the first test.
        waitFor(() -> responses.size() > index);
        assertEquals(2, responses.get(index).head.cmd);
        return responses.get(index);
    }

    @Test
    public void loginWithoutConnectionComesBackUnanswered() throws Exception {
        // With no connection sendLogin returns false, and the request is still handed back through
        // onRequest.
        assertFalse(TaxiSocketManager.getInstance().sendLogin(PHONE, null, "6666"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, unanswered.size());
        assertEquals(2, unanswered.get(0).head.cmd);
        assertTrue(responses.isEmpty());
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        connect();
        // An empty code is refused before sending: no response comes, and the session's mobile
        // stays empty.
        assertFalse(TaxiSocketManager.getInstance().sendLogin(PHONE, null, ""));
        ShadowLooper.idleMainLooper();

        assertTrue(responses.isEmpty());
        assertEquals("", UserSession.getInstance().getMobile());
    }

    @Test
    public void newClientAfterDestroyLogsInAgainWithStoredToken() throws Exception {
        connect();
        TaxiSocketManager.getInstance().sendLogin(PHONE, null, "6666");
        String token = nextLogin(0).body.loginRespBody.signature;

        // sendLogin is not called again: the new client logs in by itself after connecting, using
        // the token kept from the first login, and the backend answers with the same signature.
        TcpClient.destroy();
        waitFor(() -> !connected);
        connect();
        Resp.Response again = nextLogin(1);

        assertTrue(results.get(1));
        assertEquals(token, again.body.loginRespBody.signature);
    }
}
