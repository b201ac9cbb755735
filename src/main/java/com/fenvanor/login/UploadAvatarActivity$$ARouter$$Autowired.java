/*
 * Casts the target to UploadAvatarActivity and copies the filterType intent extra into its field.
 * When the extra is absent, the field keeps its current value.
 */
package com.fenvanor.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class UploadAvatarActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UploadAvatarActivity activity = (UploadAvatarActivity)target;
         activity.filterType = activity.getIntent().getIntExtra("filterType", activity.filterType);
    }
}
