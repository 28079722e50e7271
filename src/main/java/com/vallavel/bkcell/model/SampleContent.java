/*
 * Holds one hospital's sampling details as plain String properties with no parsing or checks.
 */
package com.vallavel.bkcell.model;

/**
 * What is sampled at one hospital; the sizes are text and may be null.
 */
public class SampleContent {

    private String Hospital;
    /**
     * The three size fields SampleSizeHS, SampleSizeKT and SampleSizeKY are Strings, not numbers.
     * A caller that needs a numeric value must parse it itself and handle null.
     */
    private String SampleSizeHS;
    private String SampleSizeKT;
    private String SampleSizeKY;
    private String SamplingMethod;

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getSampleSizeHS() {
        return SampleSizeHS;
    }

    public void setSampleSizeHS(String sampleSizeHS) {
        SampleSizeHS = sampleSizeHS;
    }

    public String getSampleSizeKT() {
        return SampleSizeKT;
    }

    public void setSampleSizeKT(String sampleSizeKT) {
        SampleSizeKT = sampleSizeKT;
    }

    public String getSampleSizeKY() {
        return SampleSizeKY;
    }

    public void setSampleSizeKY(String sampleSizeKY) {
        SampleSizeKY = sampleSizeKY;
    }

    public String getSamplingMethod() {
        return SamplingMethod;
    }

    public void setSamplingMethod(String samplingMethod) {
        SamplingMethod = samplingMethod;
    }
}
