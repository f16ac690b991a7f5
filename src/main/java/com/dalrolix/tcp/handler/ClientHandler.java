package com.dalrolix.tcp.handler;

import android.util.Log;

import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientHandler extends SimpleChannelInboundHandler {

    private ChannelHandlerContext channel;
    private TcpClient connectionManager = TcpClient.getInstance();

    @Override
    protected void b(ChannelHandlerContext ctx, Object msg) throws Exception {
        Resp.Response response = (Resp.Response) msg;
        handleResponse(ctx, response);
    }

    protected void handleResponse(ChannelHandlerContext ctx, Resp.Response response)
            throws Exception {
        switch (response.head.cmd) {
            case 0:
                break;
            default:
                Log.d("requestData",""+response.head.cmd);
                connectionManager.notifyResponse(response);
        }
    }


    @Override
    public void a(ChannelHandlerContext ctx) throws Exception {
        super.a(ctx);
        channel = ctx;
        Log.d("发送:","连接成功");
        connectionManager.setConnected(true);
    }

    @Override
    public void b(ChannelHandlerContext ctx) throws Exception {
        super.b(ctx);
        channel = null;
        connectionManager.setConnected(false);
    }

    @Override
    public void a(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.a(ctx, cause);
        cause.printStackTrace();
    }

    @Override
    public void a(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.a(ctx, evt);
    }

    public boolean send(Req.Request request){
        boolean b = false;
        if (channel != null) {
            channel.ad(request);
            b = true;
        }
        return b;
    }

    public void closeChannel(){
        if (channel != null && channel.xq().isOpen()) {
            channel.wQ();
        }
    }

}
