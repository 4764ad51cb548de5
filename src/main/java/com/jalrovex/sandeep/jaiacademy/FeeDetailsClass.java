/*
 * Immutable pair of fee class name and amount collected, both kept as the strings passed to the
 * constructor.
 */
package com.jalrovex.sandeep.jaiacademy;

public class FeeDetailsClass {

    private String FeeClass;
    private String AmountCollected;
    public FeeDetailsClass(
            String FeeClass,
            String AmountCollected
    )
    {
        this.FeeClass=FeeClass;
        this.AmountCollected=AmountCollected;
    }
    public String getFeeClass() {
        return  FeeClass;
    }
    public String getAmountCollected() {
        return  AmountCollected;
    }
}
