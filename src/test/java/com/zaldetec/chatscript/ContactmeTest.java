/*
 * Checks both links on the about screen. Each label is the app name plus the page name inside 《》,
 * and a tap opens WebviewActivity with that title and the matching bundled asset URL.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldetec.chatscript.view.main.activity.WebviewActivity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactmeTest {
    @Test
    public void linksOpenThePolicyPages() {
        ContactmeActivity about = Stub.launch(ContactmeActivity.class);
        // The three arrays line up by index: i = 0 pairs R.id.policy with 隐私政策 and privacy.html,
        // and i = 1 pairs R.id.privacyPolicy with 服务条款 and user.html.
        int[] links = {R.id.policy, R.id.privacyPolicy};
        String[] names = {"隐私政策", "服务条款"};
        String[] urls = {"file:///android_asset/privacy.html", "file:///android_asset/user.html"};
        for (int i = 0; i < 2; i++) {
            String title = about.getString(R.string.app_name) + names[i];
            assertEquals("《" + title + "》", ((TextView) about.findViewById(links[i])).getText().toString());
            Stub.click(about, links[i]);
            Intent intent = Stub.nextStarted(about);
            assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
            WebviewActivity page = Stub.launch(WebviewActivity.class, intent);
            assertEquals(title, ((TextView) page.findViewById(R.id.titletext)).getText().toString());
            // The shadow keeps the URL of the last loadUrl call, which has to be the asset page.
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
