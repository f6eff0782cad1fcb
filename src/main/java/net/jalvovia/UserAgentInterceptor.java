package net.jalvovia;

import c5.m_2;

import c6.b0_2;
import c6.e0_2;
import c6.f0_2;
import c6.u_2;
import c6.v_2;
import c6.w_2;

import d6.c_2;

import h6.g_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import m5.i_2;

public class UserAgentInterceptor implements w_2 {

    // The header value is fixed; the argument is not used.
    public UserAgentInterceptor(final String userAgent) {
    }

    /** Rebuilds the request with a fixed User-Agent header and passes it on. */
    @Override
    public f0_2 a(w_2.a_2 chain) throws IOException {
        final g_2 realChain = (g_2) chain;
        final b0_2 request = realChain.f;
        i_2.f(request, "request");
        new LinkedHashMap<>();
        final v_2 url = request.b;
        final String method = request.c;
        final e0_2 body = request.e;
        Map tags;
        if (request.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            final Map requestTags = request.f;
            i_2.e(requestTags, "$this$toMutableMap");
            tags = new LinkedHashMap<>(requestTags);
        }
        final u_2.a_2 headersBuilder = request.d.i();
        final u_2.b_2 headerChecks = u_2.h;
        headerChecks.a("User-Agent");
        headerChecks.b("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36",
                "User-Agent");
        headersBuilder.f("User-Agent");
        headersBuilder.c("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36");
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        final u_2 headers = headersBuilder.d();
        final byte[] emptyBytes = c_2.a;
        Map immutableTags;
        if (tags.isEmpty()) {
            immutableTags = m_2.b;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            i_2.b(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        return realChain.c(new b0_2(url, method, headers, body, immutableTags));
    }
}
