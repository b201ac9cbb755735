/*
 * Copies the "mine_type" int extra from the target's Intent into its recordType field, keeping the
 * field's current value when the extra is absent. target must be a BillingListActivity, or the
 * cast throws.
 */
package com.fenvanor.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BillingListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BillingListActivity substitute = (BillingListActivity)target;
    substitute.recordType = substitute.getIntent().getIntExtra("mine_type", substitute.recordType);
  }
}
