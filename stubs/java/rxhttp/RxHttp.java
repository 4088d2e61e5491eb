/* Stand-in for RxHttp (liujingxing/rxhttp, not served here; its RxHttp class is normally generated
 * by rxhttp-compiler from the app's domain declarations): only the members this app calls. Requests
 * are real OkHttp calls run on RxJava 3's io scheduler. The default, StreamUrl and BizUrl domains are
 * the app's, read from RxHttpUtils, which applies the app's server-address setting. */
package rxhttp;

import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;

public final class RxHttp {

    private RxHttp() {
    }

    /** A POST whose added parameters are sent as one JSON object. */
    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(url);
    }

    static String defaultDomain() {
        return RxHttpUtils.getDefaultUrl();
    }

    static String streamDomain() {
        return RxHttpUtils.getStreamUrl();
    }

    static String bizDomain() {
        return RxHttpUtils.getBizUrl();
    }
}
