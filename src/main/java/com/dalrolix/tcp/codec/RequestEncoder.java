package com.dalrolix.tcp.codec;

import com.google.protobuf.nano.MessageNano;
import com.dalrolix.tcp.handler.HandshakeHandler;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.util.AesUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

public class RequestEncoder extends MessageToByteEncoder<Req.Request> {

    private String aesKey;

    @Override
    protected void encode(ChannelHandlerContext ctx, Req.Request request, ByteBuf buf) throws Exception {

        ByteBuf bodyBuffer = Unpooled.wL();
        byte[] bytes = MessageNano.toByteArray(request.head);
        byte[] bodyBytes;
        if (request.body != null) {
            bodyBytes = MessageNano.toByteArray(request.body);
        } else {
            bodyBytes = new byte[0];
        }

        bodyBuffer.eb(bytes.length);
        bodyBuffer.F(bytes);
        buf.eb(0x7e);
        if (request.head.cmd != 0 && request.head.cmd != 1 ){

            if (aesKey == null) {
            /*获取AES密钥*/
                aesKey = (String) ctx .a(HandshakeHandler.aesKeyAttr).get();
            }
            if (aesKey == null) aesKey = HandshakeHandler.key ;
            /*加密*/
            bytes = AesUtil.encrypt(aesKey, bodyBytes);

            bodyBuffer.F(bytes);
        }else {
            bodyBuffer.F(bodyBytes);
        }

        while (bodyBuffer.isReadable()){
            byte b = bodyBuffer.readByte();
            if (b == 0x7e){
                buf.eb(0x7d);
                buf.eb(0x02);
            } else if (b == 0x7d){
                buf.eb(0x7d);
                buf.eb(0x01);
            }else{
                buf.eb(b);
            }
        }
        ReferenceCountUtil.am(bodyBuffer);
        buf.eb(0x7e);
    }

}
