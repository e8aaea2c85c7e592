/*
 * ObjectBox entity for a product category with a name, an onlyOne flag and a stored products list.
 * It also keeps, for each DateInfo, the products checked on that date, and fastjson skips that map
 * both ways. addProduct creates a date's list on first use and drops duplicates. The remove
 * methods change that same list in place, and removeDateAllProduct also clears the products from a
 * DatePickView. Equality and hashing use only id.
 */
package com.quavivex.pay.common.database.model;

import app.util.CollectionUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.pay.common.views.datepick.DateInfo;
import com.quavivex.pay.common.views.datepick.DatePickView;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

@Entity
public class Category {
    @Id
    public long id;

    public String name;

    public boolean onlyOne = false;

    public List<Product> products;

    /**
     * The keys are DateInfo values, so lookups depend on DateInfo's equals and hashCode. The map
     * starts empty for each new Category.
     */
    @JSONField(serialize = false, deserialize = false)
    public Map<DateInfo, List<Product>> mDateCheckedProductMap = new HashMap<>();

    private Logger mLogger = Logger.getLogger(this.getClass());

    public void addProduct(Product product, DateInfo dateInfo) {
        List<Product> dateCheckedProduct = mDateCheckedProductMap.get(dateInfo);
        if (dateCheckedProduct == null) {
            dateCheckedProduct = new ArrayList<>();
            mDateCheckedProductMap.put(dateInfo, dateCheckedProduct);
        }
        // contains relies on Product.equals, so adding the same product twice for one date keeps a
        // single entry.
        if (!dateCheckedProduct.contains(product)) {
            dateCheckedProduct.add(product);
        }
    }

    public List<Product> getCheckedProducts(DateInfo dateInfo) {
        // Returns null, not an empty list, for a date that was never added.
        return mDateCheckedProductMap.get(dateInfo);
    }

    public int _getCheckedProductCount(DateInfo dateInfo) {
        // Passes null to CollectionUtils.size when the date has no list.
        return CollectionUtils.size(mDateCheckedProductMap.get(dateInfo));
    }

    public boolean hasProductChecked(DateInfo dateInfo) {
        List<Product> list = mDateCheckedProductMap.get(dateInfo);
        // True only when the date's list exists and holds at least one product.
        return list != null && !list.isEmpty();
    }

    public void removeDateAllProduct(DatePickView datePickView, DateInfo dateInfo) {
        List<Product> list = mDateCheckedProductMap.get(dateInfo);
        if (list != null) {
            // Each product is removed from the picker view before the list is cleared, so the view
            // and this map drop the same products. The cleared list stays in the map, and
            // hasProductChecked then returns false for that date.
            for (Product product : list) {
                datePickView.removeCheckedProduct(product);
            }
            list.clear();
        }
    }

    public void removeProduct(List<Product> products, DateInfo dateInfo) {
        // Empty or null input returns at once, before any map lookup.
        if (CollectionUtils.isEmpty(products)) return;
        List<Product> dateCheckedProduct = mDateCheckedProductMap.get(dateInfo);
        if (dateCheckedProduct != null && !dateCheckedProduct.isEmpty()) {
            // removeAll deletes every element equal to any product in the argument.
            dateCheckedProduct.removeAll(products);
        }
    }

    public void removeProduct(Product product, DateInfo dateInfo) {
        List<Product> dateCheckedProduct = mDateCheckedProductMap.get(dateInfo);
        if (dateCheckedProduct != null && !dateCheckedProduct.isEmpty()) {
            dateCheckedProduct.remove(product);
        }
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", products=" + products +
                '}';
    }


    @Override
    public int hashCode() {
        // Only id is hashed, which matches equals. Every unsaved Category still has id 0, so any
        // two of them are equal.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Category category = (Category) obj;
        return id == category.id;
    }
}
