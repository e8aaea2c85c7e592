/*
 * Builds the ObjectBox store setup for the entities Card, Category, PayRecordBean and Product.
 * builder() first has getModel turn the schema into bytes, then registers each entity's metadata
 * instance so the store can find its properties and cursor factory. getModel records the last used
 * entity, index and relation ids, then calls one method for each entity. Each method gives the
 * entity's id and uid, its last property id, and each property with its type, id, uid, flags and
 * any index. Every property id here has to match the one used by that entity's underscore class
 * and cursor.
 */
package com.quavivex.pay.common.database.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    /**
     * Callers still configure the returned builder and call build() on it to open the store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Card_.__INSTANCE);
        builder.entity(Category_.__INSTANCE);
        builder.entity(PayRecordBean_.__INSTANCE);
        builder.entity(Product_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 9 is PayRecordBean's and is the highest of the ids used below (5, 2, 9 and 8).
        // The long after each id is that item's uid.
        modelBuilder.lastEntityId(9, 3286063831146461629L);
        // Index id 4 is Product.barcode's index and the highest used. Card.card's index takes id
        // 3.
        modelBuilder.lastIndexId(4, 1268884192409790272L);
        modelBuilder.lastRelationId(3, 3125422481441267300L);
        buildEntityCard(modelBuilder);
        buildEntityCategory(modelBuilder);
        buildEntityPayRecordBean(modelBuilder);
        buildEntityProduct(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityCard(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Card");
        entityBuilder.id(5, 5521638968515216384L);
        entityBuilder.lastPropertyId(6, 2108328086682445219L);
        // The store creates Card objects with the no-argument constructor and then sets their
        // fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", PropertyType.Long);
        propertyBuilder.id(1, 4639955041255278576L);
        // Card's id has only the ID flag, while Category, PayRecordBean and Product add
        // ID_SELF_ASSIGNABLE. That flag lets the app put objects whose ids it chose itself.
        propertyBuilder.flags(PropertyFlags.ID);
        propertyBuilder = entityBuilder.property("card", PropertyType.String);
        propertyBuilder.id(2, 976676866105875067L);
        // Card values must be unique and are indexed by hash, through index id 3.
        propertyBuilder.flags(PropertyFlags.UNIQUE | PropertyFlags.INDEX_HASH);
        propertyBuilder.indexId(3, 2437947407106539607L);
        propertyBuilder = entityBuilder.property("status", PropertyType.Int);
        propertyBuilder.id(3, 2886751224479642882L);
        // NOT_NULL matches the primitive int field, which always has a value.
        propertyBuilder.flags(PropertyFlags.NOT_NULL);
        propertyBuilder = entityBuilder.property("baby", PropertyType.String);
        // baby takes id 6, the entity's lastPropertyId, so any new Card property would need an id
        // above 6.
        propertyBuilder.id(6, 2108328086682445219L);
        entityBuilder.entityDone();
    }

    private static void buildEntityCategory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Category");
        entityBuilder.id(2, 211774307116447810L);
        // The last property id 6 belongs to onlyOne, even though onlyOne is declared third.
        entityBuilder.lastPropertyId(6, 2927902445116833144L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", PropertyType.Long);
        propertyBuilder.id(1, 6826508889107432847L);
        propertyBuilder.flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        propertyBuilder = entityBuilder.property("name", PropertyType.String);
        propertyBuilder.id(2, 6609319648480878649L);
        propertyBuilder = entityBuilder.property("onlyOne", PropertyType.Bool);
        propertyBuilder.id(6, 2927902445116833144L);
        propertyBuilder.flags(PropertyFlags.NOT_NULL);
        // products is a plain String column here. The conversion to a list happens only in the
        // Java property through ProductListConvert.
        propertyBuilder = entityBuilder.property("products", PropertyType.String);
        propertyBuilder.id(3, 3591049256691803976L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPayRecordBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PayRecordBean");
        entityBuilder.id(9, 3286063831146461629L);
        entityBuilder.lastPropertyId(6, 4450864523078422646L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", PropertyType.Long);
        propertyBuilder.id(1, 1269661929495709635L);
        // The ID plus ID_SELF_ASSIGNABLE flags let a PayRecordBean be put with an id already set.
        propertyBuilder.flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        propertyBuilder = entityBuilder.property("cardNumber", PropertyType.String);
        // cardNumber takes id 6, the lastPropertyId, even though it comes second in the list, so
        // ordinal and id differ.
        propertyBuilder.id(6, 4450864523078422646L);
        propertyBuilder = entityBuilder.property("userName", PropertyType.String);
        propertyBuilder.id(2, 8688395243111934041L);
        propertyBuilder = entityBuilder.property("className", PropertyType.String);
        propertyBuilder.id(3, 6535222468996661581L);
        // The amount is stored as text, not as a number.
        propertyBuilder = entityBuilder.property("amount", PropertyType.String);
        propertyBuilder.id(4, 3385310519054661170L);
        // time is the only NOT_NULL field of this entity, which matches its primitive long.
        propertyBuilder = entityBuilder.property("time", PropertyType.Long);
        propertyBuilder.id(5, 8767179420604764782L);
        propertyBuilder.flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityProduct(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Product");
        entityBuilder.id(8, 3788140967070299396L);
        // The last property id 7 is pinyin's, even though pinyin is listed third.
        entityBuilder.lastPropertyId(7, 120786940516794276L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", PropertyType.Long);
        propertyBuilder.id(1, 7046732765344554023L);
        propertyBuilder.flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        propertyBuilder = entityBuilder.property("title", PropertyType.String);
        propertyBuilder.id(2, 6050047399152303799L);
        propertyBuilder = entityBuilder.property("pinyin", PropertyType.String);
        propertyBuilder.id(7, 120786940516794276L);
        propertyBuilder = entityBuilder.property("barcode", PropertyType.String);
        propertyBuilder.id(3, 4014821422488667542L);
        // barcode must be unique and is hash indexed. Its index id 4 is the one recorded in
        // lastIndexId.
        propertyBuilder.flags(PropertyFlags.UNIQUE | PropertyFlags.INDEX_HASH);
        propertyBuilder.indexId(4, 1268884192409790272L);
        propertyBuilder = entityBuilder.property("imgUrl", PropertyType.String);
        propertyBuilder.id(4, 9012566737512183701L);
        // price is stored as a Float and marked NOT_NULL, so it always has a value.
        propertyBuilder = entityBuilder.property("price", PropertyType.Float);
        propertyBuilder.id(5, 2779267993041948473L);
        propertyBuilder.flags(PropertyFlags.NOT_NULL);
        propertyBuilder = entityBuilder.property("isBooking", PropertyType.Bool);
        propertyBuilder.id(6, 2127932618353037183L);
        propertyBuilder.flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
}
