/*
 * Groups the integer status codes carried with request results and failures. HttpStatus mixes real
 * HTTP codes (101, 200, 404, 500, 501) with library codes just below 200 and from 600 up, while
 * ClientStatus holds client-side codes from 1000. StatusCode is a source-only IntDef that lets
 * lint restrict annotated int parameters to the listed constants.
 */
package com.dradenix.requestcore;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A new code must also be added to the StatusCode list before annotated parameters accept it; 602,
 * 1006 and 1007 are not in that list.
 */
public interface IStatusHttp {
    /**
     * 网络库返回的Http Code/服务端返回的错误码/客户端传给服务器的错误码(非网络库错误码)
     */
    @IntDef({HttpStatus.HTTP_OK, HttpStatus.HTTP_TIME_OUT, HttpStatus.HTTP_UNKNOWN_HOST, HttpStatus.HTTP_SWITCHING_PROTOCOLS, HttpStatus.HTTP_NOT_FOUND, HttpStatus.HTTP_INTERNAL_SERVER_ERROR, HttpStatus.HTTP_NOT_IMPLEMENTED, HttpStatus.HTTP_FAILURE, HttpStatus.HTTP_NET_CONNECT_FAIL, HttpStatus.HTTP_NET_PERMISSION_FAIL, HttpStatus.HTTP_PARSE_ERROR, HttpStatus.HTTP_RESULT_EMPTY, ClientStatus.CLIENT_NET_NORMAL, ClientStatus.CLIENT_NET_OFFLINE, ClientStatus.CLIENT_NET_PERMISSION_FAIL, ClientStatus.CLIENT_JSON_PARSE_EXCEPTION, ClientStatus.CLIENT_DATA_STRUCTURE_EXCEPTION, ClientStatus.CLIENT_ON_SUCCESS_DATA_CONVERT_EXCEPTION})
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusCode {
    }

    /**
     * 服务器错误码
     */
    interface HttpStatus {

        /**
         * 100-199 : 客户端错误
         */
        public static final int HTTP_NET_CONNECT_FAIL = 99;

        public static final int HTTP_NET_PERMISSION_FAIL = 100;

        //切换协议
        public static final int HTTP_SWITCHING_PROTOCOLS = 101;
        /**
         * These codes count down from 199: 199 is generic failure, 198 timeout and 197 unknown
         * host. MJSimpleCallback maps both 197 and 198 to the same timeout text.
         */
        public static final int HTTP_TIME_OUT = 198;
        public static final int HTTP_UNKNOWN_HOST = 197;

        public static final int HTTP_FAILURE = 199;

        /**
         * 200-299 服务器接口成功
         */
        //成功
        public static final int HTTP_OK = 200;

        /**
         * 400-599 :服务器错误
         */

        public static final int HTTP_NOT_FOUND = 404;
        //服务错误
        public static final int HTTP_INTERNAL_SERVER_ERROR = 500;
        //服务器不支持的功能
        public static final int HTTP_NOT_IMPLEMENTED = 501;

        //解析异常 600
        public static final int HTTP_PARSE_ERROR = 600;

        //解析为空 601
        public static final int HTTP_RESULT_EMPTY = 601;

        /**
         * 服务器返回HTTP状态码非200，但错误码有效，则解析Body中的错误原因及描述
         */
        public static final int HTTP_RESPONSE_NOT_SUCCESSFULLY = 602;
    }

    /**
     * Codes are compared by value, so declaration order does not matter here (1004 follows 1005);
     * 1000 marks a normal network, not an error.
     */
    interface ClientStatus {
        /**
         * 正常网络
         */
        public static final int CLIENT_NET_NORMAL = 1000;

        /**
         * 无网络
         */
        public static final int CLIENT_NET_OFFLINE = 1001;

        /**
         * 无权限
         */
        public static final int CLIENT_NET_PERMISSION_FAIL = 1002;

        /**
         * JSON 解析错误
         */
        public static final int CLIENT_JSON_PARSE_EXCEPTION = 1003;

        /**
         * 数据结构瓶体异常
         */
        public static final int CLIENT_DATA_STRUCTURE_EXCEPTION = 1005;

        /**
         * 网络请求成功回调时，数据类型转换异常，比如 java.lang.ClassCastException
         */
        public static final int CLIENT_ON_SUCCESS_DATA_CONVERT_EXCEPTION = 1004;

        /**
         * 请求参数与加密过程中产生的异常
         */

        public static final int CLIENT_GENERATE_REQUEST_EXCEPTION = 1006;
        /**
         * 加密过程中的异常
         */
        public static final int CLIENT_ENCRYPT_EXCEPTION = 1007;
    }
}
