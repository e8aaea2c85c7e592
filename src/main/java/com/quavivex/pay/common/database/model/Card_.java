/*
 * Static metadata that ObjectBox reads to map Card fields to stored properties. It ties entity id
 * 5 and the four Property descriptors to the cursor factory and id getter that CardCursor uses.
 * The property ids here (id 1, card 2, status 3, baby 6) match buildEntityCard in MyObjectBox. A
 * change on one side needs the same change on the other.
 */
package com.quavivex.pay.common.database.model;

import com.quavivex.pay.common.database.convert.BabyConvert;
import com.quavivex.pay.common.model.Baby;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Card_ implements EntityInfo<Card> {

  public static final String __ENTITY_NAME = "Card";

  public static final int __ENTITY_ID = 5;

  public static final String __DB_NAME = "Card";

  public static final Class<Card> __ENTITY_CLASS = Card.class;

  public static final CursorFactory<Card> __CURSOR_FACTORY = new CardCursor.CardCursorFactory();

  /**
   * The id getter reads the public id field directly. CardCursor caches this instance for getId.
   */
  static final CardIdGetter __ID_GETTER = new CardIdGetter();

  public final static Card_ __INSTANCE = new Card_();

  /**
   * The arguments are ordinal, property id, Java type, name, an id flag and the stored name. Here
   * true marks id as the entity's id property.
   */
  public final static Property<Card> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<Card> card = new Property<>(__INSTANCE, 1, 2, String.class, "card");

  public final static Property<Card> status = new Property<>(__INSTANCE, 2, 3, int.class, "status");

  /**
   * baby is a String column that BabyConvert turns into a Baby. Its property id of 6 matches both
   * its id and the entity's lastPropertyId in buildEntityCard.
   */
  public final static Property<Card> baby = new Property<>(__INSTANCE, 3, 6, String.class, "baby", false, "baby", BabyConvert.class, Baby.class);

  /**
   * The entries follow the ordinals 0 to 3 given in each Property above.
   */
  @SuppressWarnings("unchecked")
  public final static Property<Card>[] __ALL_PROPERTIES = new Property[]{
      id,
      card,
      status,
      baby
  };

  public final static Property<Card> __ID_PROPERTY = id;

  @Override
  public Property<Card>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Card> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<Card> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<Card> getIdGetter() {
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
  public Class<Card> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * Returns object.id as it stands, so an unsaved Card reports 0.
   */
  static final class CardIdGetter implements IdGetter<Card> {
    @Override
    public long getId(Card object) {
      return object.id;
    }
  }
}
