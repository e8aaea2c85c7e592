/*
 * Stores a list of Goods as JSON array text in an ObjectBox string column, using fastjson. A null
 * list is written as "[]". An empty stored value reads back as a new, empty, mutable ArrayList
 * rather than null.
 */
package com.quavivex.pay.common.database.convert;

import core.toolkit.common.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.quavivex.pay.common.model.Goods;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

public class GoodsListConvert implements PropertyConverter<List<Goods>, String> {
    @Override
    public String convertToDatabaseValue(List<Goods> entityProperty) {
        return entityProperty == null ? "[]" : JSON.toJSONString(entityProperty);
    }

    @Override
    public List<Goods> convertToEntityProperty(String databaseValue) {
        return StringUtils.isEmpty(databaseValue) ? new ArrayList<>() : JSON.parseArray(databaseValue, Goods.class);
    }
}
