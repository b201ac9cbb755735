/*
 * Copies the route extras into MsgActivity's injected fields, keeping each field's current value
 * whenever its extra is absent.
 */
package com.fenvanor.chat.session;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MsgActivity substitute = (MsgActivity)target;
    // With no extras bundle at all, or no session_id in it, sessionId keeps its current value.
    substitute.sessionId = substitute.getIntent().getExtras() == null ? substitute.sessionId : substitute.getIntent().getExtras().getString("session_id", substitute.sessionId);
    // A missing id is only logged here; MsgActivity.initView finishes the page when sessionId is
    // still null.
    if (null == substitute.sessionId) {
      Log.e("ARouter::", "The field 'sessionId' is null, in class '" + MsgActivity.class.getName() + "!");
    }
    // Absent int and boolean extras keep the field's value, so sessionType stays 0 without an
    // extra, which initView treats as a one-to-one chat.
    substitute.sessionType = substitute.getIntent().getIntExtra("session_type", substitute.sessionType);
    substitute.unreadCount = substitute.getIntent().getIntExtra("msg_unread_count", substitute.unreadCount);
    substitute.firstChat = substitute.getIntent().getBooleanExtra("msg_first_chat", substitute.firstChat);
    // Assigned without a default: an absent extra leaves message null.
    substitute.message = (java.io.Serializable) substitute.getIntent().getSerializableExtra("message");
  }
}
