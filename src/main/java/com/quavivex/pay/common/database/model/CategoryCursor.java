/*
 * Writes Category objects into ObjectBox in one native collect call. The products list is turned
 * into JSON with ProductListConvert, and the property ids are cached from Category_. Only name,
 * products and onlyOne are written, so the per-date selection map is never stored.
 */
package com.quavivex.pay.common.database.model;

import com.quavivex.pay.common.database.convert.ProductListConvert;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

/**
 * 这是一个由ObjectBox生成的类，不应该手动修改。
 */
public final class CategoryCursor extends Cursor<Category> {
    /**
     * Each cursor owns its own converter instance, which it uses for every put.
     */
    private final ProductListConvert productsConverter = new ProductListConvert();

    private static final Category_.CategoryIdGetter ID_GETTER = Category_.__ID_GETTER;

    private static final int __ID_name = Category_.name.id;
    private static final int __ID_onlyOne = Category_.onlyOne.id;
    /**
     * The products property id is 3, taken from Category_, while onlyOne is 6.
     */
    private static final int __ID_products = Category_.products.id;

    @Override
    public final long getId(Category entity) {
        return ID_GETTER.getId(entity);
    }

    public CategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Category_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(Category entity) {
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        List<Product> products = entity.products;
        // A null products list gets slot id 0 and is skipped. A non-null empty list is stored as
        // "[]".
        int __id2 = products != null ? __ID_products : 0;
        String __converted2 = __id2 != 0 ? productsConverter.convertToDatabaseValue(products) : null;
        // The boolean onlyOne goes into an int slot as 1 or 0, since this collect call takes
        // numbers for its scalar slots. FIRST and COMPLETE together make this one call the whole
        // put.
        long __assignedId = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, name, __id2, __converted2, 0, null, 0, null, __ID_onlyOne, entity.onlyOne ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the assigned id back lets the next put update this category instead of adding a
        // new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class CategoryCursorFactory implements io.objectbox.internal.CursorFactory<Category> {
        @Override
        public Cursor<Category> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CategoryCursor(tx, cursor, boxStore);
        }
    }
}
