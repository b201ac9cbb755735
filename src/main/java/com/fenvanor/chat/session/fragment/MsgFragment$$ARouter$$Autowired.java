/*
 * Copies the route arguments into MsgFragment's injected fields (session id and type, unread
 * count, first-chat flag, the message to show), keeping each field's current value whenever its
 * argument is absent.
 */
package com.fenvanor.chat.session.fragment;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MsgFragment substitute = (MsgFragment)target;
    // The injection lives in injectInto so TeamMsgFragment's injector can reuse it for the same
    // arguments.
    injectInto(substitute);
  }

  static void injectInto(MsgFragment substitute) {
    Bundle args = substitute.getArguments();
    // Without an arguments bundle every field keeps its value and nothing is logged.
    if (args == null) return;
    substitute.sessionId = args.getString("session_id", substitute.sessionId);
    if (null == substitute.sessionId) {
      Log.e("ARouter::", "The field 'sessionId' is null, in class '" + MsgFragment.class.getName() + "!");
    }
    substitute.unreadCount = args.getInt("msg_unread_count", substitute.unreadCount);
    // Read only when the key exists, since the enum is stored as a Serializable (MsgActivity puts
    // Team or P2P); a present key holding null sets the field to null and the check below logs it.
    if (args.containsKey("session_type")) substitute.sessionType = (SessionTypeEnum) args.getSerializable("session_type");
    if (null == substitute.sessionType) {
      Log.e("ARouter::", "The field 'sessionType' is null, in class '" + MsgFragment.class.getName() + "!");
    }
    substitute.firstChat = args.getBoolean("msg_first_chat", substitute.firstChat);
    // Same rule as session_type; MsgActivity only adds this key when it has a message, so an
    // absent key keeps the field's value.
    if (args.containsKey("message")) substitute.message = (IMMessage) args.getSerializable("message");
  }
}
