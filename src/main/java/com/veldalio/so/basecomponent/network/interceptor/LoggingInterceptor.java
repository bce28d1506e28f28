/*
 * Times each call, then logs the request and the response through Logger.e before returning a
 * response. The request is logged only after the response has arrived. A request body containing &
 * is split into one pair per line. Request bodies are then URL-decoded and JSON-formatted when
 * they contain a brace. The response body is read whole, its Unicode escapes are turned into
 * characters and the text is JSON-formatted for the log.
 */
package com.veldalio.so.basecomponent.network.interceptor;

import com.veldalio.so.basecomponent.util.StringUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 拦截后，打印请求信息和返回信息,用于debug
 * 在build之前添加addInterceptor(new LoggingInterceptor())
 */
public class LoggingInterceptor implements Interceptor {
    public String tag = "okHttp";
    /**
     * Used for request bodies whose content type names no charset, or that have no content type.
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long startTime = System.currentTimeMillis();
        // duration covers everything downstream of this interceptor, in milliseconds, but not
        // reading the response body, which happens after endTime is taken.
        Response response =  chain.proceed(chain.request());
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        MediaType contentType;
        String content;

        contentType = response.body().contentType();
        // string() reads the whole body into memory and closes it, so it cannot be read again;
        // that is why a new body is built from content before returning.
        content = response.body().string();

        String method = request.method();
        String url = request.url().toString();
        RequestBody requestBody = request.body();
        StringBuilder msg = new StringBuilder();
        String requsestBodyContent = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is written again into an in-memory buffer only so it can be read as text.
            requestBody.writeTo(buffer);
            Charset cs;
            MediaType mediaType = requestBody.contentType();
            cs = mediaType != null ? mediaType.charset(charset) : charset;
            requsestBodyContent = buffer.readString(cs);
            if (requsestBodyContent != null) {
                // e.g. a=1&b=2 becomes a line break, a=1, a line break, b=2, and a line break
                // before decoding.
                if (requsestBodyContent.contains("&")) {
                    StringBuilder formatStr = new StringBuilder();
                    String[] formatsStr = requsestBodyContent.split("&");
                    formatStr.append("\n");
                    for (String str : formatsStr) {
                        formatStr.append(str).append("\n");
                    }
                    requsestBodyContent = formatStr.toString();
                }
                try {
                    // Decoding after the split means an encoded %26 inside a value does not start
                    // a new line; plus signs become spaces.
                    requsestBodyContent = URLDecoder.decode(requsestBodyContent, "UTF-8");
                } catch (IllegalArgumentException e) {
                    // Text that is not valid URL encoding is logged as it is.
                }
                // Any brace, even one inside a form value, sends the whole text to formatJson.
                if (requsestBodyContent.contains("{")) {
                    requsestBodyContent = StringUtils.formatJson(requsestBodyContent);
                }
            }
            msg
                    .append("发送请求:\nmethod：")
                    .append(method)
                    .append("\nurl：")
                    .append(url)
                    .append("\n请求头：")
                    .append(request.headers())
                    .append("请求参数: \n")
                    .append(requsestBodyContent);
            com.orhanobut.logger.Logger.e(msg.toString());
        } else {
            // Without a body, the log ends with an empty parameter label after the headers.
            msg
                    .append("发送请求:\nmethod：")
                    .append(method)
                    .append("\nurl：")
                    .append(url)
                    .append("\n请求头：")
                    .append(request.headers())
                    .append("请求参数: ");
            com.orhanobut.logger.Logger.e(msg.toString());
        }
        msg = new StringBuilder();
        // Unicode escape sequences in the response are turned into characters before formatting,
        // so text in any script shows readably in the log.
        String formattedContent = StringUtils.formatJson(StringUtils.unescapeUnicode(content));
        msg
                .append("收到响应: ")
                .append("code:")
                .append(response.code())
                .append("\n")
                .append("请求url：")
                .append(response.request().url())
                .append("\n")
                .append("Response: ")
                .append(formattedContent)
        .append("\n耗时：")
                .append(duration)
                .append("毫秒");
        com.orhanobut.logger.Logger.e(msg.toString());

        // The returned response carries a fresh body built from the same content type and text, so
        // callers further up can still read it.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build();
    }
}
