/*
 * Copies the "tab_store_data" list of store tabs from the target's Intent into its tabStoreData
 * field (null when the extra is absent). Same generated form as the other injectors.
 */
package com.fenvanor.mine.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.fenvanor.common.bean.TabStoreBean;

import java.util.ArrayList;

public class StoreInfoActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    StoreInfoActivity substitute = (StoreInfoActivity)target;
    substitute.tabStoreData = (ArrayList<TabStoreBean>) substitute.getIntent().getSerializableExtra("tab_store_data");
  }
}
