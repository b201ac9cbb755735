/*
 * Copies the "main_page" and "tab_page" int extras from the target's Intent into its
 * mainPageIndex and tabPageIndex fields, keeping a field's value when its extra is absent.
 */
package com.qs.fenvanor.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.mainPageIndex = substitute.getIntent().getIntExtra("main_page", substitute.mainPageIndex);
    substitute.tabPageIndex = substitute.getIntent().getIntExtra("tab_page", substitute.tabPageIndex);
  }
}
