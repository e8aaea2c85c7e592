/*
 * Writes Card objects into ObjectBox through a single native collect call. It uses the property
 * ids cached from Card_ and turns baby into JSON with BabyConvert. The nested factory is the one
 * Card_ hands to the store so that a cursor can be made for each transaction.
 */
package com.quavivex.pay.common.database.model;

import com.quavivex.pay.common.database.convert.BabyConvert;
import com.quavivex.pay.common.model.Baby;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CardCursor extends Cursor<Card> {
    private final BabyConvert babyConverter = new BabyConvert();

    private static final Card_.CardIdGetter ID_GETTER = Card_.__ID_GETTER;

    private static final int __ID_card = Card_.card.id;
    private static final int __ID_status = Card_.status.id;
    private static final int __ID_baby = Card_.baby.id;

    @Override
    public final long getId(Card entity) {
        return ID_GETTER.getId(entity);
    }

    public CardCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Card_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(Card entity) {
        String card = entity.card;
        // A slot id of 0 marks the slot as empty, so a null card is left unset rather than
        // written.
        int __id1 = card != null ? __ID_card : 0;
        Baby baby = entity.baby;
        int __id2 = baby != null ? __ID_baby : 0;
        // The converter runs only when baby is non-null, so a null baby is never stored as the
        // converter's empty string.
        String __converted2 = __id2 != 0 ? babyConverter.convertToDatabaseValue(baby) : null;
        // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together make this single call the whole put. An
        // entity.id of 0 asks the store to assign a new id.
        long __assignedId = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, card, __id2, __converted2, 0, null, 0, null, __ID_status, entity.status, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The assigned id is written back, so a later put of the same object updates it instead of
        // inserting a copy.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class CardCursorFactory implements io.objectbox.internal.CursorFactory<Card> {
        @Override
        public Cursor<Card> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CardCursor(tx, cursor, boxStore);
        }
    }
}
