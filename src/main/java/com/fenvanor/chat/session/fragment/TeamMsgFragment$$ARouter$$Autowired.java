/*
 * Copies the route arguments into TeamMsgFragment's injected fields, the same ones as
 * MsgFragment's.
 */
package com.fenvanor.chat.session.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeamMsgFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MsgFragment$$ARouter$$Autowired.injectInto((TeamMsgFragment) target);
  }
}
