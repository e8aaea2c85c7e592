/*
 * Describes the Product entity to ObjectBox. Each Property pairs a field with its position,
 * property id, Java type and name, and the getters return these static tables so the library can
 * build cursors and queries. The entity id 8 and the property ids are the numbers ProductCursor
 * sends with every put, so they must match the store's model. Only id, title, pinyin, barcode,
 * imgUrl, price and isBooking appear here, so those are the only Product fields stored.
 */
package com.quavivex.pay.common.database.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Product_ implements EntityInfo<Product> {

    public static final Product_ __INSTANCE = new Product_();

    /**
     * The arguments are position, property id, type and name; the trailing true and "id" mark this
     * as the id property.
     */
    public static final Property<Product> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Product> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    /**
     * pinyin has property id 7 at position 2. ProductCursor reads the id through
     * Product_.pinyin.id, so property ids need not follow declaration order.
     */
    public static final Property<Product> pinyin = new Property<>(__INSTANCE, 2, 7, String.class, "pinyin");
    public static final Property<Product> barcode = new Property<>(__INSTANCE, 3, 3, String.class, "barcode");
    public static final Property<Product> imgUrl = new Property<>(__INSTANCE, 4, 4, String.class, "imgUrl");
    public static final Property<Product> price = new Property<>(__INSTANCE, 5, 5, float.class, "price");
    public static final Property<Product> isBooking = new Property<>(__INSTANCE, 6, 6, boolean.class, "isBooking");

    public static final Property<Product>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            pinyin,
            barcode,
            imgUrl,
            price,
            isBooking
    };

    public static final Property<Product> __ID_PROPERTY = id;

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "Product";

    public static final String __DB_NAME = "Product";

    public static final Class<Product> __ENTITY_CLASS = Product.class;

    public static final CursorFactory<Product> __CURSOR_FACTORY = new ProductCursor.Factory();

    static final ProductIdGetter __ID_GETTER = new ProductIdGetter();

    /**
     * Reads the id straight from the field. ProductCursor.getId goes through this getter.
     */
    static final class ProductIdGetter implements IdGetter<Product> {
        @Override
        public long getId(Product object) {
            return object.id;
        }
    }

    @Override
    public Property<Product>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Product> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Product> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Product> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Product> getEntityClass() {
        return __ENTITY_CLASS;
    }
}
