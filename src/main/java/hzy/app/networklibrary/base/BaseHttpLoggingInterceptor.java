/*
 * OkHttp interceptor that writes each call to a Logger as two messages: one before sending, and
 * one after the reply or the failure. The detail of each message follows Level. BASIC gives the
 * request and status lines, HEADERS adds headers, and BODY adds text bodies up to 1 MiB. NONE
 * passes the call through untouched. The level can be changed at any time and is read once per
 * call.
 */
package hzy.app.networklibrary.base;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络请求日志拦截器：按级别把请求和返回内容交给 Logger 输出
 */
public final class BaseHttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 文本内容最多记录的字节数，超出不记录内容 */
    private static final long MAX_BODY_LOG = 1024 * 1024;

    public enum Level {
        /** 不输出 */
        NONE,
        /** 请求行和返回行 */
        BASIC,
        /** 另加请求头和返回头 */
        HEADERS,
        /** 另加请求体和返回体 */
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile, so a level set on one thread is seen by calls running on OkHttp's threads. It
     * starts at NONE, so nothing is logged until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public BaseHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public BaseHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local, so one call's request and response logs use the same level even
        // if setLevel runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        StringBuilder sb = new StringBuilder();
        RequestBody requestBody = request.body();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        if (!logHeaders && requestBody != null) {
            sb.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        if (logHeaders) {
            if (requestBody != null && requestBody.contentType() != null) {
                sb.append("\nContent-Type: ").append(requestBody.contentType());
            }
            appendHeaders(sb, request.headers());
            if (logBody && requestBody != null) {
                // An unknown length of -1 also passes this limit, so such a text body is copied
                // into memory in full.
                if (isText(requestBody.contentType()) && requestBody.contentLength() <= MAX_BODY_LOG) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    sb.append('\n').append(buffer.readString(charsetOf(requestBody.contentType())));
                } else {
                    // Also reached for text bodies over MAX_BODY_LOG, with the same wording.
                    sb.append("\n(binary ").append(requestBody.contentLength()).append("-byte body omitted)");
                }
            }
            sb.append("\n--> END ").append(request.method());
        }
        logger.log(sb.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and rethrown, so the caller still sees the exception.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        StringBuilder rb = new StringBuilder();
        rb.append("<-- ").append(response.code());
        if (!response.message().isEmpty()) {
            rb.append(' ').append(response.message());
        }
        // Prints the URL of the request that produced this response, which can differ from the
        // first log line after a redirect.
        rb.append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(rb, response.headers());
            ResponseBody responseBody = response.body();
            if (logBody && responseBody != null) {
                MediaType contentType = responseBody.contentType();
                // Unlike the request side, a missing content type counts as text here.
                if (isText(contentType) || contentType == null) {
                    BufferedSource source = responseBody.source();
                    // request buffers up to MAX_BODY_LOG bytes without consuming them, and only
                    // the clone is read, so the caller still receives the whole body. A body of
                    // 1,048,575 bytes is printed, while one of 1,048,576 bytes or more is not.
                    source.request(MAX_BODY_LOG);
                    Buffer buffer = source.buffer();
                    if (buffer.size() < MAX_BODY_LOG) {
                        rb.append('\n').append(buffer.clone().readString(charsetOf(contentType)));
                    } else {
                        rb.append("\n(body over ").append(MAX_BODY_LOG).append(" bytes omitted)");
                    }
                } else {
                    rb.append("\n(binary body omitted)");
                }
            }
            rb.append("\n<-- END HTTP");
        }
        logger.log(rb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    /**
     * Text means type text, or a subtype containing json, xml, x-www-form-urlencoded, plain or
     * html. For example, application/problem+json counts, image/png does not, and a null type
     * never does.
     */
    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        String type = contentType.type();
        String subtype = contentType.subtype().toLowerCase();
        return "text".equals(type) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType contentType) {
        if (contentType == null) {
            return UTF8;
        }
        Charset charset = contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
