/*
 * Holds a booked sampling appointment as plain String properties: the address and phone number of
 * the place, station and seller names, and the reservation date and time.
 */
package com.vallavel.bkcell.model;

/**
 * Where and when the client's sampling is booked.
 */
public class SampleNotice {

    private String Address;
    private String PhoneNumber;
    /**
     * Date and time are separate Strings whose format is not checked here, so a caller that
     * combines or parses them must do that itself.
     */
    private String ReservationDate;
    private String ReservationTime;
    private String SellerName;
    private String StationName;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getReservationDate() {
        return ReservationDate;
    }

    public void setReservationDate(String reservationDate) {
        ReservationDate = reservationDate;
    }

    public String getReservationTime() {
        return ReservationTime;
    }

    public void setReservationTime(String reservationTime) {
        ReservationTime = reservationTime;
    }

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String sellerName) {
        SellerName = sellerName;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }
}
