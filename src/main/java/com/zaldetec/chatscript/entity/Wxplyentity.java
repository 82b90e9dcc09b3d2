/*
 * Four nested levels hold the reply. info holds errorMsg and responseData, and responseData holds
 * app_response, whose six strings are the WeChat Pay request fields.
 */
package com.zaldetec.chatscript.entity;

/**
 * 微信下单返回：info.errorMsg 为 "success" 时 app_response 为调起微信支付的参数。
 */
public class Wxplyentity {
    private String msg;
    private InfoBean info;

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String errorMsg;
        private ResponseDataBean responseData;

        public String getErrorMsg() {
            return errorMsg;
        }

        public ResponseDataBean getResponseData() {
            return responseData;
        }

        public static class ResponseDataBean {
            /**
             * Any level can be null when the reply omits it, so each step of
             * getInfo().getResponseData().getApp_response() needs a check before the next.
             */
            private AppResponseBean app_response;

            public AppResponseBean getApp_response() {
                return app_response;
            }

            /**
             * Field names match WeChat Pay's PayReq parameters: appid, partnerid, prepayid,
             * noncestr, timestamp and sign.
             */
            public static class AppResponseBean {
                private String appid;
                private String partnerid;
                private String prepayid;
                private String noncestr;
                /**
                 * A String here; code that needs a number must parse it.
                 */
                private String timestamp;
                private String sign;

                public String getAppid() {
                    return appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
