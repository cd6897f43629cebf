/* Stand-in for the scm common bill status enum: audited bills carry "C". */
package kd.scm.common.enums;

public enum BillStatusEnum {
    AUDIT("C");

    private final String val;

    BillStatusEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
