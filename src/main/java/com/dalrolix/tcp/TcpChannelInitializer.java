/*
 * Builds the pipeline for each new client channel and places the given ClientHandler last, so
 * inbound frames pass the decoder, timeout and handshake handlers before reaching it.
 */
package com.dalrolix.tcp;

import com.dalrolix.tcp.codec.RequestEncoder;
import com.dalrolix.tcp.codec.ResponseDecoder;
import com.dalrolix.tcp.handler.ClientHandler;
import com.dalrolix.tcp.handler.HandshakeHandler;
import com.dalrolix.tcp.handler.RequestTimeoutHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.timeout.IdleStateHandler;

public class TcpChannelInitializer extends ChannelInitializer<SocketChannel> {

    private ClientHandler handler;

    public TcpChannelInitializer(ClientHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // Fires a writer-idle event after 10 seconds without an outbound write; the reader and
        // all-idle checks are off (0).
        pipeline.addLast(new IdleStateHandler(0, 10, 0));
        pipeline.addLast(new ResponseDecoder());
        pipeline.addLast(new RequestEncoder());
        pipeline.addLast(new RequestTimeoutHandler());
        pipeline.addLast(new HandshakeHandler());
        // Outbound writes issued from this handler travel back through the earlier handlers to
        // RequestEncoder.
        pipeline.addLast(handler);
    }
}
