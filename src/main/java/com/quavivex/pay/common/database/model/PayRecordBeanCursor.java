/*
 * Writes PayRecordBean objects into ObjectBox in two chained native collect calls, using the
 * property ids cached from PayRecordBean_. The first call carries the four strings and opens the
 * put. The second carries the time and finishes it, returning the id the store used. There is no
 * converter because every field maps straight to a stored type.
 */
package com.quavivex.pay.common.database.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * 这是一个由ObjectBox生成的类，不应该手动修改。
 */
public final class PayRecordBeanCursor extends Cursor<PayRecordBean> {

    /**
     * The id getter reads the public id field and backs getId below.
     */
    private static final PayRecordBean_.PayRecordBeanIdGetter ID_GETTER = PayRecordBean_.__ID_GETTER;

    /**
     * cardNumber's property id is 6, not its ordinal 1, as given in PayRecordBean_.
     */
    private static final int __ID_cardNumber = PayRecordBean_.cardNumber.id;
    private static final int __ID_userName = PayRecordBean_.userName.id;
    private static final int __ID_className = PayRecordBean_.className.id;
    private static final int __ID_amount = PayRecordBean_.amount.id;
    private static final int __ID_time = PayRecordBean_.time.id;

    @Override
    public final long getId(PayRecordBean entity) {
        return ID_GETTER.getId(entity);
    }

    public PayRecordBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PayRecordBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(PayRecordBean entity) {
        String cardNumber = entity.cardNumber;
        // A null string gets slot id 0, so that property is left out of the write. The same rule
        // holds for the next three fields.
        int __id1 = cardNumber != null ? __ID_cardNumber : 0;
        String userName = entity.userName;
        int __id2 = userName != null ? __ID_userName : 0;
        String className = entity.className;
        int __id3 = className != null ? __ID_className : 0;
        String amount = entity.amount;
        int __id4 = amount != null ? __ID_amount : 0;
        // This call opens the put with PUT_FLAG_FIRST and id 0 and fills only the four string
        // slots. The id passed here is not the entity's id.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id1, cardNumber, __id2, userName, __id3, className, __id4, amount);
        // The second call passes the real entity.id and PUT_FLAG_COMPLETE, which ends the put. It
        // fills the long slot with time and returns the stored id, which is new when entity.id was
        // 0.
        long __assignedId = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE, __ID_time, entity.time, 0, 0, 0, 0, 0, 0);
        // Storing the id back means a later put of this record updates it instead of adding a
        // second record.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class PayRecordBeanCursorFactory implements io.objectbox.internal.CursorFactory<PayRecordBean> {
        @Override
        public Cursor<PayRecordBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PayRecordBeanCursor(tx, cursor, boxStore);
        }
    }
}
