package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Stand-in for the MarkdownView library (not served by any registry here): a WebView that renders
 * markdown to HTML with commonmark and shows it.
 */
public class MarkdownView extends WebView {

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkDownText(String markdown) {
        String html = HtmlRenderer.builder().build()
                .render(Parser.builder().build().parse(markdown == null ? "" : markdown));
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
