/*
 * Runs a loop on its own thread that builds a fresh Netty client, connects to the fixed host and
 * port, and blocks until that connection closes, then tries again until stopRunning is called.
 * Each attempt creates its own event loop group and ClientHandler, and getHandler exposes the
 * latest handler so callers can send or close through it.
 */
package com.dalrolix.tcp;

import com.dalrolix.tcp.handler.ClientHandler;
import com.dalrolix.tcp.protocol.RequestCodes;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.socket.nio.NioSocketChannel;

public class ConnectThread extends Thread {

    private boolean running = true;
    private boolean backingOff = true;

    private EventLoopGroup workerGroup;
    private ClientHandler handler;

    public void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {

                //退避机制
                if (!backingOff) {
                    backingOff = true;
                    Thread.sleep(5000);
                } else {
                    backingOff = false;
                }

                Bootstrap b = new Bootstrap();
                workerGroup = new NioEventLoopGroup();
                b.group(workerGroup);
                b.channel(NioSocketChannel.class);
                handler = new ClientHandler();

                b.handler(new TcpChannelInitializer(handler));
                b.option(ChannelOption.SO_KEEPALIVE, true)
                  .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000);

                // The first sync throws if connecting fails, which skips to finally. On success,
                // the second sync blocks until the channel closes.
                b.connect(
                    RequestCodes.HOST,
                    RequestCodes.PORT
                ).addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        if (!channelFuture.isSuccess()) {
                            channelFuture.cause().printStackTrace();
                        }
                    }
                }).sync().channel().closeFuture().sync();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shuts down this attempt's group so a retry does not leave its thread pool
                // behind.
                if (workerGroup != null && !workerGroup.isShutdown()) {
                    workerGroup.shutdownGracefully();
                }
            }
        }
    }

    public ClientHandler getHandler() {
        return handler;
    }
}
