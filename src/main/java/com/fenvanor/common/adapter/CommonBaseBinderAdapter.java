/*
 * A list adapter that shows beans of several classes, each drawn by the item binder registered
 * for its class (addItemBinder), with the load-more footer available through getLoadMoreModule.
 */
package com.fenvanor.common.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class CommonBaseBinderAdapter extends BaseBinderAdapter implements LoadMoreModule {
}
