/*
 * Keeps pending orders as product lists in one process-wide instance, created lazily by the holder
 * class on the first getInstance call.
 */
package com.quavivex.app.consumer.order;

import com.quavivex.pay.common.database.model.Product;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderStore {

    private List<List<Product>> orders = new ArrayList<>();

    private static class SingletonHolder {
        private static PendingOrderStore instance = new PendingOrderStore();
    }

    private PendingOrderStore() {
    }

    public static PendingOrderStore getInstance() {
        return SingletonHolder.instance;
    }

    public void addOrder(List<Product> order) {
        // Stores a copy, so later changes to the caller's list do not touch the saved order.
        orders.add(new ArrayList<>(order));
    }

    public int getOrderCount() {
        return orders.size();
    }

    public List<List<Product>> getOrders() {
        return orders;
    }

    public boolean removeOrder(int position) {
        // Returns false for -1 or for a position at or past the end.
        if (position != -1 && position < orders.size()) {
            orders.remove(position);
            return true;
        }
        return false;
    }

}
