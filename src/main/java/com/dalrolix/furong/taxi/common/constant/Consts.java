/*
 * Groups the app's taxi int codes into nested holder classes of static final constants, so callers
 * compare against named values such as TaxiOrderStatus.STATUS_COMPLETE instead of raw numbers.
 */
package com.dalrolix.furong.taxi.common.constant;

public class Consts {


    /**
     * The four request codes are distinct (100, 101, 110, 111), so any two can be told apart by
     * comparing the code alone.
     */
    public static class TaxiReqCode{
        public static final int REQ_PICTURE = 100;
        public static final int REQ_REMARK = 101;
        public static final int REQ_MODIFY_FROM = 110;
        public static final int REQ_MODIFY_TO = 111;
    }

    public static class TaxiStatus{
        public static final int STATUS_FULL = 1;
        public static final int STATUS_EMPTY = 0;
    }

    /**
     * Codes run from 0 to 9 with no constant for 4. The three cancel cases each get their own
     * value (6, 7 and 8).
     */
    public static class TaxiOrderStatus{
        public static final int STATUS_WAIT_FOR_ANSWER = 0;
        public static final int STATUS_WAIT_FOR_TAKE = 1;
        public static final int STATUS_TAKEING  = 2;
        public static final int STATUS_COMPLETE = 3;
        public static final int STATUS_ECALUATE = 5;
        public static final int STATUS_CANCEL_BY_USER = 6;
        public static final int STATUS_CANCEL_BY_DRIVER = 7;
        public static final int STATUS_CANCEL_TIMEOUT = 8;
        public static final int STATUS_UN_DRIVER = 9;
    }

    public static class TaxiOrderType{
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_BOOKING= 1;
    }

    /**
     * EVALUATE_BAD is negative, so plain int comparison orders the three values as EVALUATE_BAD <
     * EVALUATE_GENERAL < EVALUATE_GOD.
     */
    public static class TaxiEvaluate{
        public static final int EVALUATE_BAD = -1;
        public static final int EVALUATE_GENERAL = 0;
        public static final int EVALUATE_GOD = 1;
    }
}
