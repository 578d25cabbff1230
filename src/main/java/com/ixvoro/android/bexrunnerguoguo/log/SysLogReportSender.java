/*
 * ACRA report sender that turns a crash report into text and passes it on. send builds the text
 * with buildReportText, mails it when AppPreferences allows, and then writes it to both log
 * utilities. Any exception during this is caught and logged, so a failing mail never propagates
 * back into ACRA.
 */
package com.ixvoro.android.bexrunnerguoguo.log;

import android.content.Context;

import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.request.MailLogSender;
import com.ixvoro.android.bexrunnerguoguo.util.LogUtil2;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class SysLogReportSender implements ReportSender {

    private final Context context;

    public SysLogReportSender(Context context) {

        this.context = context;
    }

    @Override
    public void send(Context context, CrashReportData errorContent) throws
            ReportSenderException {
        try {
            String report = buildReportText(errorContent);

            // Mailing depends on the preference, but the trace and LogUtil2 output below happen
            // either way.
            if (AppPreferences.canSendMail()) {
                MailLogSender mailSender = new MailLogSender(report);
                mailSender.send();
            }

            LogUtils.trace("SysLogReportSender", "send", report);

            LogUtil2.log(report);

        } catch (Exception e) {
            LogUtils.errorWithTrace("SysLogReportSender", "send catch", "catch exception", e);
            LogUtil2.logException(e);
        }
    }

    private String buildReportText(CrashReportData errorContent) {
        // Uses the fields configured in ACRA; an empty configuration falls back to ACRA's default
        // mail report fields.
        ReportField[] fields = ACRA.getConfig().customReportContent();
        if (fields.length == 0) {
            fields = ACRAConstants.DEFAULT_MAIL_REPORT_FIELDS;
        }

        final StringBuilder builder = new StringBuilder();
        // The stack trace goes first, wrapped in a red font tag. No newline follows the closing
        // tag, so the first field's NAME=value text starts on the same line.
        builder.append('\n').append("<font color = \"red\">")
                .append(errorContent.get(ReportField.STACK_TRACE))
                .append("</font>");
        for (ReportField field : fields) {
            // STACK_TRACE is skipped here because it was already written above. Each other field
            // becomes one NAME=value line, for example ANDROID_VERSION=value followed by a
            // newline.
            if (field != ReportField.STACK_TRACE) {
                builder.append(field.toString()).append('=');
                builder.append(errorContent.get(field));
                builder.append('\n');
            }
        }
        return builder.toString();
    }
}
