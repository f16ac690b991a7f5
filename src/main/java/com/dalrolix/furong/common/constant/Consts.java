/*
 * Integer request codes, each derived from REQ_HEAD_TAKE by a fixed offset, so they run from 10 to
 * 14 and never collide.
 */
package com.dalrolix.furong.common.constant;

public class Consts {
	
	public static final class ReqCode {
        public static final int REQ_HEAD_TAKE = 10;
        public static final int REQ_HEAD_PICK = REQ_HEAD_TAKE + 1;
        public static final int REQ_HEAD_CROP = REQ_HEAD_TAKE + 2; // 对图片裁剪
        public static final int REQ_USUALLY = REQ_HEAD_TAKE + 3;
        public static final int REQ_ORDER_DETAIL = REQ_HEAD_TAKE + 4;
    }

}
