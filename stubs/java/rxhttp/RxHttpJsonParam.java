/* Stand-in for RxHttp's generated RxHttpJsonParam (not served here): a JSON POST built from the
 * added parameters, sent with OkHttp; toObservableString emits the response body. */
package rxhttp;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RxHttpJsonParam {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String domain;
    private boolean assemblyEnabled = true;
    private OkHttpClient okClient;

    RxHttpJsonParam(String url) {
        this.url = url;
    }

    public RxHttpJsonParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public RxHttpJsonParam setDomainToStreamUrlIfAbsent() {
        return setDomainIfAbsent(RxHttp.streamDomain());
    }

    public RxHttpJsonParam setDomainToBizUrlIfAbsent() {
        return setDomainIfAbsent(RxHttp.bizDomain());
    }

    private RxHttpJsonParam setDomainIfAbsent(String domainUrl) {
        if (domain == null) {
            domain = domainUrl;
        }
        return this;
    }

    /** Off: the common parameters of RxHttpPlugins' assembly hook are not added. */
    public RxHttpJsonParam setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
        return this;
    }

    public RxHttpJsonParam setOkClient(OkHttpClient client) {
        okClient = client;
        return this;
    }

    String getUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = domain != null ? domain : RxHttp.defaultDomain();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base + url;
    }

    /** Sends the request on the io scheduler; a non-2xx answer ends in an IOException. */
    public Observable<String> toObservableString() {
        return Observable.fromCallable(() -> {
            try {
                return execute();
            } catch (Exception e) {
                throw e;
            } catch (Throwable t) {
                throw new IOException(t);
            }
        }).subscribeOn(Schedulers.io());
    }

    private String execute() throws Throwable {
        if (assemblyEnabled) {
            RxHttpPlugins.assemble(this);
        }
        RequestBody body = RequestBody.create(new Gson().toJson(params), JSON);
        Request request = new Request.Builder().url(getUrl()).post(body).build();
        OkHttpClient client = okClient != null ? okClient : RxHttpPlugins.getOkHttpClient();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            // A non-2xx status gives a plain IOException here, where RxHttp throws its
            // HttpStatusCodeException carrying the status code and body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return text;
        }
    }
}
