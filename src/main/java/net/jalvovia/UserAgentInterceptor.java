package net.jalvovia;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    // The header value is fixed; the argument is not used.
    public UserAgentInterceptor(final String userAgent) {
    }

    /** Rebuilds the request with a fixed User-Agent header and passes it on. */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl url = request.url();
        final Headers.Builder headersBuilder = request.headers().newBuilder();
        headersBuilder.removeAll("User-Agent");
        headersBuilder.add("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36");
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        final Headers headers = headersBuilder.build();
        return chain.proceed(request.newBuilder().headers(headers).build());
    }
}
