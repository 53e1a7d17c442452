package com.tools.dbattery.bean;

import java.io.Serializable;

/**
 * One finished charge, kept in the "chargeRecords" file by Java serialization. The fixed
 * serialVersionUID lets records written by an earlier build be read back.
 */
public class ChargeRecordsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String beaginTime;
    public String beaginLevel;
    public String endLevel;
    public String charegTime;
    public int boostTime;
    public int coolerTime;
}
