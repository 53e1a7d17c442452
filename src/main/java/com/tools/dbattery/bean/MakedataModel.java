package com.tools.dbattery.bean;

/**
 * One device model of a manufacturer in the device list, with its battery figures as text.
 */
public class MakedataModel {

    private String modelName;
    private String[] figures;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String[] getFigures() {
        return figures;
    }

    public void setFigures(String[] figures) {
        this.figures = figures;
    }
}
