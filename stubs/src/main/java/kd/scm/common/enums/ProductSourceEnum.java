/* Stand-in for the scm common product source enum: the self-operated source is "1". */
package kd.scm.common.enums;

public enum ProductSourceEnum {
    PRODUCTSOURCE_SELF("1");

    private final String val;

    ProductSourceEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
