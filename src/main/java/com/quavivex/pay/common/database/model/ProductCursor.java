/*
 * Writes Product objects into an ObjectBox store through the native cursor. Property ids cached
 * from Product_ tell the native side which column each value belongs to. put sends the four string
 * fields first, then the scalar fields together with the entity id, and copies the id returned by
 * the store back onto the entity. The nested Factory is the object that Product_ hands to
 * ObjectBox for creating these cursors.
 */
package com.quavivex.pay.common.database.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ProductCursor extends Cursor<Product> {
    private static final Product_.ProductIdGetter ID_GETTER = Product_.__ID_GETTER;

    private final static int __ID_title = Product_.title.id;

    private final static int __ID_pinyin = Product_.pinyin.id;

    private final static int __ID_barcode = Product_.barcode.id;

    private final static int __ID_imgUrl = Product_.imgUrl.id;

    private final static int __ID_price = Product_.price.id;

    private final static int __ID_isBooking = Product_.isBooking.id;


    public ProductCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Product_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Product entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Product entity) {
        String title = entity.title;
        // A property id of 0 marks the slot as unused, so a null string is skipped rather than
        // written.
        int __id1 = title != null ? __ID_title : 0;
        String pinyin = entity.pinyin;
        int __id2 = pinyin != null ? __ID_pinyin : 0;
        String barcode = entity.barcode;
        int __id3 = barcode != null ? __ID_barcode : 0;
        String imgUrl = entity.imgUrl;
        int __id4 = imgUrl != null ? __ID_imgUrl : 0;

        // First part of the put: the string properties
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, title, __id2, pinyin, __id3, barcode, __id4, imgUrl);

        // Completing part of the put: the scalar properties, returns the assigned id
        long __assignedPk = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_isBooking, entity.isBooking ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __ID_price, entity.price, 0, 0);
        // An entity with id 0 is given a new id by the store. Copying that id back means a later
        // put updates the same row instead of inserting a new one.
        entity.id = __assignedPk;

        return __assignedPk;
    }

    static final class Factory implements CursorFactory<Product> {
        @Override
        public Cursor<Product> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductCursor(tx, cursor, boxStore);
        }
    }
}
