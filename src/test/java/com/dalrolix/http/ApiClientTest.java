package com.dalrolix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.http.helper.SimpleOrderHelper;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;
import com.dalrolix.tcp.util.ConnectParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private BackendServer backend;
    private final List<Resp.Response> responses = new ArrayList<>();
    private boolean connected;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.startShared();
        backend.reset();
    }

    @After
    public void tearDown() {
        TcpClient.destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Resp.Response send(Req.ReqHead head, Req.ReqBody body) throws InterruptedException {
        Req.Request request = new Req.Request();
        request.head = head;
        request.body = body;
        int before = responses.size();
        assertTrue(TcpClient.getInstance().send(request));
        waitFor(() -> responses.size() > before);
        return responses.get(before);
    }

    /** A passenger with one finished trip, made over the socket as the taxi screens do. */
    private String passengerWithFinishedTrip() throws InterruptedException {
        TcpClient client = TcpClient.getInstance();
        client.setListener(new TcpClient.MessageListener() {
            @Override
            public void onRequest(Req.Request request) {
            }

            @Override
            public void onResponse(Resp.Response response, boolean serviceResult) {
                responses.add(response);
            }

            @Override
            public void onConnectedChanged(boolean c) {
                connected = c;
            }
        });
        client.init(new ConnectParams());
        client.connect();
        waitFor(() -> connected);

        Req.ReqHead head = new Req.ReqHead();
        head.cmd = 2;
        Req.ReqBody body = new Req.ReqBody();
        body.loginReqBody = new Req.LoginReqBody();
        body.loginReqBody.telePhone = "13800000001";
        body.loginReqBody.code = "8888";
        Pojo.Passenger passenger = send(head, body).body.loginRespBody.passenger;

        head = new Req.ReqHead();
        head.cmd = 3;
        head.userId = passenger.id;
        body = new Req.ReqBody();
        body.orderCreateReqBody = new Req.OrderCreateReqBody();
        Pojo.Order order = new Pojo.Order();
        order.fromLat = 28.1941;
        order.fromLng = 112.9823;
        order.fromName = "五一广场";
        order.toLat = 28.2101;
        order.toLng = 112.9342;
        order.toName = "岳麓山";
        body.orderCreateReqBody.order = order;
        String orderId = send(head, body).body.orderCreateRespBody.order.id;

        assertTrue(backend.acceptOrder(orderId, "C1001"));
        assertTrue(backend.pickUp(orderId));
        assertTrue(backend.finish(orderId, 2350, 7300));
        return passenger.id;
    }

    @Test
    public void orderListArrivesOnMainThread() throws Exception {
        String passengerId = passengerWithFinishedTrip();
        final RequestHelper[] result = new RequestHelper[1];
        final Thread[] thread = new Thread[1];
        Map<String, Object> params = new HashMap<>();
        params.put("passengerid", passengerId);
        params.put("page", 1);
        params.put("pagesize", 5);
        params.put("sign", "");
        ApiClient.getInstance().post(RequestCodes.ORDER_LIST, params, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(BaseRequest r) {
                thread[0] = Thread.currentThread();
                result[0] = (RequestHelper) r;
            }
        });
        waitFor(() -> result[0] != null);

        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        assertEquals(200, result[0].getCode());
        assertEquals(1, result[0].getOrders().size());
        SimpleOrderHelper item = result[0].getOrders().get(0);
        assertEquals("五一广场", item.startname);
        assertEquals("岳麓山", item.endname);
        assertEquals(3, item.status);
    }
}
