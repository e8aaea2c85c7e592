/*
 * Turns a Baby into JSON text for an ObjectBox string column and back again, using fastjson. A
 * null Baby is stored as an empty string, and an empty stored value reads back as null.
 */
package com.quavivex.pay.common.database.convert;

import core.toolkit.common.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.quavivex.pay.common.model.Baby;

import io.objectbox.converter.PropertyConverter;

public class BabyConvert implements PropertyConverter<Baby, String> {
    @Override
    public String convertToDatabaseValue(Baby entityProperty) {
        return entityProperty == null ? "" : JSON.toJSONString(entityProperty);
    }

    @Override
    public Baby convertToEntityProperty(String databaseValue) {
        return StringUtils.isEmpty(databaseValue) ? null : JSON.parseObject(databaseValue, Baby.class);
    }
}
