/*
 * Builds a crash or log report and posts it as three form fields to ServerConfig.getSendCrashUrl.
 * The subject is the prefix plus LogUtil2 version info, and the content is one line of UserSession
 * identity values followed by the given body. The post runs synchronously inside send, so the
 * calling thread waits, and failures are only logged.
 */
package com.ixvoro.android.bexrunnerguoguo.request;

import com.ixvoro.android.androidlibs.common.util.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.http.HttpHelper;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.LogUtil2;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class MailLogSender {
    String subjectPrefix;
    /**
     * The single receiver address, JSON-encoded like the other fields.
     */
    String receiver = "crash-log@mailbox.example";
    String body;

    public MailLogSender(String subjectPrefix, String content) {
        this.subjectPrefix = subjectPrefix;
        this.body = content;
    }

    public MailLogSender(String content) {
        // Uses a fixed default subject prefix for crash reports.
        this("BexrunnerGuoguoCrashLog", content);
    }

    /**
     * 发送崩溃及日志邮件
     */
    public void send() {

        Request.Builder builder = new Request.Builder();
        builder.url(ServerConfig.getSendCrashUrl());

        StringBuilder content = new StringBuilder();
        // The identity header starts and ends with a newline, so it sits on its own line above the
        // body.
        content.append("\n").append("UserCode:").append(UserSession.getUserCode()).append(" ")
                .append("UserName:" + UserSession.getUserName() + " ")
                .append("SiteCode:" + UserSession.getSiteCode() + " ")
                .append("SiteName:" + UserSession.getSiteName() + " ")
                .append("SiteType:" + UserSession.getSiteType() + "\n");


        content.append(body);

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        //拼接版本信息
        formEncodingBuilder.add("subject", JsonUtil.toJson(subjectPrefix + " " + LogUtil2.getVersionInfo()));
        // Newlines become <br>: body "a\nb" gives content starting "<br>UserCode:", then
        // "...SiteType:x<br>a<br>b".
        formEncodingBuilder.add("content", JsonUtil.toJson(content.toString().replaceAll("\n", "<br>")));
        formEncodingBuilder.add("receivers", JsonUtil.toJson(receiver));

        HttpHelper.addAuthHeaders(builder).post(HttpHelper.buildDeviceInfoBody(formEncodingBuilder));

        // An IOException is caught and logged, so send never throws it to the caller. A non-2xx
        // reply only logs its status and body.
        try {
            Response response = HttpHelper.execute2(builder.build());
            if (null != response) {
                if (!response.isSuccessful()) {
                    LogUtils.warn(" status code :" + response.code() + "   response: " + response.body().string());
                }
            }
        } catch (IOException e) {
            LogUtils.warn("Send mail fail");
        }
    }
}
