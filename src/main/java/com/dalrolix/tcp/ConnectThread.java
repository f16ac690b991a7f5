package com.dalrolix.tcp;

import com.dalrolix.tcp.handler.ClientHandler;
import com.dalrolix.tcp.protocol.RequestCodes;
import io.netty.a.b;
import io.netty.channel.a.d;
import io.netty.channel.ah;
import io.netty.channel.h;
import io.netty.channel.i;
import io.netty.channel.q;

public class ConnectThread extends Thread {

    private boolean running = true;
    private boolean backingOff = true;

    private ah workerGroup;
    private ClientHandler handler;

    public void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        // Each pass builds a fresh group and handler. The back-off flag flips every pass, so
        // passes 1, 3 and 5 start at once, while passes 2 and 4 first sleep 5000 ms.
        while (running) {
            try {

                //退避机制
                if (!backingOff) {
                    backingOff = true;
                    Thread.sleep(5000);
                } else {
                    backingOff = false;
                }

                b b = new b();
                workerGroup = new d();
                b.a(workerGroup);
                b.l(io.netty.channel.socket.a.a_2.class);
                // This is replaced every pass, so getHandler returns the latest attempt's handler,
                // or null before the first pass.
                handler = new ClientHandler();

                b.a(new TcpChannelInitializer(handler));
                b.a(q.avf, true)
                  .a(q.auW, 10000);

                b.h(
                    RequestCodes.HOST,
                    RequestCodes.PORT
                ).a(new i() {
                    @Override
                    public void a(h channelFuture) throws Exception {
                        if (!channelFuture.yJ()) {
                            channelFuture.yI().printStackTrace();
                        }
                    }
                }).xZ().xq().wU().xZ();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each pass's group is released here before the next pass creates another.
                if (workerGroup != null && !workerGroup.isShutdown()) {
                    workerGroup.zV();
                }
            }
        }
    }

    public ClientHandler getHandler() {
        return handler;
    }
}
