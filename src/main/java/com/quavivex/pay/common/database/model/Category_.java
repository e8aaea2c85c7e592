/*
 * Static metadata that ObjectBox reads to map Category fields to stored properties. It links
 * entity id 2 and its descriptors to CategoryCursor's factory and to the id getter. Ordinals give
 * the order in __ALL_PROPERTIES, while the property ids must match buildEntityCategory in
 * MyObjectBox: id 1, name 2, products 3 and onlyOne 6. mDateCheckedProductMap and the logger have
 * no descriptor, so they are never stored.
 */
package com.quavivex.pay.common.database.model;

import com.quavivex.pay.common.database.convert.ProductListConvert;

import io.objectbox.EntityInfo;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * 这是一个由ObjectBox生成的类，不应该手动修改。
 */
public final class Category_ implements EntityInfo<Category> {

  public static final String __ENTITY_NAME = "Category";

  public static final int __ENTITY_ID = 2;

  public static final String __DB_NAME = "Category";

  public static final Class<Category> __ENTITY_CLASS = Category.class;

  public static final io.objectbox.internal.CursorFactory<Category> __CURSOR_FACTORY = new CategoryCursor.CategoryCursorFactory();

  static final CategoryIdGetter __ID_GETTER = new CategoryIdGetter();

  public final static Category_ __INSTANCE = new Category_();

  /**
   * true marks id as the id property. Its property id 1 matches the model, where id is flagged as
   * self-assignable.
   */
  public final static io.objectbox.Property<Category> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static io.objectbox.Property<Category> name = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "name");

  /**
   * onlyOne has ordinal 2 but property id 6, matching the model. The cursor writes it through this
   * id, not the ordinal.
   */
  public final static io.objectbox.Property<Category> onlyOne = new io.objectbox.Property<>(__INSTANCE, 2, 6, boolean.class, "onlyOne");

  /**
   * products is a String column that ProductListConvert turns into a list. The raw List.class is
   * given because the generic element type cannot be passed as a class literal.
   */
  public final static io.objectbox.Property<Category> products = new io.objectbox.Property<>(__INSTANCE, 3, 3, String.class, "products", false, "products", ProductListConvert.class, List.class);

  /**
   * The array order follows the ordinals 0 to 3.
   */
  @SuppressWarnings("unchecked")
  public final static io.objectbox.Property<Category>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
      id,
      name,
      onlyOne,
      products
  };

  public final static io.objectbox.Property<Category> __ID_PROPERTY = id;

  @Override
  public io.objectbox.Property<Category>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.Property<Category> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.CursorFactory<Category> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<Category> getIdGetter() {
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
  public Class<Category> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * Returns the public id field as it stands, which is 0 before the first put.
   */
  static final class CategoryIdGetter implements IdGetter<Category> {
    @Override
    public long getId(Category object) {
      return object.id;
    }
  }
}
