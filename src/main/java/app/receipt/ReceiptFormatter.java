/*
 * Builds the plain-text body of a printed receipt from a product list and the customer's card
 * balance. formatReceipt starts from receiptHeader, which holds the operator account read from
 * preferences and the column titles, then appends two lines per product while summing quantity and
 * price times count. It finishes with a separator, the totals, the balance and the current time.
 * formatMoney renders the float sums with two decimals.
 */
package app.receipt;

import core.toolkit.common.util.PreferenceUtils;
import app.lib.common.util.TimeFormat;

import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.model.Baby;

import java.util.List;
import java.util.Locale;

/**
 * 小票内容格式化
 */
public final class ReceiptFormatter {
    /**
     * 格式化小票打印内容
     *
     * @param products 产品列表
     * @param baby     用户信息
     * @return 打印小票的字符串内容
     */
    public static String formatReceipt(List<Product> products, Baby baby) {
        // With an empty list the receipt is just the header, the separator, a quantity of 0 and a
        // total of "0.00".
        StringBuilder receipt = receiptHeader();
        // Running float total of price times count, so a product priced 2.5 with count 3 adds 7.5.
        float money = 0;
        int numbers = 0;
        for (Product product : products) {
            numbers += product.count;
            money += product.price * product.count;
            // 产品行：产品
            receipt.append(product.title)
                    .append("\n");
            // 产品行：条形码 数量 单价 合计
            receipt.append(product.barcode)
                    .append("   ")
                    .append(product.count)
                    .append("  ")
                    .append(product.priceStr())
                    .append("  ")
                    .append(product.totalStr())
                    .append("\n");
        }
        // 产品明细上下的隔断
        receipt.append("================================\n");
        // 总数量 总金额信息
        receipt.append("总数量：")
                .append(numbers)
                .append("件，")
                .append("总价：")
                .append(formatMoney(money))
                .append("元").append("\n")
                .append("卡内余额：")
                .append(formatMoney(baby.balance))
                .append("元").append("\n")
                .append("打印时间：")
                .append(TimeFormat.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                .append("\n\n\n");
        return receipt.toString();
    }

    /**
     * 格式化金额
     *
     * @param money 金额
     * @return 格式化后的金额字符串，保留两位小数
     */
    public static String formatMoney(float money) {
        // The Chinese locale keeps a dot as the decimal separator, so 7.5 becomes "7.50" and 3
        // becomes "3.00".
        return String.format(Locale.CHINESE, "%.2f", money);
    }

    /////////////////////////////////////////////////////////////////////////
    // PRIVATE
    /////////////////////////////////////////////////////////////////////////

    private static StringBuilder receiptHeader() {
        // Starts with two blank lines and ends with the same 32-character separator that
        // formatReceipt appends after the product rows.
        return new StringBuilder()
                .append("\n\n")
                .append("       欢迎使用示例POS      \n")
                .append("操作员：")
                .append(PreferenceUtils.getString("account"))
                .append("\n")
                .append("品名           数量  单价   总计")
                .append("\n")
                .append("================================")
                .append("\n");
    }
}
