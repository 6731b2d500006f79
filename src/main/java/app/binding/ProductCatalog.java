package app.binding;

import O5.p_2;

import billing.flow.Product;

import java.util.List;

/**
 * Fixed catalog holding only the in-app "pro_version" product. A new Product is built on every
 * call.
 */
public final class ProductCatalog {
    public static final ProductCatalog instance = new ProductCatalog();

    public final List getProducts() {
        return p_2.listOf(getProVersionProduct());
    }

    public final Product getProVersionProduct() {
        return new Product(new Product.ProductId("pro_version"), Product.ProductType.InApp);
    }
}
