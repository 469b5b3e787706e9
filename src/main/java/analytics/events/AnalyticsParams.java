/*
 * Holds the string keys used as analytics event parameter names, with a shared INSTANCE whose
 * getters return the same constants.
 */
package analytics.events;

public final class AnalyticsParams {
    public static final AnalyticsParams INSTANCE = new AnalyticsParams();
    public static final String ITEM_NAME = "item_name";
    public static final String DS_CONDITION = "ds_condition";
    public static final String PAGE_NAME = "page_name";
    public static final String ADS_CONDITION = "ads_condition";
    public static final String ACTION = "action";
    public static final String ITEM = "item";
    public static final String RESULT = "result";
    public static final String CONDITION = "condition";
    public static final String TYPE = "type";
    public static final String TOTAL_TIME = "total_time";
    /**
     * This field name is lowercase, unlike the others; source, PAGE_NAME and RESULT have no
     * getter, so they are read only through the static field.
     */
    public static final String source = "source";

    /**
     * Every getter returns its constant as is, so the field and the getter always agree.
     */
    public final String getAction() {
        return ACTION;
    }

    public final String getAdsCondition() {
        return ADS_CONDITION;
    }

    public final String getCondition() {
        return CONDITION;
    }

    public final String getDsCondition() {
        return DS_CONDITION;
    }

    public final String getItem() {
        return ITEM;
    }

    public final String getItemName() {
        return ITEM_NAME;
    }

    public final String getTotalTime() {
        return TOTAL_TIME;
    }

    public final String getType() {
        return TYPE;
    }
}
