/* Stand-in for RxHttp's RxHttpPlugins (not served here): the default OkHttpClient and the
 * parameter-assembly hook that adds common parameters to every request that keeps assembly on. */
package rxhttp;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.OkHttpClient;

public final class RxHttpPlugins {
    private static OkHttpClient okClient;
    private static Consumer<RxHttpJsonParam> onParamAssembly;

    private RxHttpPlugins() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okClient == null) {
            okClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return okClient;
    }

    public static void setOnParamAssembly(Consumer<RxHttpJsonParam> assembly) {
        onParamAssembly = assembly;
    }

    static void assemble(RxHttpJsonParam param) throws Throwable {
        if (onParamAssembly != null) {
            onParamAssembly.accept(param);
        }
    }
}
