package com.veldalio.so.basecomponent.network.interceptor;

import com.veldalio.so.basecomponent.util.StringUtils;

import d.ac;
import d.ad;
import d.ae;
import d.af;
import d.w;
import d.x;

import e.c_2;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 拦截后，打印请求信息和返回信息,用于debug
 * 在build之前添加addInterceptor(new LoggingInterceptor())
 */
public class LoggingInterceptor implements w {
    public String tag = "okHttp";
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public ae a(w.a_2 chain) throws IOException {
        ac request = chain.a();

        long startTime = System.currentTimeMillis();
        ae response =  chain.a(chain.a());
        long endTime = System.currentTimeMillis();
        // The duration covers only the network call, not the logging below.
        long duration = endTime - startTime;

        x contentType;
        String content;

        contentType = response.h().contentType();
        // string() consumes the response body, so a new body is built from content before
        // returning.
        content = response.h().string();

        String method = request.b();
        String url = request.a().toString();
        ad requestBody = request.d();
        StringBuilder msg = new StringBuilder();
        String requsestBodyContent = null;
        if (requestBody != null) {
            // The request body is written into a separate buffer only to log it.
            c_2 buffer = new c_2();
            requestBody.writeTo(buffer);
            Charset cs;
            x mediaType = requestBody.contentType();
            // The body's declared charset is used, with UTF-8 when the body has no content type.
            cs = mediaType != null ? mediaType.a(charset) : charset;
            requsestBodyContent = buffer.a(cs);
            if (requsestBodyContent != null) {
                // Form bodies print one parameter per line, e.g. "a=1&b=2" becomes "\na=1\nb=2\n".
                // Decoding runs after splitting, so an encoded %26 inside a value never causes a
                // split.
                if (requsestBodyContent.contains("&")) {
                    StringBuilder formatStr = new StringBuilder();
                    String[] formatsStr = requsestBodyContent.split("&");
                    formatStr.append("\n");
                    for (String str : formatsStr) {
                        formatStr.append(str).append("\n");
                    }
                    requsestBodyContent = formatStr.toString();
                }
                requsestBodyContent = URLDecoder.decode(requsestBodyContent, "UTF-8");
                // Only bodies that contain '{' go through JSON formatting.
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
                    .append(request.c())
                    .append("请求参数: \n")
                    .append(requsestBodyContent);
            com.d.a.j.b(msg.toString(), new Object[0]);
        } else {
            // A request without a body logs the same header block with an empty parameter section.
            msg
                    .append("发送请求:\nmethod：")
                    .append(method)
                    .append("\nurl：")
                    .append(url)
                    .append("\n请求头：")
                    .append(request.c())
                    .append("请求参数: ");
            com.d.a.j.b(msg.toString(), new Object[0]);
        }
        msg = new StringBuilder();
        String formattedContent = StringUtils.formatJson(StringUtils.unescapeUnicode(content));
        msg
                .append("收到响应: ")
                .append("code:")
                .append(response.c())
                .append("\n")
                .append("请求url：")
                .append(response.a().a())
                .append("\n")
                .append("Response: ")
                .append(formattedContent)
        .append("\n耗时：")
                .append(duration)
                .append("毫秒");
        com.d.a.j.b(msg.toString(), new Object[0]);

        // The rebuilt body keeps the original content type and the text already read, so later
        // consumers can still read the response.
        return response.i()
                .a(af.create(contentType, content))
                .a();
    }
}
