/*
 * Uses Robolectric shadows to check three things: choosing the privacy-policy menu item loads the
 * policy page into the activity's WebView under a progress dialog, a load error shows a toast of
 * "Error:" followed by the error description, and finishing the page closes the dialog.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrivacyPolicyTest extends AppTest {

    @Test
    public void thePolicyLoadsUnderAProgressDialogAndAnErrorShowsAToast() {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.nav_privacy_policy);
        idle();
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://www.wallpaper-app.example/p/privacy-policy-samsung-galaxy-note21.html", url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The shadow only records the loaded URL, so the client callbacks are called by hand; -2
        // is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("Error:net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(progress.isShowing());
    }
}
