package com.tools.dbattery.bean;

import java.util.ArrayList;

public class Manufacture {

    private String yearname;
    /**
     * Starts as an empty list, so getModel never returns null unless setModel is given null.
     */
    private ArrayList<MakedataModel> model = new ArrayList();

    public Manufacture() {
    }

    public String getYearname() {
        return yearname;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }

    public ArrayList<MakedataModel> getModel() {
        return model;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }
}
