/*
 * Turns a WebView download request into a DownloadManager job saved in the public Downloads
 * folder. It derives a file name from the URL, the Content-Disposition header and the MIME type,
 * and strips path characters from it. It copies the page's cookies and user agent, so the server
 * sees the same session, and shows a toast for the queued download. Any failure while building or
 * enqueueing the request is reported in a toast instead of being thrown.
 */
package web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.madaa.app.MainActivity;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Context context = activity;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            String guessFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            try {
                // If this decode throws, the undecoded guess is kept and the name in the header is
                // not tried.
                guessFileName = URLDecoder.decode(guessFileName, "UTF-8");
                if (contentDisposition != null && contentDisposition.contains("filename*=")) {
                    // Prefer the UTF-8 encoded file name from the Content-Disposition header
                    Matcher matcher = Pattern.compile("filename\\*=utf-8''([^;]+)", Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
                    if (matcher.find()) {
                        String decode = URLDecoder.decode(matcher.group(1), "UTF-8");
                        // An empty decoded name leaves the guessed name in place.
                        if (!(decode == null || decode.length() == 0)) {
                            guessFileName = decode;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing separators keeps the result a single entry directly inside Downloads; for
            // example, "a/b:c.txt" becomes "abc.txt".
            String fileName = guessFileName.replace(":", "");
            fileName = fileName.replace("/", "");
            fileName = fileName.replace("\\", "");
            // The WebView's cookies for this URL go with the request, so a download behind a login
            // uses the same session.
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            // The notification shows during the download and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(context.getApplicationContext(), "Downloading: " + fileName, Toast.LENGTH_LONG).show();
        } catch (Exception e2) {
            Toast.makeText(context.getApplicationContext(), "Download Failed: " + e2.getMessage(), Toast.LENGTH_LONG).show();
            e2.printStackTrace();
        }
    }
}
