/*
 * Splits the inbound byte stream into 0x7e-delimited frames, undoes the 0x7d escaping, and
 * rebuilds a Resp.Response from a length-prefixed head and a body. The body is AES-decrypted
 * unless the command is 0 or 1. decode cuts at most one complete frame per call and hands its raw
 * bytes to parseResponse, which unescapes them and parses the head, then the body. The AES key is
 * cached the same way as in RequestEncoder.
 */
package com.dalrolix.tcp.codec;

import com.dalrolix.tcp.handler.HandshakeHandler;
import com.dalrolix.tcp.protocol.nano.Resp;
import com.dalrolix.tcp.util.AesUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.ReferenceCountUtil;

import java.util.List;

public class ResponseDecoder extends ByteToMessageDecoder {
    byte escapeByte = 0x7d;
    byte frameDelimiter = 0x7e;

    private String aesKey;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (in.readableBytes() > 0) {
            in.markReaderIndex();
            // A leading byte that is not a delimiter is consumed and dropped. ByteToMessageDecoder
            // calls decode again while progress is made, so bytes before a frame are skipped one
            // at a time.
            if (in.readByte() != frameDelimiter) {
                in.discardReadBytes();
            } else {

                // Searched from just after the opening delimiter, so idx counts only the frame's
                // inner bytes, and -1 leaves the input untouched until more arrives.
                int idx = in.bytesBefore(frameDelimiter);

                if (idx == -1) {
                    // No delimiter - wait for more data
                    in.resetReaderIndex();
                } else {
                    in.resetReaderIndex();
                    // Actual message
                    int size = idx + 2;
                    ByteBuf msgBuf = Unpooled.buffer(size);
                    // Copies exactly size bytes, the target's writable space, and leaves any
                    // following frame in the input for the next call.
                    in.readBytes(msgBuf);
                    Resp.Response response = parseResponse(ctx, msgBuf);
                    ReferenceCountUtil.release(msgBuf);
                    out.add(response);
                }
            }
        }
    }



    private Resp.Response parseResponse(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
        byte[] data;
        final int length = msg.readableBytes();
        if (msg.hasArray()) {
            data = msg.array();
        }
        else {
            data = new byte[length];
            msg.getBytes(0, data, 0, length);
        }

        ByteBuf buf = Unpooled.buffer(data.length - 2);
        unescape(data, buf);
        // The head length is read unsigned, so it ranges from 0 to 255; every remaining unescaped
        // byte is taken as the body.
        byte[] bytes = new byte[buf.readUnsignedByte()];
        buf.readBytes(bytes);
        Resp.RespHead respHead = Resp.RespHead.parseFrom(bytes);
        bytes = new byte[buf.readableBytes()];

        buf.readBytes(bytes);
        ReferenceCountUtil.release(buf);
        // header:cmd=0,心跳
        if (respHead.cmd != 0 && respHead.cmd != 1){
            if (aesKey == null) {
            /*获取AES密钥*/
                aesKey = ctx.attr(HandshakeHandler.aesKeyAttr).get();
            }
            if (aesKey == null) aesKey = HandshakeHandler.key;
            /*解密*/
            bytes = AesUtil.decrypt(aesKey, bytes);
        }
        Resp.RespBody respBody = Resp.RespBody.parseFrom(bytes);
        Resp.Response response = new Resp.Response();
        response.head = respHead;
        response.body = respBody;
        return response;
    }

    /**
     * Skips the first and last byte, which are the delimiters, and any stray 0x7e in between. The
     * pair 7d 02 yields 7e and 7d 01 yields 7d; any other byte after 0x7d produces nothing.
     */
    private void unescape(byte[] msg, ByteBuf buf) {
        buf.markReaderIndex();
        //忽略头和尾
        for(int i = 1;i < msg.length - 1;i++){
            if (msg[i] == frameDelimiter){
                continue;
            }else if (msg[i] == escapeByte){
                i++;
                if (msg[i] == 0x02){
                    buf.writeByte(frameDelimiter);
                }else if (msg[i] == 0x01){
                    buf.writeByte(escapeByte);
                }

            }else{
                buf.writeByte(msg[i]);
            }
        }
        buf.resetReaderIndex();
    }

}
