/*
 * Shows a web page in a WebView. onCreate takes the URL from the intent's "URL" extra, falling
 * back to a fixed address when it is missing or empty. initWebView then enables JavaScript, loads
 * the page and moves the progress bar with the load. The back key steps through the WebView's
 * history before closing the screen, and onPause pauses the WebView.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratato.R;

public class MaWebActivity extends MaBaseActivity {

	private WebView m_webView;
	private String m_strUrl = null;
	private CustomViewCallback m_customViewCallback;
	/**
	 * Set true in onCreate; DefaultWebChromeClient clears it once a page reports 100% progress.
	 */
	private boolean m_bIsNeedRefresh;
	private AnimationDrawable m_animLoad;
	private ImageView m_ivLoadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ma_website);
		m_strUrl = getIntent().getStringExtra("URL");
		if (m_strUrl == null || m_strUrl.equals("")) {
			m_strUrl = "https://shop.example";
		}
		m_bIsNeedRefresh = true;
		Button buttonBack;
		buttonBack = (Button)findViewById(R.id.btn_back);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
		}	});
		initWebView();
	}
	
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After going back it returns true so the key is consumed; with no history it finishes and
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if (m_webView.canGoBack()) {
				m_webView.goBack();
			} else {
				finish();
				return false;
			}
			return true;
		}else{
			return false;
		}
	}

	private void initWebView() {
		m_webView = (WebView) findViewById(R.id.webView);
		final ProgressBar progressBar =  (ProgressBar) findViewById(R.id.progressBar1);  
		WebSettings webSettings = m_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		m_webView.loadUrl(m_strUrl);
		m_webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// At 100% the bar is hidden, and nothing here makes it visible again for later
				// loads.
				if(progressBar.getProgress() == 100){
					progressBar.setVisibility(View.GONE);
				}
			}
			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void LoadUrl() {
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		m_webView.setWebChromeClient(new DefaultWebChromeClient());
		m_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.loadUrl(m_strUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_webView.onPause();
	}

	/**
	 * Its empty overrides leave fullscreen custom views unhandled; it only records load completion
	 * in m_bIsNeedRefresh.
	 */
	private class DefaultWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
		}

		@Override
		public void onHideCustomView() {

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (newProgress == 100) {
				m_bIsNeedRefresh = false;
			}
		}
	};

}
