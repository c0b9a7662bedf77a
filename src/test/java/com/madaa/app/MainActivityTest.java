/*
 * Robolectric tests that build a real MainActivity, so onCreate has already run, and then drive
 * its collaborators by hand. Each test takes the shadow WebView, its AppWebViewClient and the
 * ConnectivityManager. It calls client, chrome, download and network callbacks directly and checks
 * visibility, loaded URLs, started intents, download requests and toasts. request() makes fake
 * page requests, and networkCallback() fetches the one callback the activity registered.
 */
package com.madaa.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import web.AppWebViewClient;
import web.DownloadStartListener;
import web.FullscreenChromeClient;
import web.NetworkStateCallback;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ShadowWebView web;
    AppWebViewClient client;
    ConnectivityManager connectivity;
    View errorLayout;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the app URL is loaded and the network callback
        // is registered before every test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(activity.webView);
        client = (AppWebViewClient) web.getWebViewClient();
        connectivity = activity.getSystemService(ConnectivityManager.class);
        errorLayout = activity.findViewById(R.id.error_layout);
    }

    /**
     * Supplies only the URL and the main-frame flag that the client inspects; the other members
     * return fixed values and the headers are null.
     */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    NetworkStateCallback networkCallback() {
        // Takes the first registered callback; the start test checks that exactly one is
        // registered.
        return (NetworkStateCallback) shadowOf(connectivity).getNetworkCallbacks().iterator().next();
    }

    @Test
    public void startLoadsAppUrlAndJoinsTheParts() throws Exception {
        assertEquals(activity.getString(R.string.app_url), web.getLastLoadedUrl());
        assertTrue(web.getWebChromeClient() instanceof FullscreenChromeClient);
        assertTrue(web.getDownloadListener() instanceof DownloadStartListener);
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertTrue(networkCallback() instanceof NetworkStateCallback);
        // A pull reaches the listener that SwipeRefreshLayout holds
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        // A single reload proves that the registered listener is the activity's onRefresh.
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void webLinksLoadWithTokenAndOtherSchemesGoToOtherApps() {
        // A return of true with the URL loaded shows that the client loads https links in the
        // WebView itself, here adding the token header.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.com/a", true)));
        assertEquals("https://example.com/a", web.getLastLoadedUrl());
        assertEquals("YOUR_APP_TOKEN", web.getLastAdditionalHttpHeaders().get("X-App-Token"));
        // Other sites, and the app's own over plain http, get no token
        for (String url : Arrays.asList("https://other.example.org/a", "http://example.com/a")) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(url, true)));
            assertEquals(url, web.getLastLoadedUrl());
            assertNull(web.getLastAdditionalHttpHeaders().get("X-App-Token"));
        }

        // Non-web schemes leave as an ACTION_VIEW intent, and the last loaded URL stays the
        // earlier http one, so the WebView never loaded the mailto link.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("mailto:a@example.com", true)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:a@example.com", intent.getDataString());
        assertEquals("http://example.com/a", web.getLastLoadedUrl());
    }

    @Test
    public void pageStartShowsProgressAndFinishHidesItAndStopsRefresh() {
        client.onPageStarted(activity.webView, "https://example.com/", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Refreshing is switched on between start and finish so that the finish handler can be
        // seen clearing it.
        activity.swipeRefreshLayout.setRefreshing(true);
        client.onPageFinished(activity.webView, "https://example.com/");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void onlyMainFrameErrorShowsErrorPage() {
        // The error argument is null, so the client's choice rests only on isForMainFrame; a
        // failed sub-resource keeps the page.
        client.onReceivedError(activity.webView, request("https://example.com/ad.js", false), null);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, errorLayout.getVisibility());

        client.onReceivedError(activity.webView, request("https://example.com/", true), null);
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
    }

    @Test
    public void networkSwitchesCacheModeAndLeavesErrorPage() {
        NetworkStateCallback callback = networkCallback();
        // Losing the network switches to cache-first loading, and regaining it restores the
        // default mode, without a reload while no error page is up.
        callback.onLost(null);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, activity.webView.getSettings().getCacheMode());
        callback.onAvailable(null);
        assertEquals(WebSettings.LOAD_DEFAULT, activity.webView.getSettings().getCacheMode());
        assertEquals(0, web.getReloadInvocations());

        // With the error page up, regaining the network hides it, shows the WebView and reloads
        // exactly once.
        client.onReceivedError(activity.webView, request("https://example.com/", true), null);
        callback.onAvailable(null);
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void vpnNoticeReplacesWebViewWhileVpnIsActive() {
        View vpnLayout = activity.findViewById(R.id.vpn_layout);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The capabilities are also set on the active network, because updateConnectivity reads
        // them from ConnectivityManager rather than from the callback argument.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        networkCallback().onCapabilitiesChanged(null, capabilities);
        assertEquals(View.VISIBLE, vpnLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        // The WebView is paused while the VPN notice covers it and is resumed once the VPN
        // transport is gone.
        assertTrue(web.wasOnPauseCalled());

        shadowOf(capabilities).removeTransportType(NetworkCapabilities.TRANSPORT_VPN);
        networkCallback().onCapabilitiesChanged(null, capabilities);
        assertEquals(View.GONE, vpnLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertTrue(web.wasOnResumeCalled());
    }

    @Test
    public void downloadIsEnqueuedWithCleanNameAndHeaders() {
        String url = "https://example.com/files/report.pdf";
        CookieManager.getInstance().setCookie(url, "sid=1");
        // The percent-encoded filename decodes to "a:b/c\d.pdf"; the expected title "abcd.pdf"
        // shows that the colon, slash and backslash are removed.
        web.getDownloadListener().onDownloadStart(url, "TestAgent", "attachment; filename*=UTF-8''a%3Ab%2Fc%5Cd.pdf", "application/pdf", 10);

        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("abcd.pdf", request.getTitle());
        // The file goes to the public Download folder under the cleaned name.
        assertTrue(request.getDestination().getPath().endsWith("/Download/abcd.pdf"));
        // The request carries the cookie stored for the URL and the user agent passed to
        // onDownloadStart.
        assertTrue(request.getRequestHeaders().contains(Pair.create("Cookie", "sid=1")));
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "TestAgent")));
        assertEquals("Downloading: abcd.pdf", ShadowToast.getTextOfLatestToast());

        // DownloadManager requests accept only http and https URIs, so the ftp link adds no
        // request and shows a failure toast instead.
        web.getDownloadListener().onDownloadStart("ftp://example.com/a.zip", "TestAgent", null, "application/zip", 10);
        assertEquals(1, downloads.getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Failed: "));
    }

    /**
     * Records the name when hidden, so the tests can check which views were hidden and in what
     * order.
     */
    static WebChromeClient.CustomViewCallback callback(final List<String> hidden, final String name) {
        return new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden.add(name); }
        };
    }

    @Test
    public void fullscreenVideoShowsHidesAndRefusesASecondView() {
        WebChromeClient chrome = web.getWebChromeClient();
        List<String> hidden = new ArrayList<String>();
        View video = new View(activity);
        chrome.onShowCustomView(video, callback(hidden, "first"));
        assertSame(video, activity.fullscreenContainer.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A second custom view is refused at once: its callback fires immediately and the
        // container keeps only the first view.
        chrome.onShowCustomView(new View(activity), callback(hidden, "second"));
        assertEquals(Arrays.asList("second"), hidden);
        assertEquals(1, activity.fullscreenContainer.getChildCount());

        // Hiding calls the first view's callback, empties the container, clears customView and
        // returns the orientation to unspecified.
        chrome.onHideCustomView();
        assertEquals(Arrays.asList("second", "first"), hidden);
        assertEquals(0, activity.fullscreenContainer.getChildCount());
        assertNull(activity.customView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
