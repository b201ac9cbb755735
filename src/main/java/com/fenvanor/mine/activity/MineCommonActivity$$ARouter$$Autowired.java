/*
 * Copies the "type" int extra from the target's Intent into its type field, keeping the field's
 * current value (-1) when the extra is absent. Same generated form as the other injectors.
 */
package com.fenvanor.mine.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class MineCommonActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MineCommonActivity substitute = (MineCommonActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
