package com.brirelio.basemodule.bean.share;

/**
 * One report reason shown in the report list.
 */
public class ReportBean {
    private String description;

    public String getDescription() {
        return description;
    }

    public ReportBean(String description) {
        this.description = description;
    }
}
