/*
 * Shows a horizontally scrolling row of radio buttons, one per day, starting today or tomorrow;
 * the button count comes from the maxDayCount attribute and defaults to 7. The constructor reads
 * the attributes, then initView inflates the buttons and registers the checked-change handler.
 * Only after that does refreshDateUI tag each button with a DateInfo and check the first one. The
 * checked day is kept in checkedDate and pushed to an OnDateChangedListener. The view also holds
 * per-day product lists in a map ordered by dateInt, plus a running product count that removals
 * keep in step with each button's selected state.
 */
package com.quavivex.pay.common.views.datepick;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavivex.app.consumer.R;
import app.util.CollectionUtils;

import com.quavivex.pay.common.database.model.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * @description: 选时间控件
 */
public class DatePickView extends HorizontalScrollView {
    /**
     * Also used by the checked-change handler and by refreshDateUI's catch block.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * dateKey is also parsed to an int (dateInt) in refreshDateUI. With fixed-width fields from
     * year down to day, the numeric order of that int equals calendar order. These formatters are
     * instance fields and are used only from refreshDateUI.
     */
    private final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);                           // 格式化后日期
    /**
     * Produces the MM-dd labels used from the third button on, or from the second when today is
     * skipped.
     */
    private final SimpleDateFormat dateAliasFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);                          // 格式化后日期
    private final SimpleDateFormat dateFullFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Buttons in display order; index i shows the day i days after the first shown day.
     */
    private final List<RadioButton> dateButtons = new ArrayList<>();

    /**
     * Null until refreshDateUI checks the first button, and stays null if that step throws.
     */
    private DateInfo checkedDate = null;
    private OnDateChangedListener onDateChangedListener;

    /**
     * Keys compare by dateKey, so any DateInfo for the same day finds the button, including one
     * that is not the instance stored here.
     */
    private final Map<DateInfo, RadioButton> dateButtonMap = new HashMap<>();
    /**
     * 所有时段落地存储集合
     * key:时段
     * value:每个时段选中的菜品集合
     */
    private final Map<DateInfo, List<Product>> dateCheckedProducts = new TreeMap<>();
    /**
     * 记录所有时段 ——>选中菜品总数
     */
    private int checkedProductTotalCount = 0;

    /**
     * Both values are read from XML before initView runs, because initView and refreshDateUI size
     * and label the buttons from them.
     */
    private boolean skipToday;
    private int maxDateSetCount;

    public DatePickView(Context context) {
        this(context, null);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickView);
        skipToday = typedArray.getBoolean(R.styleable.DatePickView_skipToday, false);
        maxDateSetCount = typedArray.getInteger(R.styleable.DatePickView_maxDayCount, 7);
        // Recycling returns the TypedArray; it must not be read after this line.
        typedArray.recycle();

        // 初始化视图
        initView();
    }

    /**
     * Must run after skipToday and maxDateSetCount are set, because the button count comes from
     * them.
     */
    private void initView() {
        dateButtons.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view, so rgDateGroup can be found on the next line.
        inflater.inflate(R.layout.view_date_pick, this);

        RadioGroup radioGroup = findViewById(R.id.rgDateGroup);
        int maxCount = getMaxDateSetCount();
        for (int i = 0; i < maxCount; i++) {
            // Inflating with the group as parent but not attached gives the button the group's
            // layout params; addView then attaches it.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.layout_pickdate_radiobutton, radioGroup, false);
            // Ids run 0 to maxCount-1, matching each button's index in dateButtons.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            dateButtons.add(radioButton);
        }
        // 监听时段切换
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the DateInfo from the button's tag, so a check can be handled only after
                // refreshDateUI has tagged the buttons.
                RadioButton selectedDateButton = group.findViewById(group.getCheckedRadioButtonId());
                checkedDate = (DateInfo) selectedDateButton.getTag(R.id.tag_date);

                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(checkedDate);
                }
                logger.debug(">>>>" + checkedDate);
            }
        });

        // Runs after the handler is set, so checking the first button here also goes through
        // onCheckedChanged.
        refreshDateUI();
    }

    /**
     * Fills each button from a calendar that moves one day per button. With skipToday false and 7
     * buttons, the labels are today, tomorrow, then five MM-dd dates. With skipToday true, the
     * calendar starts one day ahead, so the labels are tomorrow, then six MM-dd dates.
     */
    private void refreshDateUI() {
        // The calendar starts at the current time, so every dateTime keeps today's time of day,
        // not midnight.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        try {
            int size = dateButtons.size();
            // Holds the same value as the skipToday field.
            final boolean skipToday = getSkipToday();
            if (skipToday) {
                // 跳过今天
                calendar.add(Calendar.DATE, 1);
            }
            for (int index = 0; index < size; index++) {
                final String dateAlias;
                if (skipToday) {
                    if (index == 0) {
                        // 跳过今天后，默认选第一项，第一项一定是 '明天(tomorrow)'
                        dateAlias = getContext().getString(R.string.date_tomorrow);
                    } else {
                        dateAlias = dateAliasFormat.format(calendar.getTime());
                    }
                } else {
                    if (index == 0) {
                        dateAlias = getContext().getString(R.string.date_today);
                    } else if (index == 1) {
                        dateAlias = getContext().getString(R.string.date_tomorrow);
                    } else {
                        dateAlias = dateAliasFormat.format(calendar.getTime());
                    }
                }
                // The key is computed after the label but from the same calendar day, and serves
                // as key, parameter and numeric form.
                final String dateKey = dateKeyFormat.format(calendar.getTime());
                final DateInfo dateInfo = new DateInfo();
                dateInfo.dateKey = dateKey;
                dateInfo.dateParams = dateKey;
                dateFullFormat.format(calendar.getTime());
                // Eight digits never exceed 99991231, which fits in an int, so parseInt cannot
                // overflow here.
                dateInfo.dateInt = Integer.parseInt(dateKey);
                dateInfo.dateAlias = dateAlias;
                dateInfo.dateTime = calendar.getTime().getTime();

                RadioButton dateButton = dateButtons.get(index);
                dateButton.setText(dateInfo.dateAlias);
                // This tag is what onCheckedChanged reads back into checkedDate.
                dateButton.setTag(R.id.tag_date, dateInfo);

                dateButtonMap.put(dateInfo, dateButton);

                // Calendar rolls month and year boundaries, so consecutive buttons are consecutive
                // days.
                calendar.add(Calendar.DATE, 1);
            }
            // 默认选中第一项
            dateButtons.get(0).setChecked(true);
            // The first button was just checked, which the handler has normally already copied to
            // checkedDate; this assignment covers the case where it did not.
            DateInfo dateInfo = (DateInfo) dateButtons.get(0).getTag(R.id.tag_date);
            if (dateInfo != checkedDate) {
                checkedDate = dateInfo;
            }
        } catch (Exception e) {
            // With zero buttons, get(0) throws and lands here, leaving checkedDate null.
            logger.error("refreshDateUI>>>", e);
        } finally {
            // The calendar is local to this call, so clearing it affects nothing else.
            calendar.clear();
        }
    }

    private boolean getSkipToday() {
        return skipToday;
    }

    /**
     * Acts on whichever day is currently checked.
     */
    public void removeCheckedProduct(Product product) {
        removeProductFromDate(product, checkedDate);
    }

    /**
     * The count drops only when remove actually finds the product, so removing an absent product
     * or a day with no list changes nothing.
     */
    public void removeProductFromDate(Product product, DateInfo dateInfo) {
        List<Product> products = dateCheckedProducts.get(dateInfo);
        if (!CollectionUtils.isEmpty(products) && products.remove(product)) {
            checkedProductTotalCount = checkedProductTotalCount - 1;
        }

        RadioButton dateButton = dateButtonMap.get(dateInfo);
        if (dateButton != null) {
            // The button shows as selected only while its day still has products; this state is
            // separate from which button is checked.
            dateButton.setSelected(CollectionUtils.size(products) > 0);
        }
    }

    public DateInfo getCheckedDate() {
        return checkedDate;
    }

    public int getCheckedProductTotalCount() {
        return checkedProductTotalCount;
    }

    /**
     * Returns the live map, so changes made by callers are seen here.
     */
    public Map<DateInfo, List<Product>> getDateCheckedProducts() {
        return dateCheckedProducts;
    }

    public int getMaxDateSetCount() {
        return maxDateSetCount;
    }

    /********************************************************************************************
     * <p>
     * interface for date picker
     * <p>
     *******************************************************************************************/

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        // A newly set listener is told the current date at once; null unregisters it.
        this.onDateChangedListener = onDateChangedListener;
        if (checkedDate != null && onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(checkedDate);
        }
    }

    /**
     * Called when the checked button changes and once at registration if a date is already
     * checked.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DateInfo dateInfo);
    }

}
