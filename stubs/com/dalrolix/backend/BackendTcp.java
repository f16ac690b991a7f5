// Stands in for the dispatch server's TCP side: 0x7E framing, RSA->AES handshake, heartbeat, commands 2-10, pushes 5/11/12.
package com.dalrolix.backend;

import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;
import com.dalrolix.tcp.util.AesUtil;
import com.dalrolix.tcp.util.Base64;
import com.google.protobuf.nano.MessageNano;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.AttributeKey;

class BackendTcp {

    private static final AttributeKey<String> KEY = AttributeKey.valueOf("backend_aes_key");
    private static final AttributeKey<String> PASSENGER = AttributeKey.valueOf("backend_passenger");
    private static final double RADIUS = 3000;

    private final BackendServer server;
    private final Map<String, Channel> sessions = new ConcurrentHashMap<>();
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel listening;

    BackendTcp(BackendServer server) {
        this.server = server;
    }

    void start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        listening = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new FrameDecoder(), new FrameEncoder(), new Session());
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    void stop() {
        if (listening != null) {
            listening.close().syncUninterruptibly();
        }
        for (Channel c : sessions.values()) {
            c.close();
        }
        if (boss != null) {
            boss.shutdownGracefully();
            workers.shutdownGracefully();
        }
    }

    /** Sends a push to the passenger's connection; false when the passenger is not connected. */
    boolean push(String passengerId, Resp.Response push) {
        Channel c = sessions.get(passengerId);
        if (c == null || !c.isActive()) {
            return false;
        }
        c.writeAndFlush(push);
        return true;
    }

    static Resp.Response response(int cmd, int serial) {
        Resp.Response r = new Resp.Response();
        r.head = new Resp.RespHead();
        r.head.cmd = cmd;
        r.head.serial = serial;
        r.body = new Resp.RespBody();
        return r;
    }

    private static Resp.CommonRespBody common(int code, String result) {
        Resp.CommonRespBody c = new Resp.CommonRespBody();
        c.code = code;
        c.result = result;
        return c;
    }

    /** 0x7E escape(L head body) 0x7E; body AES-encrypted for cmd not 0 or 1. */
    private static final class FrameDecoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            while (in.isReadable() && in.getByte(in.readerIndex()) != 0x7e) {
                in.skipBytes(1);
            }
            if (in.readableBytes() < 2) {
                return;
            }
            int end = in.indexOf(in.readerIndex() + 1, in.writerIndex(), (byte) 0x7e);
            if (end < 0) {
                return;
            }
            in.skipBytes(1);
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            while (in.readerIndex() < end) {
                byte b = in.readByte();
                if (b == 0x7d && in.readerIndex() < end) {
                    byte n = in.readByte();
                    if (n == 0x02) {
                        payload.write(0x7e);
                    } else if (n == 0x01) {
                        payload.write(0x7d);
                    }
                } else {
                    payload.write(b);
                }
            }
            in.skipBytes(1);
            byte[] p = payload.toByteArray();
            if (p.length == 0) {
                return;
            }
            int headLength = p[0] & 0xff;
            byte[] head = new byte[headLength];
            System.arraycopy(p, 1, head, 0, headLength);
            byte[] body = new byte[p.length - 1 - headLength];
            System.arraycopy(p, 1 + headLength, body, 0, body.length);
            Req.Request request = new Req.Request();
            request.head = Req.ReqHead.parseFrom(head);
            if (request.head.cmd != 0 && request.head.cmd != 1) {
                body = AesUtil.decrypt(ctx.channel().attr(KEY).get(), body);
            }
            request.body = Req.ReqBody.parseFrom(body);
            out.add(request);
        }
    }

    private static final class FrameEncoder extends MessageToByteEncoder<Resp.Response> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Resp.Response response, ByteBuf out) throws Exception {
            byte[] head = MessageNano.toByteArray(response.head);
            byte[] body = response.body == null ? new byte[0] : MessageNano.toByteArray(response.body);
            if (response.head.cmd != 0 && response.head.cmd != 1) {
                body = AesUtil.encrypt(ctx.channel().attr(KEY).get(), body);
            }
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(head.length);
            payload.write(head);
            payload.write(body);
            out.writeByte(0x7e);
            for (byte b : payload.toByteArray()) {
                if (b == 0x7e) {
                    out.writeByte(0x7d);
                    out.writeByte(0x02);
                } else if (b == 0x7d) {
                    out.writeByte(0x7d);
                    out.writeByte(0x01);
                } else {
                    out.writeByte(b);
                }
            }
            out.writeByte(0x7e);
        }
    }

    private final class Session extends SimpleChannelInboundHandler<Req.Request> {

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String id = ctx.channel().attr(PASSENGER).get();
            if (id != null) {
                sessions.remove(id, ctx.channel());
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Req.Request req) throws Exception {
            Req.ReqBody in = req.body;
            Resp.Response resp = response(req.head.cmd, req.head.serial);
            switch (req.head.cmd) {
                case 0:
                    break;
                case 1:
                    resp.body.shakeRespBody = new Resp.ShakeHandRespBody();
                    resp.body.shakeRespBody.aesKey = handshake(ctx, in.shakeReqBody.publicKey);
                    break;
                case 2:
                    login(ctx, in.loginReqBody, resp);
                    break;
                case 3:
                    createOrder(ctx, req, resp);
                    break;
                case 4:
                    cancelOrder(ctx, req, resp);
                    break;
                case 6:
                    radius(in.radiusReqBody, resp);
                    break;
                case 7:
                    selectCar(ctx, req, resp);
                    break;
                case 8:
                    pushCars(in.orderPushCarReqBody, resp);
                    break;
                case 9:
                    takeAddress(in.orderTakeAddressReqBody, resp);
                    break;
                case 10:
                    if (in.addressReqBody != null && loggedIn(ctx, req) != null) {
                        synchronized (server.lock) {
                            server.passengerPositions.put(in.addressReqBody.passengerId,
                                    new double[]{in.addressReqBody.lat, in.addressReqBody.lng});
                        }
                    }
                    return;
                default:
                    return;
            }
            ctx.writeAndFlush(resp);
        }

        private String handshake(ChannelHandlerContext ctx, String publicKey) throws Exception {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom random = new SecureRandom();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(chars.charAt(random.nextInt(chars.length())));
            }
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            byte[] sealed = cipher.doFinal(key.toString().getBytes(StandardCharsets.UTF_8));
            ctx.channel().attr(KEY).set(key.toString());
            return Base64.encode(sealed);
        }

        private Pojo.Passenger loggedIn(ChannelHandlerContext ctx, Req.Request req) {
            String id = ctx.channel().attr(PASSENGER).get();
            if (id == null || !id.equals(req.head.userId)) {
                return null;
            }
            return server.passengerById(id);
        }

        private void login(ChannelHandlerContext ctx, Req.LoginReqBody body, Resp.Response resp) {
            BackendServer.LoginResult r = server.login(body.telePhone, body.code, body.signature);
            Resp.LoginRespBody out = new Resp.LoginRespBody();
            out.commonRespBody = common(r.code, r.result);
            if (r.code == 0) {
                out.passenger = r.passenger;
                out.signature = r.token;
                out.order = server.currentOrder(r.passenger.id);
                Channel previous = sessions.put(r.passenger.id, ctx.channel());
                ctx.channel().attr(PASSENGER).set(r.passenger.id);
                if (previous != null && previous != ctx.channel() && previous.isActive()) {
                    previous.attr(PASSENGER).set(null);
                    previous.writeAndFlush(response(11, 0));
                }
            }
            resp.body.loginRespBody = out;
        }

        private void createOrder(ChannelHandlerContext ctx, Req.Request req, Resp.Response resp) {
            Resp.OrderCreateRespBody out = new Resp.OrderCreateRespBody();
            resp.body.orderCreateRespBody = out;
            Pojo.Passenger p = loggedIn(ctx, req);
            Req.OrderCreateReqBody in = req.body.orderCreateReqBody;
            if (p == null) {
                out.commonRespBody = common(401, "请先登录");
            } else if (in == null || in.order == null || in.order.fromLat == 0 || in.order.toLat == 0) {
                out.commonRespBody = common(1, "请选择起点和终点");
            } else {
                BackendServer.OrderRecord r = server.createOrder(p, in.order);
                if (r == null) {
                    out.commonRespBody = common(2, "您还有未完成的订单");
                } else {
                    out.commonRespBody = common(0, "下单成功");
                    out.order = r.order;
                    out.countDown = server.countDown;
                }
            }
        }

        private void cancelOrder(ChannelHandlerContext ctx, Req.Request req, Resp.Response resp) {
            Resp.OrderCancelRespBody out = new Resp.OrderCancelRespBody();
            resp.body.orderCancelRespBody = out;
            Pojo.Passenger p = loggedIn(ctx, req);
            Req.OrderCancelReqBody in = req.body.orderCancelReqBody;
            BackendServer.OrderRecord r = in == null ? null : server.order(in.orderId);
            if (p == null) {
                out.commonRespBody = common(401, "请先登录");
            } else if (r == null || !r.order.passenger.id.equals(p.id)) {
                out.commonRespBody = common(1, "订单不存在");
            } else if (r.closed || r.order.status >= 2) {
                out.commonRespBody = common(2, "订单已无法取消");
            } else {
                synchronized (server.lock) {
                    r.order.status = 4;
                    r.order.reason = in.reason;
                    r.order.cancelType = 0;
                    if (r.order.car != null) {
                        r.order.car.status = 0;
                    }
                    r.closed = true;
                }
                out.orderId = r.order.id;
                out.commonRespBody = common(0, "取消成功");
            }
        }

        private void radius(Req.RadiusReqBody in, Resp.Response resp) {
            Resp.RadiusRespBody out = new Resp.RadiusRespBody();
            resp.body.radiusRespBody = out;
            if (in == null) {
                return;
            }
            List<Pojo.Car> near = server.carsNear(in.lat, in.lng, RADIUS);
            out.car = near.toArray(new Pojo.Car[0]);
            if (!near.isEmpty()) {
                Pojo.Car first = near.get(0);
                double meters = BackendServer.distance(in.lat, in.lng, first.lat, first.lng);
                out.fast = Math.max(1, (int) Math.ceil(meters / 500));
            }
        }

        private void selectCar(ChannelHandlerContext ctx, Req.Request req, Resp.Response resp) {
            Resp.SelectCarRespBody out = new Resp.SelectCarRespBody();
            resp.body.selectCarRespBody = out;
            Pojo.Passenger p = loggedIn(ctx, req);
            Req.SelectCarReqBody in = req.body.selectCarReqBody;
            BackendServer.OrderRecord r = in == null ? null : server.order(in.orderId);
            Pojo.Car car = in == null ? null : server.car(in.carId);
            if (p == null) {
                out.commonRespBody = common(401, "请先登录");
            } else if (r == null || !r.order.passenger.id.equals(p.id) || r.closed || r.order.status != 0) {
                out.commonRespBody = common(1, "订单不存在");
            } else if (car == null || car.status != 0) {
                out.commonRespBody = common(2, "该车辆暂不可用");
            } else {
                synchronized (server.lock) {
                    car.status = 1;
                    r.order.car = car;
                    r.order.status = 1;
                    r.order.workTime = System.currentTimeMillis();
                }
                out.commonRespBody = common(0, "选车成功");
                out.car = car;
            }
        }

        private void pushCars(Req.OrderPushCarReqBody in, Resp.Response resp) {
            Resp.OrderPushCarRespBody out = new Resp.OrderPushCarRespBody();
            resp.body.orderPushCarRespBody = out;
            BackendServer.OrderRecord r = in == null ? null : server.order(in.orderId);
            if (r == null) {
                return;
            }
            out.orderId = r.order.id;
            if (!r.closed && r.order.status == 0) {
                out.pushCars = server.carsNear(r.order.fromLat, r.order.fromLng, RADIUS).size();
                synchronized (server.lock) {
                    r.order.pushNum++;
                    r.order.pushCars = out.pushCars;
                }
            }
        }

        private void takeAddress(Req.OrderTakeAddressReqBody in, Resp.Response resp) {
            Resp.OrderTakeAddressRespBody out = new Resp.OrderTakeAddressRespBody();
            resp.body.orderTakeAddressRespBody = out;
            Pojo.Car car = in == null ? null : server.car(in.carId);
            if (car != null) {
                out.lat = car.lat;
                out.lng = car.lng;
            }
        }
    }
}
