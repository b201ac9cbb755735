/*
 * Copies three string extras from the launching intent into a WebViewActivity's fields when
 * ARouter injects it. The keys are webview_url, webview_text and toUserId. A field keeps its
 * current value when the intent has no extras bundle or the bundle lacks that key.
 */
package com.fenvanor.home.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is resolved on every inject call, before any field is read.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.webViewUrl = substitute.getIntent().getExtras() == null ? substitute.webViewUrl : substitute.getIntent().getExtras().getString("webview_url", substitute.webViewUrl);
    substitute.webText = substitute.getIntent().getExtras() == null ? substitute.webText : substitute.getIntent().getExtras().getString("webview_text", substitute.webText);
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("toUserId", substitute.userId);
  }
}
