/*
 * Static metadata that ObjectBox reads to map PayRecordBean fields to stored properties. It ties
 * entity id 9, six Property descriptors, the cursor factory and the id getter together, and
 * PayRecordBeanCursor reads its slot ids from these descriptors. The property ids must match
 * buildEntityPayRecordBean in MyObjectBox: id 1, userName 2, className 3, amount 4, time 5 and
 * cardNumber 6. payTime has no descriptor, so it is never stored.
 */
package com.quavivex.pay.common.database.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 这是一个由ObjectBox生成的类，不应该手动修改。
 */
public final class PayRecordBean_ implements EntityInfo<PayRecordBean> {

    public static final String __ENTITY_NAME = "PayRecordBean";

    /**
     * Entity id 9 is also the lastEntityId that MyObjectBox.getModel declares.
     */
    public static final int __ENTITY_ID = 9;

    public static final String __DB_NAME = "PayRecordBean";

    public static final Class<PayRecordBean> __ENTITY_CLASS = PayRecordBean.class;

    /**
     * The store uses this factory to make a PayRecordBeanCursor for each transaction.
     */
    public static final CursorFactory<PayRecordBean> __CURSOR_FACTORY = new PayRecordBeanCursor.PayRecordBeanCursorFactory();

    static final PayRecordBeanIdGetter __ID_GETTER = new PayRecordBeanIdGetter();

    public final static PayRecordBean_ __INSTANCE = new PayRecordBean_();

    /**
     * true marks id as the id property, with ordinal 0 and property id 1.
     */
    public final static Property<PayRecordBean> id = new Property<PayRecordBean>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * cardNumber has ordinal 1 but property id 6. The cursor writes through the id, and the
     * ordinal only sets its place in __ALL_PROPERTIES.
     */
    public final static Property<PayRecordBean> cardNumber = new Property<PayRecordBean>(__INSTANCE, 1, 6, String.class, "cardNumber");
    public final static Property<PayRecordBean> userName = new Property<PayRecordBean>(__INSTANCE, 2, 2, String.class, "userName");
    public final static Property<PayRecordBean> className = new Property<PayRecordBean>(__INSTANCE, 3, 3, String.class, "className");
    /**
     * amount is a String property, so any numeric reading of it happens outside this mapping.
     */
    public final static Property<PayRecordBean> amount = new Property<PayRecordBean>(__INSTANCE, 4, 4, String.class, "amount");
    /**
     * time is a primitive long, which matches the NOT_NULL flag in the model.
     */
    public final static Property<PayRecordBean> time = new Property<PayRecordBean>(__INSTANCE, 5, 5, long.class, "time");

    /**
     * The entries follow the ordinals 0 to 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PayRecordBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            cardNumber,
            userName,
            className,
            amount,
            time
    };

    public final static Property<PayRecordBean> __ID_PROPERTY = id;

    @Override
    public Property<PayRecordBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PayRecordBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PayRecordBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PayRecordBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<PayRecordBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns object.id as it stands, so an unsaved record reports 0.
     */
    static final class PayRecordBeanIdGetter implements IdGetter<PayRecordBean> {
        @Override
        public long getId(PayRecordBean object) {
            return object.id;
        }
    }
}
