/*
 * Copies the route extras into GroupMemberActivity's injected fields, keeping each field's current
 * value whenever its extra is absent.
 */
package com.fenvanor.chat.group.act;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class GroupMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupMemberActivity substitute = (GroupMemberActivity)target;
    // The extras bundle is read only when it exists. A null id is only logged, and injection
    // carries on to the remaining fields.
    substitute.serverGroupId = substitute.getIntent().getExtras() == null ? substitute.serverGroupId : substitute.getIntent().getExtras().getString("server_group_id", substitute.serverGroupId);
    if (null == substitute.serverGroupId) {
      Log.e("ARouter::", "The field 'groupId' is null, in class '" + GroupMemberActivity.class.getName() + "!");
    }
    // Without these extras, groupIdentity stays at its default of 0 and shieldMyself stays false.
    substitute.groupIdentity = substitute.getIntent().getIntExtra("group_identity", substitute.groupIdentity);
    substitute.shieldMyself = substitute.getIntent().getBooleanExtra("shield_myself", substitute.shieldMyself);
  }
}
