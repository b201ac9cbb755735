/*
 * Copies the "Detail_userId" intent extra into UserDetailInfoActivity.userId when ARouter.inject
 * runs in initView.
 */
package com.fenvanor.home.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserDetailInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailInfoActivity substitute = (UserDetailInfoActivity) target;
    // When there are no extras or the key is absent, the existing userId is kept.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("Detail_userId",
        substitute.userId);
  }
}
