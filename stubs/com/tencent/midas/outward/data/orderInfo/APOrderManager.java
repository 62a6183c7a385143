package com.tencent.midas.outward.data.orderInfo;

/** Stand-in for the pay SDK's holder of the order being paid, which the host sets. */
public class APOrderManager {
    private static final APOrderManager INSTANCE = new APOrderManager();
    private APOrder order;

    public static APOrderManager singleton() {
        return INSTANCE;
    }

    public APOrder getOrder() {
        return order;
    }

    public void setOrder(APOrder order) {
        this.order = order;
    }
}
