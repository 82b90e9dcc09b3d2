/*
 * A FrameLayout that builds one WebView filling itself, and loads entity-escaped HTML strings into
 * it after unescaping four entities.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 包着一个 WebView 的布局，用来显示文章的 HTML。
 */
public class WebViewWrapper extends FrameLayout {
    private WebView webView;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 数据里的标签写成实体（&lt;p&gt;），先还原成标签再加载。
     */
    public void loadhtml(String html) {
        // &amp; is replaced last, so it is undone only once: "&amp;lt;" ends as "&lt;", which
        // shows as a literal < rather than a tag.
        String text = html.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }
}
