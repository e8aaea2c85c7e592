/*
 * Stores a list of Product as JSON array text in an ObjectBox string column, using fastjson. A
 * null list is written as "[]". An empty stored value reads back as a new, empty ArrayList, so a
 * Category's products can be read back without a null check in that case.
 */
package com.quavivex.pay.common.database.convert;

import core.toolkit.common.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.quavivex.pay.common.database.model.Product;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

public class ProductListConvert implements PropertyConverter<List<Product>, String> {
    @Override
    public String convertToDatabaseValue(List<Product> entityProperty) {
        return entityProperty == null ? "[]" : JSON.toJSONString(entityProperty);
    }

    @Override
    public List<Product> convertToEntityProperty(String databaseValue) {
        return StringUtils.isEmpty(databaseValue) ? new ArrayList<>() : JSON.parseArray(databaseValue, Product.class);
    }
}
