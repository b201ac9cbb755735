/*
 * Fills ForgetPwdActivity.signInWay from the launching intent's "type" int extra, keeping the
 * field's current value when that extra is missing, after looking up the SerializationService.
 */
package com.fenvanor.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPwdActivity substitute = (ForgetPwdActivity)target;
    substitute.signInWay = substitute.getIntent().getIntExtra("type", substitute.signInWay);
  }
}
