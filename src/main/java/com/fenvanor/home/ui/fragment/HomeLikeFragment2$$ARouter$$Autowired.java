/*
 * Copies the tab_type fragment argument into HomeLikeFragment2.tabType, keeping the field's
 * initial value when the key is absent.
 */
package com.fenvanor.home.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class HomeLikeFragment2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeLikeFragment2 substitute = (HomeLikeFragment2)target;
    // getArguments() must be non-null here, or this line throws.
    substitute.tabType = substitute.getArguments().getInt("tab_type", substitute.tabType);
  }
}
