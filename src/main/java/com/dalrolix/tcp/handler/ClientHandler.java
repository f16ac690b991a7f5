/*
 * Inbound handler that passes every non-heartbeat response to the TcpClient singleton and reports
 * connection state to it. The context saved on channelActive is what send and closeChannel use.
 * Both therefore do nothing before activation and after the channel goes inactive.
 */
package com.dalrolix.tcp.handler;

import android.util.Log;

import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientHandler extends SimpleChannelInboundHandler {

    private ChannelHandlerContext context;
    private TcpClient connectionManager = TcpClient.getInstance();

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        Resp.Response response = (Resp.Response) msg;
        handleResponse(ctx, response);
    }

    protected void handleResponse(ChannelHandlerContext ctx, Resp.Response response)
            throws Exception {
        // Command 0 responses are heartbeats and are dropped here; every other command, including
        // unknown ones, is forwarded.
        switch (response.head.cmd) {
            case 0:
                break;
            default:
                Log.d("requestData",""+response.head.cmd);
                connectionManager.notifyResponse(response);
        }
    }


    /**
     * HandshakeHandler withholds the channel's first activation and fires channelActive only after
     * the AES key arrives. When this handler sits after it, connected therefore means the key is
     * ready.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        context = ctx;
        Log.d("发送:","连接成功");
        connectionManager.setConnected(true);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        context = null;
        connectionManager.setConnected(false);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        cause.printStackTrace();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
    }

    /**
     * Returns true when a write was issued, not when it succeeded. The request starts from this
     * handler's position, so only outbound handlers nearer the pipeline head process it.
     */
    public boolean send(Req.Request request){
        boolean sent = false;
        if (context != null) {
            context.writeAndFlush(request);
            sent = true;
        }
        return sent;
    }

    public void closeChannel(){
        if (context != null && context.channel().isOpen()) {
            context.close();
        }
    }

}
