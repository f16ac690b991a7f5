package com.dalrolix.tcp;

import com.dalrolix.tcp.codec.RequestEncoder;
import com.dalrolix.tcp.codec.ResponseDecoder;
import com.dalrolix.tcp.handler.ClientHandler;
import com.dalrolix.tcp.handler.HandshakeHandler;
import com.dalrolix.tcp.handler.RequestTimeoutHandler;
import io.netty.channel.o;
import io.netty.channel.socket.c;
import io.netty.channel.u;
import io.netty.handler.timeout.b;

public class TcpChannelInitializer extends o<io.netty.channel.socket.c> {

    private ClientHandler handler;

    public TcpChannelInitializer(ClientHandler handler) {
        this.handler = handler;
    }

    /**
     * Handlers are appended in this order, so ResponseDecoder runs ahead of the timeout, handshake
     * and client stages.
     */
    @Override
    protected void a(c ch) throws Exception {
        u pipeline = ch.wM();
        pipeline.a(new b(0, 10, 0));
        pipeline.a(new ResponseDecoder());
        pipeline.a(new RequestEncoder());
        pipeline.a(new RequestTimeoutHandler());
        pipeline.a(new HandshakeHandler());
        // This is the instance ConnectThread.getHandler returns, so TcpClient.send reaches this
        // pipeline.
        pipeline.a(handler);
    }
}
