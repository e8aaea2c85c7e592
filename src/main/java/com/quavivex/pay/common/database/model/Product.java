/*
 * Holds one sellable item that is stored by ObjectBox and read from or written to JSON by
 * fastjson, where the JSON names bar_code, img and is_booking map onto barcode, imgUrl and
 * isBooking. count and categoryId are kept out of JSON, and Product_ lists no property for either,
 * so they live only in memory as cart quantity and grouping. Equality and hashing use id alone, so
 * two objects with the same id but different counts are equal.
 */
package com.quavivex.pay.common.database.model;

import com.alibaba.fastjson.annotation.JSONField;

import io.objectbox.annotation.Entity;

import java.util.Locale;
import java.util.Objects;

@Entity
public class Product {
    public long id;

    public String title;

    public String pinyin;

    @JSONField(name = "bar_code")
    public String barcode;

    @JSONField(name = "img")
    public String imgUrl;

    public float price;

    @JSONField(name = "is_booking")
    public boolean isBooking;

    @JSONField(serialize = false, deserialize = false)
    public int count = 1;

    @JSONField(serialize = false, deserialize = false)
    public long categoryId;

    /**
     * Builds a fresh cart line from this item: pinyin, barcode and categoryId stay at their
     * defaults, and count restarts at 1 whatever this object's count is.
     */
    public Product copy() {
        Product p = new Product();
        p.id = this.id;
        p.title = this.title;
        p.imgUrl = this.imgUrl;
        p.price = this.price;
        p.isBooking = this.isBooking;
        p.count = 1;
        return p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;
        Product product = (Product) o;
        return id == product.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public String priceStr() {
        return String.format(Locale.CHINESE, "%.2f", price);
    }

    @Override
    public String toString() {
        return "Product{" + "id=" + id + ", title='" + title + '\'' + ", imgUrl='" + imgUrl + '\'' + ", price='" + price + '\'' + ", isBooking=" + isBooking + ", count=" + count + ", categoryId=" + categoryId + '}';
    }

    /**
     * Multiplies in float before formatting, so price 2.5 with count 3 gives "7.50".
     */
    public String totalStr() {
        return String.format(Locale.CHINESE, "%.2f", price * count);
    }
}
