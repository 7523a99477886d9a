/*
 * Holds one serializable analysis string, initialised to empty rather than null.
 */
package com.example.acer.polearn.entry;

import java.io.Serializable;

//评注
public class Remark implements Serializable {
    private String analy="";

    public String getAnaly() {
        return analy;
    }

    public void setAnaly(String analy) {
        this.analy = analy;
    }
}
