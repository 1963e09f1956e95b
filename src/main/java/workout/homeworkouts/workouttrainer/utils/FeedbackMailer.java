/*
 * Collects a crash log, if one exists in the app's storage path, and a device summary, then starts
 * a multi-attachment send intent carrying the user's message. The body is the message, a blank
 * line, a resource string and a parenthesised list of app version, model, OS release, screen size,
 * locale, time zone and text-to-speech settings. The intent first targets a mail app package
 * picked via EmailAppChecker and is resent without a package if no activity handles it.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;

import cn.dazhongtiyu.R;

import com.zj.lib.tts.TtsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackMailer {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void sendFeedbackEmail(Context context, String message) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        String storagePath = AdConfigUtils.getStoragePath(context);
        File crashFile = new File(storagePath + "/crash.log");
        // With no crash log the list stays empty, and the empty list is still attached as
        // EXTRA_STREAM.
        if (crashFile != null && crashFile.exists()) {
            // From API 23 (M) the log is shared as a content URI through the FileProvider
            // authority; earlier releases get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Uri uri = FileProvider.getUriForFile(context,
                        "workout.homeworkouts.workouttrainer.fileprovider", crashFile);
                uris.add(uri);
            } else {
                uris.add(Uri.fromFile(crashFile));
            }
        }

        // If the package lookup fails, version stays empty and the body reads "App " with no
        // version after it.
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = "v" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final StringBuffer sb = new StringBuffer();
        sb.append(message);
        sb.append("\n\n");
        sb.append(context.getString(R.string.feedback_mail_text));
        // Opens the parenthesised summary that line "):" closes, e.g. (App v<versionName>, Model
        // <model>, OS v<release>, Screen 1080x1920, en _ US, <zone>, engine … / …, lang …, select
        // … / …).
        sb.append("("
                + "App " + version);
        sb.append(", ");
        sb.append("Model " + Build.MODEL);
        sb.append(", ");
        sb.append("OS v" + Build.VERSION.RELEASE);
        sb.append(", ");
        sb.append("Screen ");
        sb.append(context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
        sb.append(", ");
        Locale locale = context.getResources().getConfiguration().locale;
        sb.append(locale.getLanguage() + " _ " + locale.getCountry());
        sb.append(", ");
        // Short standard-time name of the default zone, ignoring daylight saving.
        sb.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        sb.append(", ");

        String engine = " ";
        String language = " ";
        // The engine is queried right after construction with no init listener; if a query throws
        // an Exception or Error, engine and language keep their single-space defaults, and
        // shutdown runs either way.
        final TextToSpeech tts = new TextToSpeech(context, null);
        if (tts != null) {
            try {
                engine = tts.getDefaultEngine();
                language = tts.getDefaultLanguage().toString();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            tts.shutdown();
        }

        sb.append("engine " + engine + " / " + language);
        sb.append(", ");

        sb.append("lang " + TtsConfig.getLanguage(context));
        sb.append(", ");

        sb.append("select " + TtsConfig.getSelectedEngine(context) + " / "
                + TtsConfig.getSelectedLanguage(context));

        sb.append("):");
        System.out.println(sb.toString());

        // The outer catch silently drops any other exception from building or starting either
        // intent.
        try {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Targets the package of the first app the checker finds, trying the first check
                // and then the second; if neither reports true, no package is set.
                boolean isGmail = EmailAppChecker.getInstance().isGmailInstalled(context);
                if (isGmail) {
                    shareIntent.setPackage("com.google.android.gm");
                } else {
                    boolean isEmailApp = EmailAppChecker.getInstance().isEmailAppInstalled(context);
                    if (isEmailApp) {
                        shareIntent.setPackage("com.android.email");
                    }
                }
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("application/octet-stream");
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_title));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    context.startActivity(shareIntent);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
