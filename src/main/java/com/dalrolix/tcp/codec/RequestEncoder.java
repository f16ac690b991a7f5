/*
 * Turns each outgoing Req.Request into one frame delimited by 0x7e. The frame holds a one-byte
 * head length, the serialized head, then the body. The body is AES-encrypted with the channel's
 * key unless the command is 0 or 1. Any 0x7e or 0x7d inside the frame is escaped, so the delimiter
 * only ever marks frame edges, the same mapping ResponseDecoder.unescape reverses.
 */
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

    /**
     * Cached after the first lookup, so a later change to the channel attribute or to
     * HandshakeHandler.key is not seen by this encoder instance.
     */
    private String aesKey;

    @Override
    protected void encode(ChannelHandlerContext ctx, Req.Request request, ByteBuf buf) throws Exception {

        ByteBuf bodyBuffer = Unpooled.buffer();
        byte[] bytes = MessageNano.toByteArray(request.head);
        byte[] bodyBytes;
        if (request.body != null) {
            bodyBytes = MessageNano.toByteArray(request.body);
        } else {
            bodyBytes = new byte[0];
        }

        // Only the low 8 bits of the length are written, so the serialized head must stay under
        // 256 bytes to be represented.
        bodyBuffer.writeByte(bytes.length);
        bodyBuffer.writeBytes(bytes);
        buf.writeByte(0x7e);
        // Commands 0 (heartbeat) and 1 (key exchange) go in plain text, since cmd 1 is sent before
        // any AES key exists.
        if (request.head.cmd != 0 && request.head.cmd != 1 ){

            if (aesKey == null) {
            /*获取AES密钥*/
                aesKey = ctx.attr(HandshakeHandler.aesKeyAttr).get();
            }
            if (aesKey == null) aesKey = HandshakeHandler.key ;
            /*加密*/
            bytes = AesUtil.encrypt(aesKey, bodyBytes);

            bodyBuffer.writeBytes(bytes);
        }else {
            bodyBuffer.writeBytes(bodyBytes);
        }

        // Example: unescaped bytes 05 7e 7d go out as 05 7d 02 7d 01.
        while (bodyBuffer.isReadable()){
            byte b = bodyBuffer.readByte();
            if (b == 0x7e){
                buf.writeByte(0x7d);
                buf.writeByte(0x02);
            } else if (b == 0x7d){
                buf.writeByte(0x7d);
                buf.writeByte(0x01);
            }else{
                buf.writeByte(b);
            }
        }
        ReferenceCountUtil.release(bodyBuffer);
        buf.writeByte(0x7e);
    }

}
