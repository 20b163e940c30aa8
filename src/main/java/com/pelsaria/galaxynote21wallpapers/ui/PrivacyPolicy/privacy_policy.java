/*
 * Displays a fixed privacy-policy web page inside a WebView. A modal progress dialog covers the
 * page from the moment loading starts until the WebViewClient reports that the page has finished.
 * startWebView configures the WebView's settings, shows the dialog and installs the client before
 * it calls loadUrl, so every callback is in place for the first load. Load errors appear as a
 * short toast with the error description.
 */
package com.pelsaria.galaxynote21wallpapers.ui.PrivacyPolicy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelsaria.galaxynote21wallpapers.R;

public class privacy_policy extends Fragment {

    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view=inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        webView = view.findViewById(R.id.webView);
        // The address is fixed, so this fragment always opens the same page.
        startWebView("https://www.wallpaper-app.example/p/privacy-policy-samsung-galaxy-note21.html");



        return view;
    }

    private void startWebView(String url) {


        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on so that scripts on the page can run.
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport combined with overview mode (the next line) zooms the page out to fit the
        // screen width. The built-in zoom controls set above let the user zoom back in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Privacy Policy");
        // A touch outside the dialog cannot close it, so onPageFinished is normally what removes
        // it.
        progressDialog.setCanceledOnTouchOutside(false);

        //Progress bar
        progressDialog.setMessage("Loading...");
        // The dialog is shown before loadUrl, so it is already visible when the first callbacks
        // arrive.
        progressDialog.show();

        //Webview
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            //Showing progress dialog and hiding only when page is finished loading
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires for each later page the user opens, after the dialog
                // is already gone. The isShowing check keeps those calls from dismissing it again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            //Catching webview error
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The toast shows only the description the WebView reports; the error code and
                // failing URL are not displayed.
                Toast.makeText(getContext(), "Error:" + description,
                        Toast.LENGTH_SHORT).show();
            }


        });

        webView.loadUrl(url);
    }
}
