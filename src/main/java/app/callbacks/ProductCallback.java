package app.callbacks;

import com.fenvanor.common.bean.ProductBean;

/**
 * Interface for product callback.
 *
 */
public interface ProductCallback {
    /**
     * Called when a product is selected.
     *
     * @param productBean The selected product data bean.
     */
    void onProductSelected(ProductBean productBean);
}
