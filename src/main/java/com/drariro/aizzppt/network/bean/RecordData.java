/*
 * Holds one file name, null until setTxtFileName stores it.
 */
package com.drariro.aizzppt.network.bean;

/**
 * A saved work handed to an export: the file name under the works folder.
 */
public class RecordData {
    private String txtFileName;

    public String getTxtFileName() {
        return txtFileName;
    }

    public void setTxtFileName(String txtFileName) {
        this.txtFileName = txtFileName;
    }
}
