/*
 * Pairs a company name with a list of MakedataModel entries. The list starts empty, and setModel
 * stores the given list by reference, so later changes made through either holder are seen by
 * both.
 */
package com.tools.dbattery.bean;

import java.util.ArrayList;

public class Manufacture {

    private String companyName;
    private ArrayList<MakedataModel> model = new ArrayList<MakedataModel>();

    public Manufacture() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public ArrayList<MakedataModel> getModel() {
        return model;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }
}
