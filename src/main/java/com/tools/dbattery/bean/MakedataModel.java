package com.tools.dbattery.bean;

/**
 * One device model of a manufacturer in the device list, with its battery figures as text.
 */
public class MakedataModel {

    private String makename;
    private String[] modelname;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String[] getModelname() {
        return modelname;
    }

    public void setModelname(String[] modelname) {
        this.modelname = modelname;
    }
}
