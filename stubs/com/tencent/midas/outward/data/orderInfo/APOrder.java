package com.tencent.midas.outward.data.orderInfo;

/** Stand-in for the pay SDK's order: what is bought and its price in fen. */
public class APOrder {
    public final String buyName;
    private final int costFen;

    public APOrder(String buyName, int costFen) {
        this.buyName = buyName;
        this.costFen = costFen;
    }

    public int getCostFen() {
        return costFen;
    }
}
