/*
 * Performs an RSA-wrapped AES key exchange when the channel becomes active and holds back the rest
 * of the pipeline until it completes. On activation it generates a fresh RSA key pair and sends
 * the public key with command 1. The command 1 reply carries the AES key encrypted with that
 * public key; it is decrypted and stored, and only then is channelActive announced downstream. It
 * also sends heartbeats on writer idle and relays expired-request events to TcpClient.
 */
package com.dalrolix.tcp.handler;

import android.util.Log;

import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.ProtocolConstants;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;
import com.dalrolix.tcp.util.Base64;
import com.dalrolix.tcp.util.RsaUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.AttributeKey;

import java.util.Map;

public class HandshakeHandler extends ChannelInboundHandlerAdapter {

    /**
     * Set in channelActive and used by channelRead to decrypt the cmd 1 reply.
     */
    private Map<String, Object> keyPair;
    public static final AttributeKey<String> aesKeyAttr = AttributeKey.valueOf("aes_key");
    private TcpClient connectionManager = TcpClient.getInstance();

    /**
     * Shared by every channel in the process; both codecs fall back to it when their channel has
     * no aes_key attribute.
     */
    public static String key;


    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Messages that are not Resp.Response are not passed on, and command 0 replies stop here
        // as well.
        if (msg instanceof Resp.Response) {
            Resp.Response response = (Resp.Response) msg;
            if (response.head.cmd == 1){
                byte[] bytes = RsaUtil.decryptWithPrivateKey(Base64.decode(response.body.shakeRespBody.aesKey), RsaUtil.encodePrivateKey(keyPair));
                key = new String(bytes, ProtocolConstants.CHARSET);
                ctx.attr(aesKeyAttr).set(key);
                ctx.fireChannelActive();
            }else if (response.head.cmd != 0){
                ctx.fireChannelRead(msg);
            }
        }
    }

    /**
     * super is not called, so later handlers see channelActive only when the cmd 1 reply has been
     * processed.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d("发送:", "ShakeHandHandler:channelActive");
        keyPair = RsaUtil.generateKeyPair();
        // 发起AES密钥交换
        Req.ReqHead head = new Req.ReqHead();
        head.cmd = 1;

        Req.ShakeHandReqBody shakeReqBody = new Req.ShakeHandReqBody();
        shakeReqBody.publicKey = RsaUtil.encodePublicKey(keyPair);

        Req.ReqBody body = new Req.ReqBody();
        body.shakeReqBody = shakeReqBody;

        Req.Request request = new Req.Request();
        request.body = body;
        request.head = head;
        ctx.writeAndFlush(request);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);

        Log.d("发送:", "ShakeHandHandler:userEventTriggered");
        if (evt instanceof IdleStateEvent) {
            // The heartbeat is a cmd 0 request with no body, which RequestEncoder frames with an
            // empty unencrypted body and RequestTimeoutHandler does not track.
            if (((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                Log.d("发送:", "ShakeHandHandler:心跳");
                Req.ReqHead head = new Req.ReqHead();
                head.cmd = 0;

                Req.Request request = new Req.Request();
                request.head = head;
                ctx.writeAndFlush(request);
            }
        }else if (evt instanceof Req.Request){
            Req.Request request = (Req.Request) evt;
            connectionManager.notifyRequest(request);
            System.out.println("客户端发送请求超时:"+evt);
        }
    }

}
