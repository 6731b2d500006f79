/*
 * Lists the in-app products the billing flow queries; at present this is the single in-app
 * "pro_version" product.
 */
package app.binding;

import kotlin.collections.CollectionsKt;

import billing.flow.ProductQuery;

import java.util.List;

public final class ProductCatalog {
    public static final ProductCatalog instance = new ProductCatalog();

    public final List<ProductQuery> getProducts() {
        return CollectionsKt.listOf(getProVersionProduct());
    }

    public final ProductQuery getProVersionProduct() {
        // A new ProductQuery is built on every call.
        return new ProductQuery(new ProductQuery.Key("pro_version"), ProductQuery.ProductType.InApp);
    }
}
