package com.tencent.midas.outward.tool;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the pay SDK's data report: keeps each channel callback's code, in order. */
public class APDataReportManager {
    private static final APDataReportManager INSTANCE = new APDataReportManager();
    public final List<String> wfCallbacks = new ArrayList<>();

    public static APDataReportManager getInstance() {
        return INSTANCE;
    }

    public void insertDataForWFCallback(String retCode, String extra) {
        wfCallbacks.add(retCode);
    }
}
