/*
 * Maps the reply to a pay order. The order number and the QR text sit two levels down, reached
 * through getData().getAlipay_trade_precreate_response(). Any level left out of the reply stays
 * null, so callers check each step before reading out_trade_no or qr_code.
 */
package com.melvezo.lottery.bean;

/**
 * Response of a pay order: its order number and the text of its pay QR code.
 */
public class PayQRBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AlipayTradePrecreateResponseBean alipay_trade_precreate_response;

        public AlipayTradePrecreateResponseBean getAlipay_trade_precreate_response() {
            return alipay_trade_precreate_response;
        }

        public static class AlipayTradePrecreateResponseBean {

            private String out_trade_no;
            private String qr_code;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getQr_code() {
                return qr_code;
            }
        }
    }
}
