/*
 * Static entry point of the SDK. executeWithAPI passes the call to one shared ApiExecutor. If the
 * SDK's exception is thrown, for example before the context is set up, it prints the stack trace,
 * so the caller never sees an exception.
 */
package com.normetor.sdk.android;

import com.normetor.sdk.android.common.JuheException;
import com.normetor.sdk.android.execute.ApiExecutor;

/**
 * JuheData Android SDK Juhe open data's platform
 */
public class JuheData {

    /**
     * internal api
     */
    private static ApiExecutor executor = new ApiExecutor();
    public static final String GET = "get";
    public static final String POST = "post";


    public static void executeWithAPI(int did, String uri,String method, Parameters params,
                                      DataCallBack callback) {
        try {

            executor.execute(uri, method, did, params, callback);

        } catch (JuheException e) {
            e.printStackTrace();
        }
    }


}
