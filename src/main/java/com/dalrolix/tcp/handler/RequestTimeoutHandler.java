/*
 * Gives each outgoing request except commands 0 and 10 a serial number and tracks it until a
 * response with the same serial arrives. A checker task on the channel's event loop runs every
 * second and ages each pending entry by one tick. After ten ticks it removes the entry and fires
 * the request onward as a user event, so later handlers can report the timeout. The state field
 * limits scheduling to once per handler instance, and removal or inactivity stops the checker for
 * good.
 */
package com.dalrolix.tcp.handler;

import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RequestTimeoutHandler extends ChannelDuplexHandler {

    /**
     * Keyed by the decimal string of the serial, which must equal response.head.serial for a
     * response to clear its entry.
     */
    private ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private ScheduledFuture<?> timeoutFuture;
    /**
     * Starts at -1 so the first serial handed out is 0.
     */
    private int serial = -1;
    private volatile int state;  //0 - none, 1 - initialized, 2 - destroyed

    /**
     * Tick length of the checker. With the ten-tick limit, a request expires 9 to 10 seconds after
     * its write completes, depending on where in a tick it was registered.
     */
    private long timeoutNanos;

    public int nextSerial() {
        serial++;
        if (serial > Integer.MAX_VALUE) {
            serial = 0;
        }
        return serial;
    }

    public RequestTimeoutHandler() {
        this.timeoutNanos = TimeUnit.SECONDS.toNanos(1);
    }

    @Override
    public void handlerAdded(final ChannelHandlerContext ctx) throws Exception {
        // Covers a handler added to a channel that is already active, where channelActive will not
        // be delivered again.
        if (ctx.channel().isActive() && ctx.channel().isRegistered()) {
            scheduleTimeout(ctx);
        }

        super.handlerAdded(ctx);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof Req.Request) {
            Req.Request request = (Req.Request) msg;
            switch (request.head.cmd) {
                case 0: //心跳
                case 10:
                    break;
                default:
                    request.head.serial = nextSerial();
                    // The serial is set before the message passes on, so it is serialized in the
                    // head. The entry is added only when the write completes, whether or not the
                    // write succeeded.
                    promise.addListener(new RequestRegistrar(request));
                    break;
            }
        }
        super.write(ctx, msg, promise);
    }



    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        if (ctx.channel().isActive()) {
            scheduleTimeout(ctx);
        }

        super.channelRegistered(ctx);
    }

    @Override
    public void channelActive(final ChannelHandlerContext ctx) throws Exception {
        scheduleTimeout(ctx);

        super.channelActive(ctx);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        destroy();

        super.handlerRemoved(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        destroy();
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        if (msg instanceof Resp.Response){
            Resp.Response response = (Resp.Response) msg;
            // Every response is checked, including ones for untracked commands; a serial with no
            // entry changes nothing, and the response is always passed on.
            pendingRequests.remove(String.valueOf(response.head.serial));


        }
        super.channelRead(ctx, msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        cause.printStackTrace();
        super.exceptionCaught(ctx, cause);
    }

    private void scheduleTimeout(ChannelHandlerContext ctx){
        // Example: channelRegistered and channelActive can both reach this for one channel. The
        // first call sets state 1 and later calls return; after destroy, state 2 blocks any
        // restart.
        switch (state) {
            // destroyed or scheduled already
            case 1:
            case 2:
                return;
        }
        state = 1;
        timeoutFuture = ctx.executor().schedule(new TimeoutChecker(ctx), timeoutNanos, TimeUnit.NANOSECONDS);
    }

    private void destroy() {
        state = 2;
        if (timeoutFuture != null) {
            timeoutFuture.cancel(false);
        }
        timeoutFuture = null;
    }


    private final class TimeoutChecker implements Runnable {

        private final ChannelHandlerContext context;

        TimeoutChecker(ChannelHandlerContext context) {
            this.context = context;
        }

        @Override
        public void run() {
            List<Req.Request> list = new ArrayList<Req.Request>();
            for (PendingRequest r : pendingRequests.values()) {
                r.time++;
                if (r.time >= 10) {  // 10s超时
                    list.add(r.request);
                }
            }
            // Expired entries are collected first and removed in a second pass. Each is then fired
            // from this handler's context, so only handlers after it receive it.
            for (Req.Request r : list) {
                pendingRequests.remove(String.valueOf(r.head.serial));
                context.fireUserEventTriggered(r);
            }
            list.clear();

            // Rescheduling is unconditional; only destroy cancelling the stored future ends the
            // chain.
            timeoutFuture = context.executor().schedule(this, timeoutNanos, TimeUnit.NANOSECONDS);
        }
    }
    class PendingRequest {
        public PendingRequest(Req.Request request) {
            this.request = request;
            this.time = 0;
        }
        private Req.Request request;
        private int time;
    }


    private class RequestRegistrar implements ChannelFutureListener {
        Req.Request request;

        public RequestRegistrar(Req.Request request) {
            this.request = request;
        }

        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            pendingRequests.put(String.valueOf(request.head.serial), new PendingRequest(request));
        }
    }
}
