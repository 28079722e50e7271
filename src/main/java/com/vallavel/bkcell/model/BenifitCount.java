/*
 * Carries three integer amounts, one each for cell points, health points and VIP cards, and each
 * reads 0 until its setter runs.
 */
package com.vallavel.bkcell.model;

public class BenifitCount {

    /**
     * Plain ints, so a missing amount reads as 0 and cannot be told apart from a real zero.
     */
    private int CellPointAmount;
    private int HealthPointAmount;
    private int VIPCardAmount;

    public int getCellPointAmount() {
        return CellPointAmount;
    }

    public void setCellPointAmount(int CellPointAmount) {
        this.CellPointAmount = CellPointAmount;
    }

    public int getHealthPointAmount() {
        return HealthPointAmount;
    }

    public void setHealthPointAmount(int HealthPointAmount) {
        this.HealthPointAmount = HealthPointAmount;
    }

    public int getVIPCardAmount() {
        return VIPCardAmount;
    }

    public void setVIPCardAmount(int VIPCardAmount) {
        this.VIPCardAmount = VIPCardAmount;
    }
}
